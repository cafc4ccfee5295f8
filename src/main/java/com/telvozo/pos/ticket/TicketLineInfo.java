/*
 * Represents one line of a sales ticket: a product id, a quantity (multiply), a unit price without
 * tax, tax info, and a Properties bag holding the product name, tax category, category id and
 * product flags. The data layer saves a line through writeValues and loads it through readValues,
 * and the two use different column layouts: six parameters are written, while nineteen columns are
 * read, including the tax fields. getSupplementsMenu groups the ingredient and supplement items
 * first by carte and then by product. printNamePanier walks those groups to fill the Sans and Avec
 * strings and the sans/avec flags, which printSansString, printAvecString, isSans and isAvec then
 * read, so printNamePanier must run first. When the next flag is set, the printed quantity, price
 * and value are blank and the name becomes a separator line.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.DataWrite;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializableWrite;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Implements the data layer's read and write interfaces for database storage, and Java
 * Serializable with a fixed serialVersionUID so that serialized lines stay compatible.
 */
public class TicketLineInfo implements SerializableWrite, SerializableRead, Serializable {
    private static final long serialVersionUID = 6608012948284450199L;
    /**
     * Id of the owning ticket; it stays null until the package-private setTicket or readValues
     * sets it.
     */
    private String m_sTicket;
    /**
     * Database id of the line; init sets it to -1 and only setID or readValues changes it.
     */
    private int ID;
    /**
     * Quantity, which may be fractional; printMultiply prints whole values as integers.
     */
    private double multiply;
    /**
     * Unit price excluding tax; getPriceTax and setPriceTax convert to and from the taxed price
     * using getTaxRate.
     */
    private double price;
    private TaxInfo tax;
    /**
     * Holds product.name, product.taxcategoryid, product.categoryid, product.attsetdesc and the
     * product.kitchen, service and vprice flags, all as strings.
     */
    private Properties attributes;
    private int productid;
    /**
     * Both lists must be non-null before getSupplementsMenu or printNamePanier runs, because both
     * methods iterate them without a check.
     */
    private List<ItemOrderInfo> listIngredients;
    private List<ItemOrderInfo> listSupplements;
    /**
     * Boxed value; isMenu unboxes it, so it must not be null when isMenu is called.
     */
    private Boolean menu;
    private int printerID;
    /**
     * taxAmount and htAmount are never derived from price here; only their setters and readValues
     * fill them.
     */
    private double taxAmount;
    private double htAmount;
    private double rate;

    /**
     * The sans/avec flags and the two strings below are written only by printNamePanier, and they
     * stay false and null until it runs.
     */
    private boolean sans;
    private boolean avec;
    private String sansString;
    private String avecString;
    /**
     * Marks a separator line: printNamePanier returns a divider text, and the price, quantity and
     * value print as empty strings.
     */
    private boolean next;
    private String note;

    /** Creates a new instance of TicketLineInfo */
    public TicketLineInfo(int productid, double dMultiply, double dPrice, TaxInfo oTax, Properties props, List<ItemOrderInfo> listIngredients, List<ItemOrderInfo> listSupplements, Boolean menu, Double rate) {
        // The given Properties object is stored as is, not copied, so later changes the caller
        // makes to it show up on this line.
        init(productid, null, dMultiply, dPrice, oTax, props, listIngredients, listSupplements, menu, rate);
    }

    public TicketLineInfo(int productid, double dMultiply, double dPrice, TaxInfo oTax, List<ItemOrderInfo> listIngredients, List<ItemOrderInfo> listSupplements, Boolean menu, Double rate) {
        init(productid, null, dMultiply, dPrice, oTax, new Properties(), listIngredients, listSupplements, menu, rate);
    }

    /**
     * Properties rejects null values, so a null productname or producttaxcategory makes
     * setProperty throw NullPointerException.
     */
    public TicketLineInfo(int productid, String productname, String producttaxcategory, double dMultiply, double dPrice, TaxInfo tax, List<ItemOrderInfo> listIngredients, List<ItemOrderInfo> listSupplements, Boolean menu, Double rate) {
        Properties props = new Properties();
        props.setProperty("product.name", productname);
        props.setProperty("product.taxcategoryid", producttaxcategory);

        init(productid, null, dMultiply, dPrice, tax, props, listIngredients, listSupplements, menu, rate);
    }

    public TicketLineInfo(String productname, String producttaxcategory, double dMultiply, double dPrice, TaxInfo tax) {
        Properties props = new Properties();
        props.setProperty("product.name", productname);
        props.setProperty("product.taxcategoryid", producttaxcategory);

        // A product id of -1 marks a line that has no product record behind it.
        init(-1, null, dMultiply, dPrice, tax, props, null, null, false, 0d);
    }

