package com.telvozo.pos.payment;

import com.telvozo.format.Formats;

/**
 * One payment of an order: the amount it pays and the amount that was tendered for it.
 */
public abstract class PaymentInfo {

    private final double paid;
    private final double tendered;

    /**
     * Both amounts are stored as given. Neither the sign nor tendered against paid is checked.
     */
    protected PaymentInfo(double paid, double tendered) {
        this.paid = paid;
        this.tendered = tendered;
    }

    /**
     * @return the payment type key
     */
    public abstract String getName();

    public double getTendered() {
        return tendered;
    }

    public String printPaid() {
        return Formats.CURRENCY.formatValue(paid);
    }
}
