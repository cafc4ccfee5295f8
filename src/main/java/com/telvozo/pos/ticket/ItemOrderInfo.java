package com.telvozo.pos.ticket;

import java.io.Serializable;

/**
 * One choice on a line: an ingredient taken out or a supplement added, with the course and the
 * product of the menu that it belongs to (-1 and null outside a menu).
 */
public class ItemOrderInfo implements Serializable {

    /**
     * A fixed serialVersionUID, so serialized instances stay readable only while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private final int idCarte;
    private final int idProduct;
    private final int supplement;
    private final String nameSupplement;
    private final String nameProduct;
    private final String nameCarte;

    /**
     * The names come in the order supplement, product, course. The ids and supplement are not
     * checked.
     */
    public ItemOrderInfo(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
    }

    public int getIdCarte() {
        return idCarte;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public int getSupplement() {
        return supplement;
    }

    public String getNameSupplement() {
        return nameSupplement;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public String getNameCarte() {
        return nameCarte;
    }
}
