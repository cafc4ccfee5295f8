package com.telvozo.pos.payment;

/**
 * A payment whose type is named by the caller: cheque or CB.
 */
public class PaymentInfoNamed extends PaymentInfo {

    private final String name;

    public PaymentInfoNamed(double paid, String name, double tendered) {
        super(paid, tendered);
        // The type key is the caller's name exactly as given, unlike the fixed keys of the other
        // subclasses.
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
