/*
 * Immutable customer name and phone attached to an order; printName returns the name unchanged.
 */
package com.telvozo.pos.customers;

public class CustomerInfoExt {

    private final String name;
    private final String phone;

    public CustomerInfoExt(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String printName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
