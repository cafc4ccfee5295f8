/*
 * Immutable holder of one table number, fixed at construction.
 */
package com.telvozo.pos.ticket;

public class TableInfo {

    private final int number;

    public TableInfo(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
