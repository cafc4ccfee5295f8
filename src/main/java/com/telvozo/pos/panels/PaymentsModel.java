/*
 * Builds a sales summary for one period. loadInstance runs six queries through DataLogicSales and
 * fills the lists and both counts. Every query binds the same three values (STATUS, start, end),
 * so all figures cover the same paid tickets. The print methods add up those lists each time they
 * are called and format the result. Product and category totals are rounded to the cent when their
 * lines are built, tax amounts are rounded as they are read, and payment and user amounts are kept
 * as the query returns them.
 */
package com.telvozo.pos.panels;

import com.telvozo.basic.BasicException;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;

import java.util.Date;
import java.util.List;

/**
 * The sales of a period: the paid orders dated in [start, end], per product, category, tax rate,
 * payment type and user. Line prices include tax.
 */
public class PaymentsModel {

    /**
     * Bound to the first placeholder of PAID, so only tickets with this status count.
     */
    private static final String STATUS = "paid";
    /**
     * Each query appends its own joins after this string and before PAID, because a WHERE clause
     * must follow every join.
     */
    private static final String LINES = "FROM TICKETLINES L JOIN TICKETS T ON L.TICKET = T.ID JOIN PRODUCTS P ON L.PRODUCT = P.ID ";
    /**
     * Three placeholders, filled in the order status, start, end; BETWEEN includes both bounds.
     */
    private static final String PAID = "WHERE T.STATUS = ? AND T.DATENEW BETWEEN ? AND ? ";

    private List<ProductSalesLine> productSalesLines;
    private List<CategorySalesLine> categorySalesLines;
    private List<TaxLineInfo> saleLines;
    private List<PaymentsLine> paymentLines;
    private List<UserCaisseInfo> m_users;
    /**
     * Number of distinct paid tickets in the period.
     */
    private int sales;
    /**
     * Number of payment rows on those tickets.
     */
    private int payments;

    private PaymentsModel() {
    }

    public static PaymentsModel loadInstance(AppView app, Date start, Date end) throws BasicException {
        DataLogicSales dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
        PaymentsModel model = new PaymentsModel();
        // Grouping by price as well as product gives a product sold at two prices two lines, for
        // example 3 at 2.50 and 1 at 3.00.
        model.productSalesLines = dlSales.list("SELECT P.NAME, SUM(L.UNITS), L.PRICE, SUM(L.UNITS * L.PRICE) " + LINES + PAID
                + "GROUP BY P.ID, P.NAME, L.PRICE ORDER BY P.NAME, L.PRICE",
                dr -> new ProductSalesLine(dr.getString(1), dr.getDouble(2), dr.getDouble(3), dr.getDouble(4)), STATUS, start, end);
        model.categorySalesLines = dlSales.list("SELECT C.NAME, SUM(L.UNITS), SUM(L.UNITS * L.PRICE) " + LINES
                + "JOIN CATEGORIES C ON P.CATEGORY = C.ID " + PAID + "GROUP BY C.ID, C.NAME ORDER BY C.NAME",
                dr -> new CategorySalesLine(dr.getString(1), dr.getDouble(2), dr.getDouble(3)), STATUS, start, end);
        // Prices include tax, so the tax is price minus price / (1 + rate): 2 units at 11.00 with
        // rate 0.10 gives 22 - 20 = 2.00.
        model.saleLines = dlSales.list("SELECT X.NAME, SUM(L.UNITS * L.PRICE - L.UNITS * L.PRICE / (1 + X.RATE)) " + LINES
                + "JOIN TAXES X ON L.TAXID = X.ID " + PAID + "GROUP BY X.NAME ORDER BY X.NAME",
                dr -> new TaxLineInfo(dr.getString(1), round(dr.getDouble(2))), STATUS, start, end);
        model.paymentLines = dlSales.list("SELECT PM.PAYMENT, SUM(PM.TOTAL) FROM PAYMENTS PM JOIN TICKETS T ON PM.TICKET = T.ID " + PAID
                + "GROUP BY PM.PAYMENT ORDER BY PM.PAYMENT",
                dr -> new PaymentsLine(dr.getString(1), dr.getDouble(2)), STATUS, start, end);
        // Takings per person come from the ticket totals, not from the line sums.
        model.m_users = dlSales.list("SELECT P.NAME, SUM(T.TOTAL) FROM TICKETS T JOIN PEOPLE P ON T.PERSON = P.ID " + PAID
                + "GROUP BY P.ID, P.NAME ORDER BY P.NAME",
                dr -> new UserCaisseInfo(dr.getString(1), dr.getDouble(2)), STATUS, start, end);
        // The LEFT JOIN keeps tickets that have no payment, and DISTINCT stops a ticket with
        // several payments from counting once per row. For example, ticket A with 2 payments and
        // ticket B with none give sales 2 and payments 2, since COUNT(PM.ID) skips the null row.
        int[] counts = dlSales.find("SELECT COUNT(DISTINCT T.ID), COUNT(PM.ID) FROM TICKETS T LEFT JOIN PAYMENTS PM ON PM.TICKET = T.ID " + PAID,
                dr -> new int[]{dr.getInt(1), dr.getInt(2)}, STATUS, start, end);
        model.sales = counts[0];
        model.payments = counts[1];
        return model;
    }

