/*
 * Builds the SQL for orders, order lines and the menu catalogue on top of Session's list, find and
 * insert, turning each row into a model object through row-reader lambdas. Orders are read with
 * their person, table and customer joined in. Lines are then filled with their ingredient and
 * supplement choices by one query per kind and line, and they are saved the same way: each line is
 * inserted first, so its generated key can link its choices.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.JDBCDataWrite;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TableInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * Orders, their lines and the catalogue, read from the database.
 */
public class DataLogicSales extends Session {

    /**
     * Columns 1 to 13 map in order to readTicket's reads. The table and customer joins are LEFT,
     * so orders without them still appear, while the PEOPLE join is inner and drops an order whose
     * person row is missing. The trailing space lets a further condition or ORDER BY be appended.
     */
    private static final String TICKET_SELECT = "SELECT T.ID, T.NUMERO_ORDER, T.DATENEW, T.TYPE, T.STATUS, T.TOTAL, P.ID, P.NAME, P.ROLE, R.NUMBER, C.NAME, C.PHONE, T.MODEPAYMENT "
            + "FROM TICKETS T JOIN PEOPLE P ON T.PERSON = P.ID LEFT JOIN RTABLES R ON T.TABLEID = R.ID LEFT JOIN CUSTOMERS C ON T.CUSTOMER = C.ID "
            + "WHERE T.DATENEW BETWEEN ? AND ? ";
    private static final String TICKET_ORDER = "ORDER BY T.DATENEW, T.ID";
    /**
     * AppLocal.SQLFunction is inserted into the SQL text as a function name, applied to the
     * category and printer columns with -1 as its second argument; the seven columns match
     * readProduct.
     */
    private static final String PRODUCT_SELECT = "SELECT P.ID, P.NAME, P.TAXCAT, " + AppLocal.SQLFunction + "(P.CATEGORY, -1), "
            + AppLocal.SQLFunction + "(P.PRINTER, -1), P.MENU, P.PATH FROM PRODUCTS P ";

    public DataLogicSales(Connection connection) {
        super(connection);
    }

    private static TicketInfo readTicket(DataRead dr) throws BasicException {
        // A null table number gives no TableInfo and a null customer name gives no
        // CustomerInfoExt, in which case the phone is never read.
        return new TicketInfo(dr.getInt(1), dr.getInt(2), dr.getTimestamp(3), dr.getString(4), dr.getString(5), dr.getDouble(6),
                new AppUser(dr.getInt(7), dr.getString(8), dr.getString(9)),
                dr.getInt(10) == null ? null : new TableInfo(dr.getInt(10)),
                dr.getString(11) == null ? null : new CustomerInfoExt(dr.getString(11), dr.getString(12)),
                dr.getString(13));
    }

    private static ProductInfoExt readProduct(DataRead dr) throws BasicException {
        // The menu flag is read as a Boolean, so it can be null.
        return new ProductInfoExt(dr.getInt(1), dr.getString(2), dr.getString(3), dr.getInt(4), dr.getInt(5), dr.getBoolean(6), dr.getString(7));
    }

    /**
     * @return the orders dated in [start, end], oldest first
     */
    public List<TicketInfo> loadAllTicket(Date start, Date end) throws BasicException {
        // BETWEEN makes both bounds inclusive, and Session.list turns the Date arguments into
        // Timestamps, so the time of day counts.
        return list(TICKET_SELECT + TICKET_ORDER, DataLogicSales::readTicket, start, end);
    }

    public List<TicketInfo> loadAllTicketByuser(Date start, Date end, int userId) throws BasicException {
        // The extra ? comes after the two dates, so the arguments must be passed as start, end,
        // userId.
        return list(TICKET_SELECT + "AND T.PERSON = ? " + TICKET_ORDER, DataLogicSales::readTicket, start, end, userId);
    }

    /**
     * @return the lines of the order in the column order of TicketLineInfo.readValues, each with
     * its ingredient and supplement choices
     */
    public List<TicketLineInfo> loadLines(int ticketId) throws BasicException {
        // The 19 columns must stay in the order TicketLineInfo.readValues reads them; the inner
        // TAXES join drops any line whose tax row is missing.
        List<TicketLineInfo> lines = list("SELECT L.ID, L.TICKET, L.PRODUCT, L.UNITS, L.PRICE, L.MENU, L.HT_AMOUNT, L.TAX_AMOUNT, L.NEXT, L.NOTE, "
                + "X.ID, X.NAME, X.CATEGORY, X.CUSTCATEGORY, X.PARENTID, X.RATE, X.RATECASCADE, X.RATEORDER, L.ATTRIBUTES "
                + "FROM TICKETLINES L JOIN TAXES X ON L.TAXID = X.ID WHERE L.TICKET = ? ORDER BY L.ID", dr -> {
                    // A new line is needed for each row, because readValues fills the object it is
                    // called on.
                    TicketLineInfo line = new TicketLineInfo();
                    line.readValues(dr);
                    return line;
                }, ticketId);
        // Two extra queries run per line, so an order of n lines costs 2n + 1 queries.
        for (TicketLineInfo line : lines) {
            line.setListIngredients(loadItems(line.getID(), "ingredient"));
            line.setListSupplements(loadItems(line.getID(), "supplement"));
        }
        return lines;
    }

