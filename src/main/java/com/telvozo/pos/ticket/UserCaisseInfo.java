/*
 * Immutable name and takings total for one user. The name is readable directly, while the total is
 * exposed only as text through the currency format.
 */
package com.telvozo.pos.ticket;

import com.telvozo.format.Formats;

/**
 * The takings of one user.
 */
public class UserCaisseInfo {

    private final String name;
    private final double total;

    public UserCaisseInfo(String name, double total) {
        this.name = name;
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public String printTotal() {
        return Formats.CURRENCY.formatValue(total);
    }
}
