/*
 * Immutable user of the till, holding the numeric id, display name and role code read from the
 * PEOPLE table.
 */
package com.telvozo.pos.forms;

/**
 * A user of the till; role "2" is a waiter.
 */
public class AppUser {

    private final int id;
    private final String name;
    private final String role;

    public AppUser(int id, String name, String role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}
