/*
 * Holds one order's stored header fields and a mutable list of lines, and works out totals and
 * taxes from those lines on every call instead of caching them. setLines stamps each line with
 * this order's id as text before taking the list. getTotal sums the line values, getTaxes groups
 * each taxed line's included tax by tax name, and the print methods format these results.
 * printTotalOrder uses the stored total, which is independent of the lines and can differ from
 * getTotal.
 */
package com.telvozo.pos.ticket;

import com.telvozo.format.Formats;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.forms.AppUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An order. Line prices include tax, so the total is the sum of the line values and each line's
 * tax is value - value / (1 + rate).
 */
public class TicketInfo {

    private final int id;
    private final int numero_order;
    private final Date date;
    private final String type;
    private final String status;
    private final double totalOrder;
    private final AppUser user;
    private final TableInfo table;
    private final CustomerInfoExt customer;
    private final String modePayment;
    /**
     * Starts empty, so getTotal gives 0.0 and getTaxes an empty list before setLines is called.
     */
    private List<TicketLineInfo> lines = new ArrayList<>();

    /**
     * @param status paid, cancel or pending
     * @param totalOrder the total stored with the order
     * @param table null when none
     */
    public TicketInfo(int id, int numero_order, Date date, String type, String status, double totalOrder, AppUser user, TableInfo table, CustomerInfoExt customer, String modePayment) {
        this.id = id;
        this.numero_order = numero_order;
        this.date = date;
        this.type = type;
        this.status = status;
        this.totalOrder = totalOrder;
        this.user = user;
        this.table = table;
        this.customer = customer;
        this.modePayment = modePayment;
    }

    public int getId() {
        return id;
    }

    public int getNumero_order() {
        return numero_order;
    }

    public Date getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public AppUser getUser() {
        return user;
    }

    public TableInfo getTable() {
        return table;
    }

    public CustomerInfoExt getCustomer() {
        return customer;
    }

    public String getModePayment() {
        return modePayment;
    }

    public List<TicketLineInfo> getLines() {
        return lines;
    }

    /**
     * The lines become this order's lines.
     */
    public void setLines(List<TicketLineInfo> lines) {
        for (TicketLineInfo line : lines) {
            // The ticket reference is the id as text, so id 10 gives "10".
            line.setTicket(String.valueOf(id));
        }
        // The caller's list is kept rather than copied, so later changes to it show up here. An
        // immutable list works because only its elements are modified.
        this.lines = lines;
    }

    public String printTotalOrder() {
        return Formats.CURRENCY.formatValue(totalOrder);
    }

    public double getTotal() {
        double total = 0.0;
        for (TicketLineInfo line : lines) {
            total += line.getValue();
        }
        return total;
    }

    /**
     * One tax line per tax name, in the order the lines first use them.
     */
    public List<TaxLineInfo> getTaxes() {
        Map<String, Double> amounts = new LinkedHashMap<>();
        for (TicketLineInfo line : lines) {
            // Lines with no tax info add nothing to the tax here but still count in getTotal, so
            // printSubTotal treats them entirely as net.
            if (line.getTaxInfo() != null) {
                double value = line.getValue();
                // Because prices include tax, a line worth 27.0 at rate 0.10 adds 27.0 - 27.0 /
                // 1.1 ≈ 2.45. The key is the tax name rather than the id, so lines whose taxes
                // share a name are summed together.
                amounts.merge(line.getTaxInfo().getName(), value - value / (1.0 + line.getTaxRate()), Double::sum);
            }
        }
        List<TaxLineInfo> taxes = new ArrayList<>();
        for (Map.Entry<String, Double> amount : amounts.entrySet()) {
            taxes.add(new TaxLineInfo(amount.getKey(), amount.getValue()));
        }
        return taxes;
    }

    /**
     * Rebuilds the whole tax list on each call, so every print call walks the lines again.
     */
    private double getTaxTotal() {
        double tax = 0.0;
        for (TaxLineInfo line : getTaxes()) {
            tax += line.getAmount();
        }
        return tax;
    }

    public String printTotal() {
        return Formats.CURRENCY.formatValue(getTotal());
    }

    public String printSubTotal() {
        // For example, a single line worth 11.0 at rate 0.10 gives a total of 11.0, tax of 1.0 and
        // a subtotal of 10.0.
        return Formats.CURRENCY.formatValue(getTotal() - getTaxTotal());
    }

    public String printTax() {
        return Formats.CURRENCY.formatValue(getTaxTotal());
    }
}