    /**
     * Resets the ticket to null and the ID to -1; printerID, note, next and the two amounts are
     * left at their field defaults.
     */
    private void init(int productid, String attsetinstid, double dMultiply, double dPrice, TaxInfo oTax, Properties attributes, List<ItemOrderInfo> listIngredients, List<ItemOrderInfo> listSupplements,
            Boolean menu, Double rate) {

        this.productid = productid;

        multiply = dMultiply;
        price = dPrice;
        tax = oTax;
        this.attributes = attributes;

        m_sTicket = null;
        ID = -1;

        this.listIngredients = listIngredients;
        this.listSupplements = listSupplements;

        this.menu = menu;
        // rate is unboxed into a primitive double, so a null rate throws NullPointerException
        // here.
        this.rate = rate;
    }

    /** Creates a new instance of TicketLineInfo */
    public TicketLineInfo() {
        init(-1, null, 0.0, 0.0, null, new Properties(), null, null, false, 0d);
    }

    public TicketLineInfo(ProductInfoExt oProduct, double dMultiply, double dPrice, TaxInfo tax, Properties props, List<ItemOrderInfo> listIngredients, List<ItemOrderInfo> listSupplements, Boolean menu,
            Double rate) {
        // With a null product, props is stored untouched and the product id becomes -1; with a
        // product, props must be non-null because it is written to.
        if (oProduct != null) {
            props.setProperty("product.name", oProduct.getName());
            props.setProperty("product.taxcategoryid", oProduct.getTaxCategoryID());
            // A category id of -1 means no category, so the key is left out and
            // getProductCategoryID then returns null.
            if (oProduct.getCategoryid() != -1) {
                props.setProperty("product.categoryid", oProduct.getCategoryid() + "");
            }
        }
        init((oProduct == null)
                ? -1
                : oProduct.getID(), null, dMultiply, dPrice, tax, props, listIngredients, listSupplements, menu, rate);
    }

    public TicketLineInfo(ProductInfoExt oProduct, double dPrice, TaxInfo tax, Properties props, List<ItemOrderInfo> listIngredients, List<ItemOrderInfo> listSupplements, Boolean menu, Double rate) {
        this(oProduct, 1.0, dPrice, tax, props, listIngredients, listSupplements, menu, rate);
    }

    public TicketLineInfo(TicketLineInfo line) {
        // Copies the product, quantity, price and tax, and clones only the Properties; the
        // ingredient and supplement lists and the TaxInfo are shared with the source, while ID,
        // ticket, note, next and the amounts are not copied.
        init(line.productid, null, line.multiply, line.price, line.tax, (Properties) line.attributes.clone(), line.listIngredients, line.listSupplements, line.menu, line.rate);
    }

    void setTicket(String ticket) {
        m_sTicket = ticket;
    }

    public String getM_sTicket() {
        return m_sTicket;
    }

