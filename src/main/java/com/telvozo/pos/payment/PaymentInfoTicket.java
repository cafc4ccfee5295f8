/*
 * A payment with the fixed type key ticketresto; paid and tendered are passed through unchanged to
 * PaymentInfo.
 */
package com.telvozo.pos.payment;

/**
 * Restaurant voucher.
 */
public class PaymentInfoTicket extends PaymentInfo {

    public PaymentInfoTicket(double paid, double tendered) {
        super(paid, tendered);
    }

    @Override
    public String getName() {
        return "ticketresto";
    }
}