    /**
     * Rounds an amount to the cent.
     */
    private static double round(double amount) {
        // For example, 12.3456 becomes 1234.56, which rounds to 1235 and gives 12.35.
        return Math.round(amount * 100.0) / 100.0;
    }

    public List<ProductSalesLine> getProductSalesLines() {
        return productSalesLines;
    }

    public List<CategorySalesLine> getCategorySalesLines() {
        return categorySalesLines;
    }

    /**
     * @return the tax per rate
     */
    public List<TaxLineInfo> getSaleLines() {
        return saleLines;
    }

    public List<PaymentsLine> getPaymentLines() {
        return paymentLines;
    }

    /**
     * @return the takings per user
     */
    public List<UserCaisseInfo> getM_users() {
        return m_users;
    }

    /**
     * Sums the line totals, which are already rounded, and is recomputed on every call.
     */
    private double getProductTotalPrice() {
        double total = 0.0;
        for (ProductSalesLine line : productSalesLines) {
            total += line.getProductPriceTotal();
        }
        return total;
    }

    private double getTaxTotal() {
        double total = 0.0;
        for (TaxLineInfo line : saleLines) {
            total += line.getAmount();
        }
        return total;
    }

    public String printProductTotalPrice() {
        return Formats.CURRENCY.formatValue(getProductTotalPrice());
    }

    public String printCategorySalesTotal() {
        double total = 0.0;
        for (CategorySalesLine line : categorySalesLines) {
            total += line.getCategorySum();
        }
        return Formats.CURRENCY.formatValue(total);
    }

    public String printTaxTotal() {
        return Formats.CURRENCY.formatValue(getTaxTotal());
    }

    /**
     * Payment values are not rounded before they are summed.
     */
    public String printPaymentsTotal() {
        double total = 0.0;
        for (PaymentsLine line : paymentLines) {
            total += line.value;
        }
        return Formats.CURRENCY.formatValue(total);
    }

    /**
     * @return the number of orders
     */
    public String printSales() {
        return Formats.INT.formatValue(sales);
    }

    /**
     * @return the number of payments
     */
    public String printPayments() {
        return Formats.INT.formatValue(payments);
    }

    /**
     * The base is the total including tax minus the tax, for example 22.00 - 2.00 = 20.00.
     */
    public String printSalesBase() {
        return Formats.CURRENCY.formatValue(getProductTotalPrice() - getTaxTotal());
    }

    /**
     * Gives the same figure as printProductTotalPrice.
     */
    public String printSalesTotal() {
        return Formats.CURRENCY.formatValue(getProductTotalPrice());
    }

    /**
     * One row of the per-product query: a product at one unit price.
     */
    public static class ProductSalesLine {

        private final String name;
        private final double units;
        private final double price;
        private final double total;

        ProductSalesLine(String name, double units, double price, double total) {
            this.name = name;
            this.units = units;
            this.price = price;
            // Only the total is rounded to the cent; units and price are kept as the query returns
            // them.
            this.total = round(total);
        }

        public String printProductUnits() {
            return Formats.INT.formatValue(units);
        }

        public double getProductUnits() {
            return units;
        }

        public String printProductName() {
            return name;
        }

        public double getProductPrice() {
            return price;
        }

        public double getProductPriceTotal() {
            return total;
        }
    }

    public static class CategorySalesLine {

        private final String name;
        private final double units;
        private final double sum;

        /**
         * The sum is rounded to the cent; the units are not.
         */
        CategorySalesLine(String name, double units, double sum) {
            this.name = name;
            this.units = units;
            this.sum = round(sum);
        }

        public String printCategoryUnits() {
            return Formats.INT.formatValue(units);
        }

        public double getCategoryUnits() {
            return units;
        }

        public String printCategoryName() {
            return name;
        }

        public double getCategorySum() {
            return sum;
        }
    }

    /**
     * One payment type and its summed amount. printPaymentsTotal reads value directly, and it is
     * never rounded.
     */
    public static class PaymentsLine {

        private final String type;
        private final double value;

        PaymentsLine(String type, double value) {
            this.type = type;
            this.value = value;
        }

        public String printType() {
            return type;
        }

        public String printValue() {
            return Formats.CURRENCY.formatValue(value);
        }
    }
}
