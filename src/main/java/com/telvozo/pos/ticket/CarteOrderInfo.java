/*
 * Pairs a course id with its name; both are final and set only by the constructor.
 */
package com.telvozo.pos.ticket;

/**
 * A course of a menu.
 */
public class CarteOrderInfo {

    private final int id;
    private final String name;

    public CarteOrderInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
