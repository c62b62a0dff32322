/*
 * Four public String fields, all null until assigned; amount is text.
 */
package com.zentemex.sdk.domain;

public class Order {
    public String paytype;
    public String orderid;
    public String amount;
    public String create_time;
}
