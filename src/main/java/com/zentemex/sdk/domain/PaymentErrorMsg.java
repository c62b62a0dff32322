/*
 * Public mutable fields; code and money read 0 until assigned.
 */
package com.zentemex.sdk.domain;

/**
 * 支付错误信息
 */

public class PaymentErrorMsg {
    public int code;
    public String msg;
    public double money;
}
