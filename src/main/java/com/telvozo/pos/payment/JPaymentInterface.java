package com.telvozo.pos.payment;

/**
 * The panel of one payment type.
 */
public interface JPaymentInterface {
}
