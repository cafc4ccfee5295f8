package com.telvozo.pos.ticket;

/**
 * A group of supplements offered with a product.
 */
public class SupplementInfo {

    private final int id;
    private final String name;

    public SupplementInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The getter is spelled getiD; renaming it means changing every caller.
     */
    public int getiD() {
        return id;
    }

    public String getName() {
        return name;
    }
}
