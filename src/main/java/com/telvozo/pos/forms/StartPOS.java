/*
 * Starts the till by sharing one JDBC connection between the two data-logic objects, which are
 * kept by class name for getBean. The constructor works in a fixed order: it connects, creates and
 * fills the database when there is no PEOPLE table, copies the settings into AppLocal's static
 * fields, picks the order to resume, and only then builds the window around the sales panel.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.printer.DeviceTicket;
import com.telvozo.pos.printer.DisplayCustomer;
import com.telvozo.pos.sales.JPanelTicket;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The program: reads procaisse.properties, opens the database (creating it with sample data when
 * empty) and shows the sales panel on the newest pending order.
 */
public class StartPOS extends JFrame implements AppView, AppUserView {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> beans = new HashMap<>();

    public StartPOS(Properties settings) throws SQLException, BasicException {
        super(AppLocal.APP_NAME + " " + AppLocal.APP_VERSION);
        // The connection stays open for the life of the program; nothing in this class closes it.
        Connection connection = DriverManager.getConnection(settings.getProperty("db.url"), settings.getProperty("db.user"), settings.getProperty("db.password"));
        DataLogicSales dlSales = new DataLogicSales(connection);
        DataLogicSystem dlSystem = new DataLogicSystem(connection);
        beans.put(DataLogicSales.class.getName(), dlSales);
        beans.put(DataLogicSystem.class.getName(), dlSystem);
        // Only the presence of a table named PEOPLE is checked, so when it exists the schema and
        // the sample are both skipped.
        if (!connection.getMetaData().getTables(null, null, "PEOPLE", null).next()) {
            createSample(dlSales);
        }

        // A missing or non-numeric value for any of the four parsed keys makes parseInt throw
        // NumberFormatException, which main's handler does not catch; an unknown id leaves the
        // user or the printer null.
        AppLocal.user = dlSystem.getPeopleById(Integer.parseInt(settings.getProperty("user.id")));
        AppLocal.printerCaisse = dlSales.getPrinterByID(Integer.parseInt(settings.getProperty("printer.caisse")));
        AppLocal.dateStart = Integer.parseInt(settings.getProperty("day.start"));
        AppLocal.dateEnd = Integer.parseInt(settings.getProperty("day.end"));
        AppLocal.nameRestaurant = settings.getProperty("restaurant.name");
        AppLocal.addressRestaurant = settings.getProperty("restaurant.address");
        AppLocal.phoneRestaurant = settings.getProperty("restaurant.phone");
        AppLocal.footer = settings.getProperty("ticket.footer");

        // The field is reset before the scan. Orders come oldest first, so each pending order
        // overwrites the last one and the newest pending order is kept.
        AppLocal.ticket = null;
        for (TicketInfo ticket : dlSales.loadAllTicket(new Date(0), new Date())) {
            if ("pending".equals(ticket.getStatus())) {
                AppLocal.ticket = ticket;
            }
        }
        if (AppLocal.ticket == null) {
            // With no pending order a fresh one is started, with id -1, number 0, the current
            // user, and no table, customer or payment mode.
            AppLocal.ticket = new TicketInfo(-1, 0, new Date(), "Sur place", "pending", 0.0, AppLocal.user, null, null, null);
        } else {
            // loadAllTicket returns orders without lines, so the lines of the resumed order are
            // loaded here.
            AppLocal.ticket.setLines(dlSales.loadLines(AppLocal.ticket.getId()));
        }

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().add(new JPanelTicket(this, new DisplayCustomer(new DeviceTicket())));
        setSize(800, 600);
        setLocationRelativeTo(null);
    }

    /**
     * Creates the tables and the sample data: the catalogue and two orders from sample.sql, and
     * the lines of the orders, stored through TicketLineInfo.
     */
    private static void createSample(DataLogicSales dlSales) throws BasicException {
        // schema.sql must run before sample.sql, which fills its tables.
        dlSales.runScript("/schema.sql");
        dlSales.runScript("/sample.sql");
        TaxInfo tva10 = new TaxInfo("TVA10", "10%", "REDUIT", null, null, 0.10, false, 1);
        TaxInfo tva20 = new TaxInfo("TVA20", "20%", "NORMAL", null, null, 0.20, false, 2);
        // A paid order gets a menu at 15.00 and one Coca. Any other order gets a menu with one
        // ingredient and one supplement choice, a burger line of 2 units with a note, and a Coca
        // whose multiply is set to 2.0.
        for (TicketInfo ticket : dlSales.loadAllTicket(new Date(0), new Date())) {
            // The Coca line is built anew for each order, so setMultiply on one order's line
            // leaves the others unchanged.
            TicketLineInfo coca = new TicketLineInfo(2, "Coca", "NORMAL", 1.0, 3.00, tva20, List.of(), List.of(), false, 0.0);
            if ("paid".equals(ticket.getStatus())) {
                TicketLineInfo menu = new TicketLineInfo(3, "Menu Midi", "REDUIT", 1.0, 15.00, tva10, List.of(), List.of(), true, 0.0);
                ticket.setLines(List.of(menu, coca));
            } else {
                TicketLineInfo menu = new TicketLineInfo(3, "Menu Midi", "REDUIT", 1.0, 16.50, tva10,
                        List.of(new ItemOrderInfo(1, 1, 1, "Oignons", "Burger", "Plat")),
                        List.of(new ItemOrderInfo(1, 1, 1, "Bacon", "Burger", "Plat")), true, 0.0);
                TicketLineInfo burger = new TicketLineInfo(1, "Burger", "REDUIT", 2.0, 13.50, tva10,
                        List.of(new ItemOrderInfo(-1, -1, 2, "Tomate", null, null)),
                        List.of(new ItemOrderInfo(-1, -1, 1, "Bacon", null, null)), false, 0.0);
                burger.setNote("bien cuit sans sel");
                coca.setMultiply(2.0);
                ticket.setLines(List.of(menu, burger, coca));
            }
            // Only lines are inserted here; the orders already exist from sample.sql.
            dlSales.saveLines(ticket);
        }
    }

    /**
     * @return the working directory's procaisse.properties, else the one shipped with the program
     */
    public static Properties loadSettings() throws IOException {
        File file = new File("procaisse.properties");
        Properties settings = new Properties();
        // A file in the working directory wins over the bundled resource, and either one is read
        // as UTF-8, not as the ISO-8859-1 that Properties.load(InputStream) assumes.
        try (InputStream in = file.exists() ? new FileInputStream(file) : StartPOS.class.getResourceAsStream("/procaisse.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return settings;
    }

    @Override
    public Object getBean(String className) {
        // Keys are the fully qualified class names stored in the constructor; any other name gives
        // null.
        return beans.get(className);
    }

    @Override
    public AppUserView getAppUserView() {
        return this;
    }

    @Override
    public AppUser getUser() {
        return AppLocal.user;
    }

    public static void main(String[] args) throws IOException {
        Properties settings = loadSettings();
        // The frame and its database work are built on the Swing event thread; on an SQL or
        // BasicException the cause is logged and the program exits with status 1.
        SwingUtilities.invokeLater(() -> {
            try {
                new StartPOS(settings).setVisible(true);
            } catch (SQLException | BasicException e) {
                Logger.getLogger(StartPOS.class.getName()).log(Level.SEVERE, "Cannot open the database", e);
                System.exit(1);
            }
        });
    }
}
