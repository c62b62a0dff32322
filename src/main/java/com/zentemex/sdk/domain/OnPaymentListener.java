/*
 * Payment callbacks: success gets PaymentCallbackInfo, failure gets PaymentErrorMsg.
 */
package com.zentemex.sdk.domain;

public interface OnPaymentListener {

    void paymentSuccess(PaymentCallbackInfo paymentInfo);
    void paymentError(PaymentErrorMsg errorMsg);

}
