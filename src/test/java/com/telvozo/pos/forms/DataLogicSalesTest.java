/*
 * Exercises DataLogicSales against the TestSupport database. Orders are inserted with raw SQL by
 * the order helper and read back with loadAllTicket or loadAllTicketByuser. Lines are written with
 * saveLines and reloaded with loadLines. The first test round-trips every line field, including
 * the note, ingredients and supplements. The second test pins the date-window bounds, the result
 * order and the per-user filter.
 */
package com.telvozo.pos.forms;

import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.test.TestSupport;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataLogicSalesTest {

    private Connection connection;
    private DataLogicSales dlSales;

    @Before
    public void setUp() throws Exception {
        // Each test gets its connection and its DataLogicSales from this setup.
        connection = TestSupport.database();
        dlSales = new DataLogicSales(connection);
    }

    private void order(int id, String date, int person, String status) throws Exception {
        // NUMERO_ORDER is 100 + id, so id 13 gives 113, and the second test identifies orders by
        // that number. Even ids get TABLEID 1 and odd ids no table. TYPE and TOTAL are fixed at
        // 'Sur place' and 10.
        TestSupport.exec(connection, "INSERT INTO TICKETS (ID, NUMERO_ORDER, DATENEW, TYPE, STATUS, TOTAL, PERSON, TABLEID) VALUES (?, ?, ?, 'Sur place', ?, 10, ?, ?)",
                id, 100 + id, Timestamp.valueOf(date), status, person, id % 2 == 0 ? 1 : null);
    }

    @Test
    public void writeValuesThenLoadLinesGivesTheLineBack() throws Exception {
        order(10, "2026-03-01 12:00:00", 1, "pending");
        TaxInfo tva10 = new TaxInfo("TVA10", "10%", "REDUIT", null, null, 0.10, false, 1);
        TicketLineInfo menu = new TicketLineInfo(3, "Menu Midi", "REDUIT", 2.0, 16.5, tva10,
                new ArrayList<>(List.of(new ItemOrderInfo(1, 1, 1, "Oignons", "Burger", "Plat"))),
                new ArrayList<>(List.of(new ItemOrderInfo(1, 1, 1, "Bacon", "Burger", "Plat"), new ItemOrderInfo(2, 5, 2, "Chantilly", "Tiramisu", "Dessert"))), true, 0.0);
        menu.setNote("sans sel");
        TicketLineInfo coca = new TicketLineInfo(2, "Coca", "NORMAL", 1.0, 3.0, new TaxInfo("TVA20", "20%", "NORMAL", null, null, 0.20, false, 2), List.of(), List.of(), false, 0.0);
        // The ticket is loaded rather than built so that saveLines works on the inserted row.
        // setLines then stamps both lines with ticket id 10.
        TicketInfo ticket = dlSales.loadAllTicket(Timestamp.valueOf("2026-03-01 00:00:00"), Timestamp.valueOf("2026-03-02 00:00:00")).get(0);
        ticket.setLines(List.of(menu, coca));
        dlSales.saveLines(ticket);

        // loadLines takes the ticket id and returns the lines in the order they were saved: the
        // menu first, then the drink.
        List<TicketLineInfo> lines = dlSales.loadLines(10);

        assertEquals(2, lines.size());
        TicketLineInfo line = lines.get(0);
        // The reference stamped by setLines survives the save and load as the text "10".
        assertEquals("10", line.getM_sTicket());
        assertEquals(3, line.getProductID());
        assertEquals("Menu Midi", line.getProductName());
        assertEquals("REDUIT", line.getProductTaxCategoryID());
        assertEquals(2.0, line.getMultiply(), 0.0);
        assertEquals(16.5, line.getPrice(), 0.0);
        assertEquals("TVA10", line.getTaxInfo().getId());
        assertEquals(0.10, line.getTaxRate(), 0.0);
        assertTrue(line.isMenu());
        assertEquals("sans sel", line.getNote());
        assertEquals(1, line.getListIngredients().size());
        assertEquals("Oignons", line.getListIngredients().get(0).getNameSupplement());
        assertEquals(2, line.getListSupplements().size());
        // The second supplement comes back with its carte, product and supplement numbers and its
        // product and carte names intact.
        ItemOrderInfo chantilly = line.getListSupplements().get(1);
        assertEquals(2, chantilly.getIdCarte());
        assertEquals(5, chantilly.getIdProduct());
        assertEquals(2, chantilly.getSupplement());
        assertEquals("Tiramisu", chantilly.getNameProduct());
        assertEquals("Dessert", chantilly.getNameCarte());
        // A line saved with empty lists and no note loads back with empty lists rather than null,
        // and with a null note.
        assertFalse(lines.get(1).isMenu());
        assertNull(lines.get(1).getNote());
        assertTrue(lines.get(1).getListIngredients().isEmpty());
        assertTrue(lines.get(1).getListSupplements().isEmpty());
    }

    @Test
    public void ordersAreReadInTheirDateWindowOldestFirstAndPerUser() throws Exception {
        // Order 11 falls one second before the start and order 15 one second after the end, so
        // both are excluded. Order 13 sits exactly on the start and order 14 exactly on the end,
        // so both bounds are inclusive.
        order(11, "2026-03-01 09:59:59", 1, "paid");
        order(12, "2026-03-01 18:00:00", 2, "pending");
        order(13, "2026-03-01 10:00:00", 1, "cancel");
        order(14, "2026-03-02 03:00:00", 2, "paid");
        order(15, "2026-03-02 03:00:01", 1, "paid");
        Timestamp start = Timestamp.valueOf("2026-03-01 10:00:00");
        Timestamp end = Timestamp.valueOf("2026-03-02 03:00:00");

        List<TicketInfo> all = dlSales.loadAllTicket(start, end);
        assertEquals(3, all.size());
        // Results are sorted oldest first (13, 12, 14) whatever the insertion order. The cancelled
        // order 13 is still returned, so status is not filtered.
        assertEquals(113, all.get(0).getNumero_order());
        assertEquals(112, all.get(1).getNumero_order());
        assertEquals(114, all.get(2).getNumero_order());
        // Person 2 loads as the user named "Serveur" with role "2" from the database's user rows.
        assertEquals("Serveur", all.get(1).getUser().getName());
        assertEquals("2", all.get(1).getUser().getRole());
        // TABLEID 1 reads back as table number 5, so the column holds a table key rather than the
        // number itself.
        assertEquals(5, all.get(1).getTable().getNumber());
        assertNull(all.get(0).getTable());
        // The inserted TOTAL of 10 prints through the currency format as "10,00 €".
        assertEquals("10,00 €", all.get(0).printTotalOrder());

        // Only person 2's orders inside the window, 12 and 14, are returned, still oldest first.
        List<TicketInfo> waiter = dlSales.loadAllTicketByuser(start, end, 2);
        assertEquals(2, waiter.size());
        assertEquals(112, waiter.get(0).getNumero_order());
        assertEquals(114, waiter.get(1).getNumero_order());
    }
}
