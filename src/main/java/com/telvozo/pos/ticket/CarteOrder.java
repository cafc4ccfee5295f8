package com.telvozo.pos.ticket;

import java.util.List;

/**
 * A course of a menu line with the products chosen in it.
 */
public class CarteOrder {

    private final int id;
    private final String name;
    private final List<ProductOrder> listProducts;

    public CarteOrder(int id, String name, List<ProductOrder> listProducts) {
        this.id = id;
        this.name = name;
        // The list is stored as passed, so later changes made by the caller show here.
        this.listProducts = listProducts;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ProductOrder> getListProducts() {
        return listProducts;
    }
}
