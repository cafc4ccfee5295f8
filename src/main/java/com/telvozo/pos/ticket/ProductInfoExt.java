/*
 * Immutable record of one product: its id, name, tax category id, numeric category id, kitchen
 * printer id, menu flag and image path. The constructor stores each value unchanged, with no
 * checks, and each getter returns its field. There are no setters, so changing a product means
 * building a new instance.
 */
package com.telvozo.pos.ticket;

public class ProductInfoExt {

    private final int id;
    private final String name;
    private final String taxCategoryID;
    private final int categoryid;
    private final int printerID;
    private final boolean menu;
    private final String path;

    /**
     * @param printerID the kitchen printer, -1 for none
     * @param path the image file under images/products in the user's home, or null
     */
    public ProductInfoExt(int id, String name, String taxCategoryID, int categoryid, int printerID, boolean menu, String path) {
        this.id = id;
        this.name = name;
        this.taxCategoryID = taxCategoryID;
        this.categoryid = categoryid;
        this.printerID = printerID;
        this.menu = menu;
        this.path = path;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTaxCategoryID() {
        return taxCategoryID;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public int getPrinterID() {
        return printerID;
    }

    public boolean isMenu() {
        return menu;
    }

    public String getPath() {
        return path;
    }
}
