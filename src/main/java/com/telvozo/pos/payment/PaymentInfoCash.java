/*
 * A payment whose type key is always cash; both amounts pass unchanged to PaymentInfo.
 */
package com.telvozo.pos.payment;

/**
 * Cash.
 */
public class PaymentInfoCash extends PaymentInfo {

    public PaymentInfoCash(double paid, double tendered) {
        super(paid, tendered);
    }

    @Override
    public String getName() {
        return "cash";
    }
}
