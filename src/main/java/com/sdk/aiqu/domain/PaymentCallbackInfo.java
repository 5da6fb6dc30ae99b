/*
 * Payment success data: a double money and a message, both public fields.
 */
package com.sdk.aiqu.domain;

public class PaymentCallbackInfo {
    public double money;
    public String msg;
}
