/*
 * Public mutable fields; money reads 0.0 until it is assigned.
 */
package com.zentemex.sdk.domain;

public class PaymentCallbackInfo {
    public String msg;
    public double money;
}
