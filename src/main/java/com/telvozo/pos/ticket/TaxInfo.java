package com.telvozo.pos.ticket;

import java.io.Serializable;

/**
 * A tax rate; the category, customer category, parent, cascade and order are not used here.
 */
public class TaxInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;
    private final double rate;

    /**
     * Only id, name and rate are kept. The other arguments are accepted and dropped, so they are
     * not serialized either.
     */
    public TaxInfo(String id, String name, String category, String custCategory, String parentId, double rate, boolean cascade, Integer order) {
        this.id = id;
        this.name = name;
        this.rate = rate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }
}
