/*
 * An order record whose four fields are public Strings, amount included, and none of them
 * validated.
 */
package com.sdk.aiqu.domain;

public class Order {
    public String amount;
    public String create_time;
    public String paytype;
    public String orderid;
}
