/*
 * A single callback that receives the title string of the clicked agreement.
 */
package com.sdk.aiqu.domain;

public interface OnAgreementClickListener {
    /**
     * 点击协议
     */
    void onClick(String title);
}