    private List<ItemOrderInfo> loadItems(int lineId, String kind) throws BasicException {
        // kind must match the strings saveItems writes, "ingredient" or "supplement"; the six
        // columns map in order to the ItemOrderInfo constructor.
        return list("SELECT CARTE, PRODUCT, ITEM, NAME, PRODUCTNAME, CARTENAME FROM TICKETLINE_ITEMS WHERE LINE = ? AND KIND = ? ORDER BY ID",
                dr -> new ItemOrderInfo(dr.getInt(1), dr.getInt(2), dr.getInt(3), dr.getString(4), dr.getString(5), dr.getString(6)), lineId, kind);
    }

    /**
     * Stores the lines of the order with their choices, menu flag, "next" marker and note.
     */
    public void saveLines(TicketInfo ticket) throws BasicException {
        for (TicketLineInfo line : ticket.getLines()) {
            // The generated key returned by insert is stored on the line before its choices are
            // saved, because saveItems links each choice through that id.
            line.setID(insert("INSERT INTO TICKETLINES (TICKET, PRODUCT, UNITS, PRICE, TAXID, ATTRIBUTES, MENU, NEXT, NOTE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", ps -> {
                line.writeValues(new JDBCDataWrite(ps));
                // Parameters 7 to 9 are set after writeValues, so they always hold the menu flag,
                // next marker and note, while the first six come only from writeValues.
                ps.setBoolean(7, line.isMenu());
                ps.setBoolean(8, line.isNext());
                ps.setString(9, line.getNote());
            }));
            saveItems(line.getID(), "ingredient", line.getListIngredients());
            saveItems(line.getID(), "supplement", line.getListSupplements());
        }
    }

    private void saveItems(int lineId, String kind, List<ItemOrderInfo> items) throws BasicException {
        for (ItemOrderInfo item : items) {
            // Each choice becomes one row tied to its line by lineId and kind; the key that insert
            // returns is discarded.
            insert("INSERT INTO TICKETLINE_ITEMS (LINE, KIND, CARTE, PRODUCT, ITEM, NAME, PRODUCTNAME, CARTENAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", ps -> {
                ps.setInt(1, lineId);
                ps.setString(2, kind);
                ps.setInt(3, item.getIdCarte());
                ps.setInt(4, item.getIdProduct());
                ps.setInt(5, item.getSupplement());
                ps.setString(6, item.getNameSupplement());
                ps.setString(7, item.getNameProduct());
                ps.setString(8, item.getNameCarte());
            });
        }
    }

    public ProductInfoExt getProductInfoById(int id) throws BasicException {
        return find(PRODUCT_SELECT + "WHERE P.ID = ?", DataLogicSales::readProduct, id);
    }

    public PrinterInfo getPrinterByID(int id) throws BasicException {
        // The seven columns map in order to the PrinterInfo constructor; the result is null when
        // no printer has that id.
        return find("SELECT ID, NAME, NAMEPRINTER, IP, TYPE, WIDTH, NUMBER FROM PRINTERS WHERE ID = ?",
                dr -> new PrinterInfo(dr.getInt(1), dr.getString(2), dr.getString(3), dr.getString(4), dr.getString(5), dr.getInt(6), dr.getInt(7)), id);
    }

    /**
     * @return the courses of a menu product
     */
    public List<CarteOrderInfo> getCartesByItem(int menuProductId) throws BasicException {
        return list("SELECT ID, NAME FROM CARTES WHERE MENU = ? ORDER BY ID", dr -> new CarteOrderInfo(dr.getInt(1), dr.getString(2)), menuProductId);
    }

    /**
     * @return the products offered in a course
     */
    public List<ProductInfoExt> getProductsByPlat(int carteId) throws BasicException {
        return list(PRODUCT_SELECT + "JOIN CARTE_PRODUCTS CP ON CP.PRODUCT = P.ID WHERE CP.CARTE = ? ORDER BY P.ID", DataLogicSales::readProduct, carteId);
    }

    /**
     * @return the supplement groups of a product
     */
    public List<SupplementInfo> getSupplementsByProduct(int productId) throws BasicException {
        return list("SELECT S.ID, S.NAME FROM SUPPLEMENTS S JOIN PRODUCT_SUPPLEMENTS PS ON PS.SUPPLEMENT = S.ID WHERE PS.PRODUCT = ? ORDER BY S.ID",
                dr -> new SupplementInfo(dr.getInt(1), dr.getString(2)), productId);
    }

    /**
     * @return the items of a supplement group, with their prices
     */
    public List<SupplementItemInfo> getSuppelementsItem(int groupId) throws BasicException {
        return list("SELECT ID, NAME, PRICE FROM SUPPLEMENT_ITEMS WHERE SUPPLEMENT = ? ORDER BY ID",
                dr -> new SupplementItemInfo(dr.getInt(1), dr.getString(2), dr.getDouble(3)), groupId);
    }

    /**
     * @return the ingredients of a product, at price 0
     */
    public List<SupplementItemInfo> getIngredientsByProducts(int productId) throws BasicException {
        return list("SELECT I.ID, I.NAME FROM INGREDIENTS I JOIN PRODUCT_INGREDIENTS PI ON PI.INGREDIENT = I.ID WHERE PI.PRODUCT = ? ORDER BY I.ID",
                dr -> new SupplementItemInfo(dr.getInt(1), dr.getString(2), 0.0), productId);
    }
}
