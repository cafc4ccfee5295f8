package com.telvozo.pos.ticket;

/**
 * The courier of a delivery.
 */
public class LivreurInfo {

    private final String name;

    public LivreurInfo(String name) {
        // Stored as given, with no check.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
