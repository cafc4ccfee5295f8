package com.telvozo.pos.printer;

import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.ticket.AddressInfo;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TableInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.test.TestSupport;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PrinterHelperTest {

    static final TaxInfo TVA10 = new TaxInfo("TVA10", "10%", "REDUIT", null, null, 0.10, false, 1);
    static final TaxInfo TVA20 = new TaxInfo("TVA20", "20%", "NORMAL", null, null, 0.20, false, 2);
    static final String DRAWER = "\u001Bp\u0000\u0019\u00FA";

    private PrinterInfo cash;
    private PrinterInfo kitchen;

    @Before
    public void setUp() throws Exception {
        cash = TestSupport.filePrinter(1, 40);
        kitchen = TestSupport.filePrinter(2, 20);
        TestSupport.cashPrinter(cash);
    }

    static TicketLineInfo line(int product, String name, double units, double price, TaxInfo tax, boolean menu, List<ItemOrderInfo> ingredients, List<ItemOrderInfo> supplements) {
        return new TicketLineInfo(product, name, "REDUIT", units, price, tax, new ArrayList<>(ingredients), new ArrayList<>(supplements), menu, 0.0);
    }

    static TicketLineInfo menuLine() {
        return line(3, "Menu Midi", 1, 16.5, TVA10, true,
                List.of(new ItemOrderInfo(1, 1, 1, "Oignons", "Burger", "Plat")),
                List.of(new ItemOrderInfo(1, 1, 1, "Bacon", "Burger", "Plat"), new ItemOrderInfo(2, 5, 7, "Chantilly", "Tiramisu", "Dessert")));
    }

    static TicketLineInfo burgerLine() {
        TicketLineInfo burger = line(1, "Burger", 2, 13.5, TVA10, false,
                List.of(new ItemOrderInfo(-1, -1, 2, "Tomate", null, null)),
                List.of(new ItemOrderInfo(-1, -1, 2, "Cheddar", null, null)));
        burger.setNote("bien cuit sans sel avec frites maison dorees");
        return burger;
    }

    static TicketInfo order(List<TicketLineInfo> lines) {
        TicketInfo order = new TicketInfo(1, 12, new Date(), "Sur place", "pending", 0, new AppUser(1, "Gérant", "1"), new TableInfo(5), new CustomerInfoExt("Martin", "0601020304"), "CB");
        order.setLines(lines);
        return order;
    }

    private static List<TicketLineInfo> onPrinter(int printerId, TicketLineInfo... lines) {
        for (TicketLineInfo line : lines) {
            line.setPrinterID(printerId);
        }
        return List.of(lines);
    }

    @Test
    public void kitchenTicketListsTheCoursesAndChoicesAndWrapsTheNote() throws Exception {
        TicketLineInfo coca = line(2, "Coca", 1, 3, TVA20, false, List.of(), List.of());
        coca.setPrinterID(9);
        List<TicketLineInfo> lines = new ArrayList<>(onPrinter(2, menuLine(), burgerLine()));
        lines.add(coca);

        new PrinterHelper().printKitchenTickets(order(lines), "Sur place", List.of(kitchen), lines);

        String text = TestSupport.printed(kitchen, "\u001DVB\u0000");
        assertTrue(text.startsWith("Ticket 1/1 Sur place\nCommande 12\nTable N° 5\n\n\n Menu Midi          \n"
                + "  Plat\n   Burger\n   - Oignons\n   + Bacon\n  Dessert\n   Tiramisu\n   + Chantilly\n\n\n"
                + " 2* Burger          \n  - Tomate\n  + Cheddar\n\n bien cuit sans sel \navec frites maison  \ndorees              \n\n"));
        assertFalse(text.contains("Coca"));
        String raw = TestSupport.raw(kitchen);
        assertTrue(raw.startsWith("\u001B@\u001Bt\u0010"));
        assertTrue(raw.contains("\u001DB\u0001\u001Ba\u0000 Menu Midi          \n\u001DB\u0000"));
    }

    @Test
    public void changeTicketListsRemovedThenModifiedThenAddedLines() throws Exception {
        PrinterInfo bar = TestSupport.filePrinter(3, 20);
        TicketLineInfo coca = line(2, "Coca", 1, 3, TVA20, false, List.of(), List.of());

        new PrinterHelper().printKitchenTicketsMAJ(order(List.of()), "Sur place", List.of(bar, kitchen),
                onPrinter(2, coca), onPrinter(2, menuLine(), burgerLine()), onPrinter(2, burgerLine()));

        String text = TestSupport.printed(kitchen, "Ticket 2/2 Sur place\nModification de la Commande 12\nTable N° 5\n", "\u001DVB\u0000");
        int removed = text.indexOf("-Coca");
        int modified = text.indexOf(" *2* Burger(modifie)");
        int added = text.indexOf(" +Menu Midi");
        assertTrue(removed > 0 && removed < modified && modified < added);
        assertTrue(text.indexOf("  - Tomate") > modified);
        assertTrue(text.indexOf("   + Chantilly") > added);
        assertTrue(text.indexOf("\ndorees ") > modified && text.indexOf("\ndorees ") < added);
        assertTrue(text.indexOf("\ndorees ", text.indexOf(" +2* Burger")) > 0);
        assertEquals(0, new java.io.File(bar.getNamePrinter()).length());
    }

    @Test
    public void receiptListsLinesTaxesAndTotalThenOpensTheDrawer() throws Exception {
        AppLocal.nameRestaurant = "Le Bistrot";
        AppLocal.addressRestaurant = "12 rue de la Paix";
        TicketInfo order = order(List.of(menuLine(), burgerLine(), line(2, "Coca", 2, 3, TVA20, false, List.of(), List.of())));

        new PrinterHelper().printCaisseTickets(order.getNumero_order(), order, "");

        String text = TestSupport.printed(cash, DRAWER);
        assertTrue(text.contains("Le Bistrot\n") && text.contains("12 rue \n") && text.contains("de la Paix \n"));
        assertTrue(text.contains("COMMANDE 12"));
        assertTrue(text.contains("SUR PLACE"));
        assertTrue(text.contains(TestSupport.lr("1  Menu Midi", "16.5   16.5", 40)
                + "   Plat" + " ".repeat(33) + "\n    Burger" + " ".repeat(30) + "\n    *Sans Oignons" + " ".repeat(23) + "\n    *Avec Bacon"));
        assertTrue(text.contains(TestSupport.lr("2  Burger", "13.5   27.0", 40) + "   *Sans Tomate"));
        assertTrue(text.contains("   *Avec Cheddar"));
        assertTrue(text.contains("Total HT: 44,55 €\n"));
        assertTrue(text.contains("TVA  10%: 3,95 €\n"));
        assertTrue(text.contains("TVA  20%: 1,00 €\n"));
        assertTrue(text.contains("NET A PAYER: 49,50 €"));
        assertTrue(text.contains("Merci et à bientôt"));
        assertTrue(text.endsWith("\u001DVB\u0000" + DRAWER));
    }

    @Test
    public void orderTicketUsesFormattedPricesAndNoHeader() throws Exception {
        AppLocal.nameRestaurant = "Le Bistrot";
        TicketInfo order = order(List.of(burgerLine()));

        new PrinterHelper().printOrderTickets(7, order, "");

        String text = TestSupport.printed(cash, "NET A PAYER: 27,00 €", "\u001DVB\u0000");
        assertTrue(text.contains("COMMANDE 7"));
        assertTrue(text.contains(TestSupport.lr("2  Burger", "13,50 € 27,00 €", 40)));
        assertTrue(text.contains("  *Sans Tomate"));
        assertFalse(text.contains("Le Bistrot"));
    }

    @Test
    public void deliveryTicketShowsCustomerAddressAndCourier() throws Exception {
        TicketInfo order = order(List.of(burgerLine()));
        AddressInfo address = new AddressInfo("3 place du Marché", "1234B", "Martin", "B", "2", "4", "42", "");

        new PrinterHelper().printLivraisonTickets(12, order, address, new LivreurInfo("Paul"), "");

        String text = TestSupport.printed(cash, "NET A PAYER: 27,00 €");
        assertTrue(text.contains(" Nom du client: Martin\n"));
        assertTrue(text.contains(" Numéro du client: 0601020304\n"));
        assertTrue(text.contains("3 place du Marché\n"));
        assertTrue(text.contains(" Code d'entrée:1234B\n"));
        assertTrue(text.contains(" Mode de paiement: CB\n"));
        assertTrue(text.contains(" Nom du livreur: Paul\n"));
        assertTrue(text.contains(TestSupport.lr(" 2.0* Burger", "27,00 €", 40)));
        assertTrue(text.contains(TestSupport.lr("TVA", "2,45 €", 40)));
    }

    /**
     * Two paid orders in the window, one pending, one paid outside it.
     */
    static PaymentsModel payments() throws Exception {
        Connection connection = TestSupport.database();
        com.telvozo.pos.forms.DataLogicSales dlSales = new com.telvozo.pos.forms.DataLogicSales(connection);
        Object[][] orders = {
            {20, "2026-03-01 12:00:00", "paid", 30.0, 1},
            {21, "2026-03-01 20:00:00", "paid", 12.0, 2},
            {22, "2026-03-01 21:00:00", "pending", 15.0, 2},
            {23, "2026-03-02 12:00:00", "paid", 3.0, 1}};
        for (Object[] o : orders) {
            TestSupport.exec(connection, "INSERT INTO TICKETS (ID, NUMERO_ORDER, DATENEW, TYPE, STATUS, TOTAL, PERSON) VALUES (?, ?, ?, 'Sur place', ?, ?, ?)",
                    o[0], o[0], Timestamp.valueOf((String) o[1]), o[2], o[3], o[4]);
        }
        for (TicketInfo ticket : dlSales.loadAllTicket(Timestamp.valueOf("2026-03-01 00:00:00"), Timestamp.valueOf("2026-03-03 00:00:00"))) {
            switch (ticket.getId()) {
                case 20:
                    ticket.setLines(List.of(line(1, "Burger", 2, 13.5, TVA10, false, List.of(), List.of()), line(2, "Coca", 1, 3, TVA20, false, List.of(), List.of())));
                    break;
                case 21:
                    ticket.setLines(List.of(line(1, "Burger", 1, 12, TVA10, false, List.of(), List.of())));
                    break;
                default:
                    ticket.setLines(List.of(line(2, "Coca", 5, 3, TVA20, false, List.of(), List.of())));
            }
            dlSales.saveLines(ticket);
        }
        TestSupport.exec(connection, "INSERT INTO PAYMENTS (TICKET, PAYMENT, TOTAL) VALUES (20, 'cash', 20), (20, 'CB', 10), (21, 'cheque', 12), (23, 'cash', 3)");
        return PaymentsModel.loadInstance(TestSupport.app(connection, null), Timestamp.valueOf("2026-03-01 06:00:00"), Timestamp.valueOf("2026-03-02 03:00:00"));
    }

    @Test
    public void dayReportPrintsTheSalesOfThePaidOrders() throws Exception {
        new PrinterHelper().printZDay(payments(), "", true, true);

        String text = TestSupport.printed(cash, "Total NET", "\u001DVB\u0000");
        assertTrue(text.contains("Rapport du jour"));
        String[][] rows = {{"1  Burger", "12.0   12.0"}, {"2  Burger", "13.5   27.0"}, {"1  Coca", "3.0 3.0"}, {"Total ", "42,00 €"},
            {"1  Boissons", "3.0"}, {"3  Plats", "39.0"}, {"10%", "3.55"}, {"20%", "0.5"}, {"Total", "4,05 €"},
            {"CB", "10,00 €"}, {"cash", "20,00 €"}, {"cheque", "12,00 €"}, {"Gérant", "30,00 €"}, {"Serveur", "12,00 €"},
            {"Commandes", "2"}, {"Payments", "3"}, {"Total HT", "37,95 €"}, {"Total NET", "42,00 €"}};
        int at = 0;
        for (String[] row : rows) {
            int found = text.indexOf(TestSupport.lr(row[0], row[1], 40), at);
            assertTrue(row[0], found >= at);
            at = found;
        }
    }

    @Test
    public void monthReportWithoutDetailLeavesOutProductsAndUsers() throws Exception {
        new PrinterHelper().printZMonth(payments(), "mars 2026", "", false, false);

        String text = TestSupport.printed(cash, TestSupport.lr("Total NET", "42,00 €", 40), "\u001DVB\u0000");
        assertTrue(text.contains("Mois du mars 2026"));
        assertTrue(text.contains(TestSupport.lr("cash", "20,00 €", 40)));
        assertFalse(text.contains("Produits"));
        assertFalse(text.contains("Gérant"));
    }

    @Test
    public void closingSummaryIsOneCentredBlock() throws Exception {
        CaisseInfo caisse = new CaisseInfo(new AppUser(1, "Gérant", "1"), new AppUser(2, "Serveur", "2"),
                Timestamp.valueOf("2026-03-01 09:00:00"), Timestamp.valueOf("2026-03-02 02:30:00"), 150.0);

        new PrinterHelper().printSummary(payments(), caisse);

        String text = TestSupport.printed(cash, "Fond de caisse:150.0");
        assertTrue(TestSupport.raw(cash).startsWith("\u001B@\u001Bt\u0010\u001Ba\u0001\u001D!\u0000Fermeture de la caisse"));
        assertTrue(text.contains("Ouverte par Gérant"));
        assertTrue(text.contains("le 01/03/2026 - 09:00"));
        assertTrue(text.contains("Fermée par Serveur"));
        assertTrue(text.contains("CA total: 42,00 €"));
        assertTrue(text.contains("TVA 10% : 3,55 €"));
        assertTrue(text.contains("cheque : 12,00 €"));
        assertTrue(text.contains("Serveur : 12,00 €"));
        assertTrue(text.endsWith("\u001DVB\u0000"));
    }

    @Test
    public void drawerAndCreditNoteGoToTheCashPrinter() throws Exception {
        new PrinterHelper().openCashDrawer();
        new PrinterHelper().printAvoir(12.5);

        TestSupport.printed(cash, "Merci et à bientôt\n\n\u001DVB\u0000");
        String text = TestSupport.raw(cash);
        assertTrue(text.startsWith("\u001B@\u001Bt\u0010" + "\u001Ba\u0000\u001D!\u0000" + DRAWER + "\u001B@\u001Bt\u0010\u001Ba\u0001\u001D!\u0001Bienvenue"));
        assertTrue(text.contains("\u001Ba\u0000\u001D!\u0011\nAVOIR: 12,50 €\n"));
    }

    @Test
    public void networkPrinterGetsTheTicketOnPort9100() throws Exception {
        try (ServerSocket listener = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"))) {
            CompletableFuture<byte[]> received = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = listener.accept(); InputStream in = socket.getInputStream()) {
                    return in.readAllBytes();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            TestSupport.cashPrinter(new PrinterInfo(1, "Caisse", null, "127.0.0.1", "Réseau", 40, 1));

            new PrinterHelper().printAvoir(5.0);

            String text = new String(received.get(), TestSupport.CP1252);
            assertTrue(text.contains("AVOIR: 5,00 €"));
        }
    }

    /**
     * Waits for the notification of that message, seen on the screen: its red at its corner.
     */
    private static String notified(String message) throws Exception {
        Robot robot = new Robot();
        return TestSupport.waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof NotifyWindow && window.isShowing()
                        && !TestSupport.find((NotifyWindow) window, JLabel.class, l -> message.equals(l.getText())).isEmpty()) {
                    Point corner = window.getLocationOnScreen();
                    return robot.getPixelColor(corner.x + 3, corner.y + 3).equals(new Color(192, 57, 43)) ? message : null;
                }
            }
            return null;
        });
    }

    @Test
    public void aPrinterWithNoTypeOrNoDeviceShowsTheErrorNotificationOverAModalDialog() throws Exception {
        JDialog dialog = new JDialog((Frame) null, true);
        dialog.setSize(600, 400);
        dialog.setLocationRelativeTo(null);
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        TestSupport.waitFor(dialog::isShowing);
        try {
            TestSupport.cashPrinter(new PrinterInfo(1, "Caisse", "/tmp/x", null, null, 40, 1));
            new PrinterHelper().openCashDrawer();
            notified("L'ouverture du tiroir caisse a échoué.");

            TestSupport.cashPrinter(new PrinterInfo(1, "Caisse", "/nonexistent/dir/lp0", null, "Serial", 40, 1));
            new PrinterHelper().printAvoir(3.0);
            notified("L'impression d'un avoir de 3,00 € a échoué.");
        } finally {
            TestSupport.onEdt(dialog::dispose);
        }
    }

    @Test
    public void linesArePaddedAndCutToTheTicketWidth() {
        PrinterHelper.TICKET_WIDTH = 32;
        StringBuilder sb = new StringBuilder();
        PrinterHelper.appendLine(sb, "\n%s%s\n", "AVOIR: ", "5,00 €");
        assertEquals("\nAVOIR: 5,00 €\n" + " ".repeat(17) + "\n", sb.toString());
        sb.setLength(0);
        PrinterHelper.appendLine2(sb, "%s", "x".repeat(40));
        assertEquals("x".repeat(40) + "\n", sb.toString());

        PrinterHelper.AVAILABLE_WIDTH = 10;
        assertEquals("0123456789", PrinterHelper.formatMax("0123456789ABC"));
        assertEquals("short", PrinterHelper.formatMax("short"));

        Ticket2 ticket = new Ticket2(20, 5);
        ticket.addNewLine(3, "Salade César au poulet", new Object[]{"9,50 €"});
        ticket.addLineOfDashes();
        assertArrayEquals("\u001B@\u001Bt\u0010\u001Ba\u0000Salade César  9,50 €\n\u001Ba\u0000-----\n".getBytes(TestSupport.CP1252), ticket.getBytes());
    }
}
