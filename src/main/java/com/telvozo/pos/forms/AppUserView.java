/*
 * Gives access to the user the till runs as.
 */
package com.telvozo.pos.forms;

public interface AppUserView {

    AppUser getUser();
}
