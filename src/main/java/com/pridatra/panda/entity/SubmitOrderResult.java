/*
 * Payload of submitOrder, carrying only the order number.
 */
package com.pridatra.panda.entity;

public class SubmitOrderResult {
    private String orderSn;

    public String getOrderSn() {
        return orderSn;
    }
}
