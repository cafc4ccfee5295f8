/*
 * A callback through which a payment reports two flags: positive and complete.
 */
package com.telvozo.pos.payment;

public interface JPaymentNotifier {

    void setStatus(boolean isPositive, boolean isComplete);
}
