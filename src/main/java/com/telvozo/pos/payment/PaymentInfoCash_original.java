package com.telvozo.pos.payment;

/**
 * Cash.
 */
public class PaymentInfoCash_original extends PaymentInfo {

    public PaymentInfoCash_original(double paid, double tendered) {
        super(paid, tendered);
    }

    @Override
    public String getName() {
        return "cash";
    }
}