    public void writeValues(DataWrite dp) throws BasicException {
        // Parameter order is ticket, product id, quantity, price, tax id and the attribute XML;
        // tax must be non-null here because tax.getId() is called on it.
        dp.setString(1, m_sTicket);
        dp.setInt(2, productid);
        dp.setDouble(3, multiply);
        dp.setDouble(4, price);
        dp.setString(5, tax.getId());
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            // Stores the attributes as UTF-8 XML bytes; if an IOException occurs, a null is
            // written to column 6 instead, and readValues later loads a null as an empty property
            // set.
            attributes.storeToXML(o, "Procaisse", "UTF-8");
            dp.setBytes(6, o.toByteArray());
        } catch (IOException e) {
            dp.setBytes(6, null);
        }
    }

    public void readValues(DataRead dr) throws BasicException {
        // Expects columns in this order: line id, ticket, product, quantity, price, menu, pre-tax
        // amount, tax amount, next, note, then eight TaxInfo fields, and finally the attribute XML
        // in column 19.
        ID = dr.getInt(1);
        m_sTicket = dr.getString(2);

        productid = dr.getInt(3);

        multiply = dr.getDouble(4);
        price = dr.getDouble(5);
        menu = dr.getBoolean(6);
        htAmount=dr.getDouble(7);
        taxAmount=dr.getDouble(8);
        next=dr.getBoolean(9);
        note =dr.getString(10);
        tax = new TaxInfo(
                dr.getString(11),
                dr.getString(12),
                dr.getString(13),
                dr.getString(14),
                dr.getString(15),
                dr.getDouble(16),
                dr.getBoolean(17),
                dr.getInt(18));

        // Starts from an empty Properties, so a null column yields a line with no name or category
        // properties.
        attributes = new Properties();
        try {
            byte[] xml = dr.getBytes(19);
            if (xml != null) {
                attributes.loadFromXML(new ByteArrayInputStream(xml));
            }
        } catch (IOException e) {
        }
    }

    /**
     * Like the copy constructor: ID and ticket stay at -1 and null, and the lists are shared.
     */
    public TicketLineInfo copyTicketLine() {
        // Fields not assigned below, such as note, next, printerID and the two amounts, keep the
        // defaults set by the no-argument constructor.
        TicketLineInfo l = new TicketLineInfo();
        l.productid = productid;
        l.multiply = multiply;
        l.price = price;
        l.tax = tax;
        l.attributes = (Properties) attributes.clone();
        l.listIngredients = listIngredients;
        l.listSupplements = listSupplements;
        l.menu = menu;
        l.rate = rate;
        return l;
    }

    /**
     * @return the ID
     */
    public int getID() {
        return ID;
    }

    /**
     * @param ID the ID to set
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getProductID() {
        return productid;
    }

    public void setProductID(int value) {
        productid = value;
    }

    public String getProductName() {
        return attributes.getProperty("product.name");
    }

    public String getProductAttSetId() {
        return attributes.getProperty("product.attsetid");
    }

    public String getProductAttSetInstDesc() {
        // Returns an empty string rather than null when no description is stored.
        return attributes.getProperty("product.attsetdesc", "");
    }

    public void setProductAttSetInstDesc(String value) {
        // A null value removes the key, because Properties would throw on a null value.
        if (value == null) {
            attributes.remove("product.attsetdesc");
        } else {
            attributes.setProperty("product.attsetdesc", value);
        }
    }

    public boolean isMenu() {
        return menu;
    }

    public boolean isProductCom() {
        return false;
    }

    public String getProductTaxCategoryID() {
        return attributes.getProperty("product.taxcategoryid");
    }

    public void setProductTaxCategoryID(String taxID) {
        attributes.setProperty("product.taxcategoryid", taxID);
    }

    public String getProductCategoryID() {
        return attributes.getProperty("product.categoryid");
    }

    public double getMultiply() {
        return multiply;
    }

    public void setMultiply(double dValue) {
        multiply = dValue;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double dValue) {
        price = dValue;
    }

    /**
     * Example: price 10.00 with a rate of 0.20 gives 10.00 × 1.20 = 12.00.
     */
    public double getPriceTax() {
        return price * (1.0 + getTaxRate());
    }

    public void setPriceTax(double dValue) {
        // Inverse of getPriceTax: 12.00 / 1.20 = 10.00; with a null tax the rate is 0, so the
        // price becomes the value unchanged.
        price = dValue / (1.0 + getTaxRate());
    }

    public TaxInfo getTaxInfo() {
        return tax;
    }

    public void setTaxInfo(TaxInfo value) {
        tax = value;
    }

    /**
     * @return the taxAmount
     */
    public double getTaxAmount() {
        return taxAmount;
    }

    /**
     * @param taxAmount the taxAmount to set
     */
    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    /**
     * @return the htAmount
     */
    public double getHtAmount() {
        return htAmount;
    }

    /**
     * @param htAmount the htAmount to set
     */
    public void setHtAmount(double htAmount) {
        this.htAmount = htAmount;
    }

    /**
     * @return the next
     */
    public boolean isNext() {
        return next;
    }

    /**
     * @param next the next to set
     */
    public void setNext(boolean next) {
        this.next = next;
    }

    /**
     * @return the note
     */
    public String getNote() {
        return note;
    }

    /**
     * @param note the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }

    public String getProperty(String key) {
        return attributes.getProperty(key);
    }

    public String getProperty(String key, String defaultvalue) {
        return attributes.getProperty(key, defaultvalue);
    }

    public void setProperty(String key, String value) {
        attributes.setProperty(key, value);
    }

    public Properties getProperties() {
        return attributes;
    }

    /**
     * @return the listIngredients
     */
    public List<ItemOrderInfo> getListIngredients() {
        return listIngredients;
    }

    /**
     * @param listIngredients the listIngredients to set
     */
    public void setListIngredients(List<ItemOrderInfo> listIngredients) {
        this.listIngredients = listIngredients;
    }

    /**
     * @return the listSupplements
     */
    public List<ItemOrderInfo> getListSupplements() {
        return listSupplements;
    }

    /**
     * @param listSupplements the listSupplements to set
     */
    public void setListSupplements(List<ItemOrderInfo> listSupplements) {
        this.listSupplements = listSupplements;
    }

    /**
     * @return the printerID
     */
    public int getPrinterID() {
        return printerID;
    }

    /**
     * @param printerID the printerID to set
     */
    public void setPrinterID(int printerID) {
        this.printerID = printerID;
    }

    /**
     * Builds a carte → product tree: each ingredient adds its name to a product's ingredient list,
     * and each supplement adds its name to the options list, creating the carte or the product the
     * first time its id appears. Example: two ingredients of product 5 in carte 1 give one
     * CarteOrder with one ProductOrder holding two ingredient names.
     */
    public List<CarteOrder> getSupplementsMenu() {

        List<CarteOrder> cartes = new ArrayList<CarteOrder>();

        for (ItemOrderInfo ingredient : listIngredients) {

            int found = -1;
            // Linear scan by carte id; a carte is only added when no match was found, so at most
            // one entry can match.
            for (int i = 0; i < cartes.size(); i++) {
                if (ingredient.getIdCarte() == cartes.get(i).getId()) {

                    found = i;
                }
            }
            // No carte with this id exists yet, so a new carte is created holding one product that
            // has this ingredient name.
            if (found == -1) {
                List<String> ingredients = new ArrayList<String>();
                ingredients.add(ingredient.getNameSupplement());
                List<String> options = new ArrayList<String>();
                ProductOrder product = new ProductOrder(ingredient.getIdProduct(), ingredient.getNameProduct(), ingredients, options);
                List<ProductOrder> products = new ArrayList<ProductOrder>();
                products.add(product);
                cartes.add(new CarteOrder(ingredient.getIdCarte(), ingredient.getNameCarte(), products));

            } else {
                int foundP = -1;
                for (int i = 0; i < cartes.get(found).getListProducts().size(); i++) {
                    if (ingredient.getIdProduct() == cartes.get(found).getListProducts().get(i).getId()) {

                        foundP = i;
                    }
                }
                // The carte exists but has no product with this id, so a new product is added to
                // that carte.
                if (foundP == -1) {
                    List<String> ingredients = new ArrayList<String>();
                    ingredients.add(ingredient.getNameSupplement());
                    List<String> options = new ArrayList<String>();
                    ProductOrder product = new ProductOrder(ingredient.getIdProduct(), ingredient.getNameProduct(), ingredients, options);
                    cartes.get(found).getListProducts().add(product);
                } else {

                    // The carte and product both exist, so only the ingredient name is appended.
                    cartes.get(found).getListProducts().get(foundP).getListIngredient().add(ingredient.getNameSupplement());
                }

            }
        }

        // Supplements follow the same grouping, but their names go into the options list and the
        // ingredient list stays empty.
        for (ItemOrderInfo supplement : listSupplements) {

            int found = -1;
            for (int i = 0; i < cartes.size(); i++) {

                if (supplement.getIdCarte() == cartes.get(i).getId()) {

                    found = i;
                }
            }
            if (found == -1) {
                List<String> ingredients = new ArrayList<String>();

                List<String> options = new ArrayList<String>();
                options.add(supplement.getNameSupplement());
                ProductOrder product = new ProductOrder(supplement.getIdProduct(), supplement.getNameProduct(), ingredients, options);
                List<ProductOrder> products = new ArrayList<ProductOrder>();
                products.add(product);
                cartes.add(new CarteOrder(supplement.getIdCarte(), supplement.getNameCarte(), products));

            } else {
                int foundP = -1;
                for (int i = 0; i < cartes.get(found).getListProducts().size(); i++) {
                    if (supplement.getIdProduct() == cartes.get(found).getListProducts().get(i).getId()) {

                        foundP = i;
                    }
                }
                if (foundP == -1) {
                    List<String> ingredients = new ArrayList<String>();

                    List<String> options = new ArrayList<String>();
                    options.add(supplement.getNameSupplement());
                    ProductOrder product = new ProductOrder(supplement.getIdProduct(), supplement.getNameProduct(), ingredients, options);
                    cartes.get(found).getListProducts().add(product);
                } else {
                  
                    cartes.get(found).getListProducts().get(foundP).getListOptions().add(supplement.getNameSupplement());
                }

            }
        }
        // Prints the carte count to standard output on every call.
        System.out.println("cartes :*************" + cartes.size());
        return cartes;
    }

    public double getTaxRate() {
        // A null tax counts as a rate of 0, so the tax-related getters and print methods still
        // work without a tax.
        return tax == null
                ? 0.0
                : tax.getRate();
    }

    public double getSubValue() {
        // Pre-tax line total, with the same formula as getValue; example: 2.50 × 4 = 10.00.
        return price * multiply;
    }

    public double getTax() {
        // Example: price 10.00, quantity 2 and rate 0.10 give 10.00 × 2 × 0.10 = 2.00.
        return price * multiply * getTaxRate();
    }

    public double getValue() {
        return price * multiply;
    }

    public String printName() {
        return StringUtils.encodeXML(attributes.getProperty("product.name"));
    }

    /**
     * Has side effects: on a normal line it rebuilds sansString and avecString and sets the
     * sans/avec flags before returning the XML-encoded name; on a next line it returns the divider
     * and leaves those fields as they were.
     */
    public String printNamePanier() {

        if (next) {

            return "---------Faire Suivre-------------";
        } else {
            sansString = "";
            avecString = "";

            // Menu lines take their names from the grouped tree, while other lines read the two
            // flat lists directly.
            if (isMenu()) {

                for (CarteOrder carte : getSupplementsMenu()) {
                    for (ProductOrder productPlat : carte.getListProducts()) {

                        for (String ingredient : productPlat.getListIngredient()) {

                            // Each name is followed by ", ", so a non-empty result always ends
                            // with a trailing comma and space, for example "Onion, Salt, ".
                            sansString += ingredient + ", ";

                            System.out.println("sans ***********" + sans);

                        }

                        for (String option : productPlat.getListOptions()) {

                            avecString += option + ", ";

                        }

                    }
                }
            } else {
                for (ItemOrderInfo ingredient : getListIngredients()) {

                    sansString += ingredient.getNameSupplement() + ", ";

                }

                for (ItemOrderInfo supplement : getListSupplements()) {
                    avecString += supplement.getNameSupplement() + ", ";

                }

            }
            // The four branches cover every pair of empty and non-empty strings, so each flag ends
            // up true exactly when its string is non-empty.
            if (sansString.length() > 0 && avecString.length() > 0) {

                sans = true;
                avec = true;

            } else if (sansString.length() > 0 && avecString.length() == 0) {

                sans = true;
                avec = false;

            } else if (sansString.length() == 0 && avecString.length() > 0) {

                sans = false;
                avec = true;

            } else if (sansString.length() == 0 && avecString.length() == 0) {

                sans = false;
                avec = false;

            }

            return StringUtils.encodeXML(attributes.getProperty("product.name"));
        }
    }

    public String printMultiply() {
            if (next){
                return "";
            } else if (multiply == Math.round(multiply)) {
            return Formats.INT.formatValue(multiply);
        } else {
            return Formats.DOUBLE.formatValue(multiply);
        }
    }

    public String printPrice() {
            if (next){
                return "";
            }else{
                return Formats.CURRENCY.formatValue(getPrice());
            }
    }

    public String printPriceTax() {
        return Formats.CURRENCY.formatValue(getPriceTax());
    }

    public String printTax() {
        return Formats.CURRENCY.formatValue(getTax());
    }

    public String printTaxRate() {
        return Formats.PERCENT.formatValue(getTaxRate());
    }

    public String printSubValue() {
        return Formats.CURRENCY.formatValue(getSubValue());
    }

    public String printValue() {
            if (next){
                return "";
            }else{
                return Formats.CURRENCY.formatValue(getValue());
            }        
    }

   
    public boolean isProductKitchen() {
        // Only the exact string "true" counts; a missing key or any other value gives false.
        return "true".equals(attributes.getProperty("product.kitchen"));
    }

    public boolean isProductService() {
        return "true".equals(attributes.getProperty("product.service"));
    }

    public boolean isProductVprice() {
        return "true".equals(attributes.getProperty("product.vprice"));
    }

    public boolean isProductVerpatrib() {
        return false;
    }

    public String printTextTip() {
        return attributes.getProperty("product.texttip");
    }

    public boolean isProductWarranty() {
        return false;
    }

    /**
     * @return the sans
     */
    public boolean isSans() {
        return sans;
    }



    /**
     * @return the avec
     */
    public boolean isAvec() {
        return avec;
    }


    public String printSansString() {

        // Before printNamePanier has run, sansString is null and this returns "Sans: null" in
        // encoded form.
        return StringUtils.encodeXML("Sans: " + sansString);
    }

    public String printAvecString() {

        // Same as printSansString, but for the supplement names that printNamePanier gathered.
        return StringUtils.encodeXML("Avec: " + avecString);
    }

}
