/*
 * Payment outcome callbacks: PaymentCallbackInfo on success, PaymentErrorMsg on failure.
 */
package com.sdk.aiqu.domain;

public interface OnPaymentListener {
    public void paymentError(PaymentErrorMsg errorMsg);

    public void paymentSuccess(PaymentCallbackInfo callbackInfo);

}
