package com.telvozo.pos.sales;

import com.telvozo.beans.DateUtils;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.test.TestSupport;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JOrderPrintTest {

    private Connection connection;
    private PrinterInfo cash;
    private PrinterInfo kitchen;
    private JOrderPrint dialog;

    @Before
    public void setUp() throws Exception {
        connection = TestSupport.database();
        cash = TestSupport.filePrinter(1, 40);
        kitchen = TestSupport.filePrinter(2, 40);
        TestSupport.cashPrinter(cash);
        TestSupport.exec(connection, "UPDATE PRINTERS SET NAMEPRINTER = ? WHERE ID = 2", kitchen.getNamePrinter());
        AppLocal.dateStart = 0;
        AppLocal.dateEnd = 0;
        // The business day that the dialog opens on: before the end hour it is still yesterday's.
        Calendar day = Calendar.getInstance();
        day.setTime(DateUtils.getToday());
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= AppLocal.dateEnd) {
            day.add(Calendar.DAY_OF_YEAR, -1);
        }
        Object[][] orders = {{30, 12, 1, "paid"}, {31, 13, 2, "pending"}, {32, -12, 2, "cancel"}};
        for (Object[] o : orders) {
            TestSupport.exec(connection, "INSERT INTO TICKETS (ID, NUMERO_ORDER, DATENEW, TYPE, STATUS, TOTAL, PERSON) VALUES (?, ?, ?, 'Sur place', ?, 9, ?)",
                    o[0], o[0], new Timestamp(day.getTimeInMillis() + (int) o[1] * 3600000L), o[3], o[2]);
        }
        DataLogicSales dlSales = new DataLogicSales(connection);
        TicketInfo order = dlSales.loadAllTicketByuser(new Date(0), new Date(Long.MAX_VALUE / 2), 2).get(1);
        TaxInfo tva10 = new TaxInfo("TVA10", "10%", "REDUIT", null, null, 0.10, false, 1);
        order.setLines(List.of(
                new TicketLineInfo(1, "Burger", "REDUIT", 1, 12, tva10, List.of(new ItemOrderInfo(-1, -1, 2, "Tomate", null, null)), List.of(), false, 0.0),
                new TicketLineInfo(2, "Coca", "NORMAL", 1, 3, tva10, List.of(), List.of(), false, 0.0)));
        dlSales.saveLines(order);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.onEdt(dialog::dispose);
    }

    private void open(AppUser user) throws Exception {
        new Thread(() -> {
            try {
                // The parent is a class of the program's class loader, which the icon is read through.
                JOrderPrint.showMessage(new JPanel() { }, TestSupport.app(connection, user));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        dialog = TestSupport.showing(JOrderPrint.class);
    }

    private List<Object> orders() throws Exception {
        JTable table = TestSupport.field(dialog, "jTableOrders");
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++) {
            rows.add(table.getValueAt(i, 0) + " " + table.getValueAt(i, 4) + " " + table.getValueAt(i, 6));
        }
        return rows;
    }

    private String date() throws Exception {
        return ((JTextField) TestSupport.field(dialog, "jdate")).getText();
    }

    @Test
    public void listsTheDayOrdersMovesByDayAndReprintsTheSelectedOrder() throws Exception {
        open(new AppUser(1, "Gérant", "1"));
        assertEquals(List.of("30 Terminée Gérant", "31 En cours Serveur"), orders());
        assertEquals("Aujourd'hui", date());
        JButton next = TestSupport.field(dialog, "next");
        assertFalse(next.isVisible());

        TestSupport.click(TestSupport.button(dialog, "<<"));
        assertEquals("Hier", date());
        assertEquals(List.of("32 Annulée Serveur"), orders());
        assertTrue(next.isVisible());
        TestSupport.click(TestSupport.button(dialog, "<<"));
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.setTime(TestSupport.field(dialog, "date"));
        assertEquals(Formats.DATE.formatValue(twoDaysAgo.getTime()), date());
        assertEquals(List.of(), orders());
        TestSupport.click(next);
        TestSupport.click(next);
        assertEquals("Aujourd'hui", date());
        assertFalse(next.isVisible());

        JTable table = TestSupport.field(dialog, "jTableOrders");
        TestSupport.onEdt(() -> table.setRowSelectionInterval(1, 1));
        TestSupport.click(TestSupport.button(dialog, "Ticket Cuisine"));
        String kitchenTicket = TestSupport.printed(kitchen, "Commande 31", "\u001DVB\u0000");
        assertTrue(kitchenTicket.contains(" Burger") && kitchenTicket.contains("  - Tomate\n"));
        assertFalse(kitchenTicket.contains("Coca"));

        TestSupport.click(TestSupport.button(dialog, "Ticket Caisse"));
        String receipt = TestSupport.printed(cash, "COMMANDE 31", "NET A PAYER: 15,00 €");
        assertTrue(receipt.contains("1  Coca"));
    }

    @Test
    public void aBusinessDayThatEndsBeforeMidnightOpensOnToday() throws Exception {
        AppLocal.dateEnd = 23;
        TestSupport.exec(connection, "INSERT INTO TICKETS (ID, NUMERO_ORDER, DATENEW, TYPE, STATUS, TOTAL, PERSON) VALUES (33, 33, ?, 'Sur place', 'paid', 9, 1)",
                new Timestamp(DateUtils.getToday().getTime() + 1000));
        open(new AppUser(1, "Gérant", "1"));
        assertTrue(orders().contains("33 Terminée Gérant"));
        TestSupport.click(TestSupport.button(dialog, "<<"));
        assertEquals("Hier", date());
        TestSupport.click(TestSupport.field(dialog, "next"));
        assertEquals("Aujourd'hui", date());
    }

    @Test
    public void aWaiterSeesOnlyHisOwnOrders() throws Exception {
        open(new AppUser(2, "Serveur", "2"));
        assertEquals(List.of("31 En cours Serveur"), orders());
    }
}
