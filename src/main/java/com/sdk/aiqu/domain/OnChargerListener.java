/*
 * Extends Serializable, so implementations can be serialized. Both callbacks pass the amount, and
 * failure also passes a message.
 */
package com.sdk.aiqu.domain;

import java.io.Serializable;

/**
 * @description : 支付结果回调
 */

public interface OnChargerListener extends Serializable {

    void chargerSuccess(double amount);

    void chargerFail(String msg, double amount);

}
