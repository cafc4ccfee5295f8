package com.telvozo.pos.payment;

/**
 * A payment whose type is named by the caller: cheque or CB.
 */
public class PaymentInfoTicket_1 extends PaymentInfo {

    private final String name;

    public PaymentInfoTicket_1(double paid, String name, double tendered) {
        super(paid, tendered);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
