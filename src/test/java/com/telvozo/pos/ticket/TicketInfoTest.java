/*
 * Checks that a ticket's total, tax lines and printed amounts are worked out from its lines'
 * tax-inclusive prices, apart from the stored order total.
 */
package com.telvozo.pos.ticket;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TicketInfoTest {

    @Test
    public void totalsAndTaxLinesComeFromLinePricesIncludingTax() {
        TaxInfo tva20 = new TaxInfo("TVA20", "20%", "NORMAL", null, null, 0.20, false, 2);
        // The stored 99 differs from the lines' 34, so the assertions show which total each method
        // reads.
        TicketInfo ticket = new TicketInfo(7, 12, null, "Sur place", "pending", 99.0, null, null, null, null);
        ticket.setLines(List.of(
                new TicketLineInfo("Burger", "REDUIT", 2, 5.5, TicketLineInfoTest.TVA10),
                new TicketLineInfo("Coca", "NORMAL", 1, 12.0, tva20),
                new TicketLineInfo("Salade", "REDUIT", 1, 11.0, TicketLineInfoTest.TVA10)));

        // 2 x 5,5 + 12 + 11 = 34. The 10% lines hold 22, of which 22 - 22/1,1 = 2 is tax, and the
        // 20% line holds 12 - 12/1,2 = 2, so the tax is 4 and the subtotal 30.
        assertEquals(34.0, ticket.getTotal(), 1e-9);
        assertEquals("34,00 €", ticket.printTotal());
        List<TaxLineInfo> taxes = ticket.getTaxes();
        assertEquals(2, taxes.size());
        assertEquals("10%", taxes.get(0).getName());
        assertEquals(2.0, taxes.get(0).getAmount(), 1e-9);
        assertEquals("20%", taxes.get(1).getName());
        assertEquals("2,00 €", taxes.get(1).printAmount());
        assertEquals("4,00 €", ticket.printTax());
        assertEquals("30,00 €", ticket.printSubTotal());
        assertEquals("99,00 €", ticket.printTotalOrder());
        assertEquals("7", ticket.getLines().get(0).getM_sTicket());
    }
}
