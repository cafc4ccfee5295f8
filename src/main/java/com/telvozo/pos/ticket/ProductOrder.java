package com.telvozo.pos.ticket;

import java.util.List;

/**
 * A product of a menu course with the names of its removed ingredients and added options.
 */
public class ProductOrder {

    private final int id;
    private final String name;
    private final List<String> listIngredient;
    private final List<String> listOptions;

    /**
     * The lists are stored as given, not copied, so the caller's later changes to them show
     * through the getters.
     */
    public ProductOrder(int id, String name, List<String> listIngredient, List<String> listOptions) {
        this.id = id;
        this.name = name;
        this.listIngredient = listIngredient;
        this.listOptions = listOptions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getListIngredient() {
        return listIngredient;
    }

    public List<String> getListOptions() {
        return listOptions;
    }
}
