/*
 * Holds one cash session: the users who opened and closed it, both dates and the float. Every
 * field is final and is set only by the constructor.
 */
package com.telvozo.pos.ticket;

import com.telvozo.pos.forms.AppUser;

import java.util.Date;

/**
 * A cash session: who opened and closed it, when, and the float.
 */
public class CaisseInfo {

    private final AppUser user_open;
    private final AppUser user_close;
    private final Date dateOpen;
    private final Date dateClose;
    private final double fond_caisse;

    /**
     * The Date objects are stored by reference, so changing one after construction also changes
     * this record.
     */
    public CaisseInfo(AppUser user_open, AppUser user_close, Date dateOpen, Date dateClose, double fond_caisse) {
        this.user_open = user_open;
        this.user_close = user_close;
        this.dateOpen = dateOpen;
        this.dateClose = dateClose;
        this.fond_caisse = fond_caisse;
    }

    public AppUser getUser_open() {
        return user_open;
    }

    public AppUser getUser_close() {
        return user_close;
    }

    public Date getDateOpen() {
        return dateOpen;
    }

    public Date getDateClose() {
        return dateClose;
    }

    public double getFond_caisse() {
        return fond_caisse;
    }
}
