package com.telvozo.pos.ticket;

/**
 * An item of a supplement group with its price, or an ingredient (price 0).
 */
public class SupplementItemInfo {

    private final int id;
    private final String name;
    /**
     * A plain double; ingredients carry 0, so a zero price alone does not tell an ingredient from
     * a free supplement.
     */
    private final double price;

    public SupplementItemInfo(int id, String name, double price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public int getiD() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
