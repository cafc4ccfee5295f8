/*
 * A payment with the fixed type key free; its paid and tendered amounts go unchanged to
 * PaymentInfo.
 */
package com.telvozo.pos.payment;

/**
 * Credit note.
 */
public class PaymentInfoFree extends PaymentInfo {

    public PaymentInfoFree(double paid, double tendered) {
        super(paid, tendered);
    }

    @Override
    public String getName() {
        return "free";
    }
}
