package com.telvozo.test;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.AppUserView;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.ticket.PrinterInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import static org.junit.Assert.fail;

/**
 * Shared by the tests: an in-memory database built from the program's scripts, an AppView over
 * it, printers writing to files, and the Swing helpers that drive the dialogs.
 */
public final class TestSupport {

    public static final Charset CP1252 = Charset.forName("windows-1252");
    /**
     * Each call takes a new number, so every test gets its own database and never sees another
     * test's rows.
     */
    private static final AtomicInteger DATABASES = new AtomicInteger();

    private TestSupport() {
    }

    /**
     * A new in-memory database with the schema and the catalogue of sample.sql, without its orders.
     */
    public static Connection database() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive when connections close, until the
        // JVM ends. MODE=MySQL turns on H2's MySQL compatibility mode for the scripts.
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:test" + DATABASES.incrementAndGet() + ";MODE=MySQL;DB_CLOSE_DELAY=-1", "sa", "");
        DataLogicSales dlSales = new DataLogicSales(connection);
        dlSales.runScript("/schema.sql");
        dlSales.runScript("/sample.sql");
        // Only the orders are cleared, so the schema and the catalogue from sample.sql stay.
        exec(connection, "DELETE FROM PAYMENTS");
        exec(connection, "DELETE FROM TICKETS");
        return connection;
    }

    public static void exec(Connection connection, String sql, Object... params) throws SQLException {
        try (var ps = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters count from 1.
                ps.setObject(i + 1, params[i]);
            }
            ps.executeUpdate();
        }
    }

    public static AppView app(Connection connection, AppUser user) {
        DataLogicSales dlSales = new DataLogicSales(connection);
        DataLogicSystem dlSystem = new DataLogicSystem(connection);
        AppUserView userView = () -> user;
        return new AppView() {
            @Override
            public Object getBean(String className) {
                // Any other class name gives null.
                return className.equals(DataLogicSales.class.getName()) ? dlSales : className.equals(DataLogicSystem.class.getName()) ? dlSystem : null;
            }

            @Override
            public AppUserView getAppUserView() {
                return userView;
            }
        };
    }

    /**
     * A USB printer of the given width whose device is a new temporary file.
     */
    public static PrinterInfo filePrinter(int id, int width) throws IOException {
        File device = File.createTempFile("printer", ".bin");
        device.deleteOnExit();
        return new PrinterInfo(id, "P" + id, device.getPath(), null, "USB", width, 1);
    }

    /**
     * Makes the given printer the cash printer, with the receipt header lines cleared.
     */
    public static void cashPrinter(PrinterInfo printer) {
        // These are static fields, so the setting lasts for all later tests in the same JVM.
        AppLocal.printerCaisse = printer;
        AppLocal.nameRestaurant = null;
        AppLocal.addressRestaurant = null;
        AppLocal.phoneRestaurant = null;
        AppLocal.footer = null;
    }

    public static String raw(PrinterInfo printer) {
        try {
            // A missing or unreadable device gives an empty string, so printed keeps waiting
            // instead of failing at once.
            return new String(Files.readAllBytes(new File(printer.getNamePrinter()).toPath()), CP1252);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The text of ESC/POS bytes, without the commands of reset, code page, alignment, size, bold
     * and reverse; cut and drawer commands stay.
     */
    public static String plain(String raw) {
        return raw.replaceAll("(?s)\u001B@|[\u001B\u001D][atE!B].", "");
    }

    /**
     * Waits until the printer's device holds text containing every part, and returns that text
     * (see plain).
     */
    public static String printed(PrinterInfo printer, String... parts) throws Exception {
        return waitFor(() -> {
            String text = plain(raw(printer));
            for (String part : parts) {
                if (!text.contains(part)) {
                    return null;
                }
            }
            return text;
        });
    }

    /**
     * The left text and the right text on one line of that width.
     */
    public static String lr(String left, String right, int width) {
        // For lr("TOTAL", "12.50", 20), ten spaces go between the two texts. If the texts are
        // longer than the width, repeat throws on the negative count.
        return left + " ".repeat(width - left.length() - right.length()) + right + "\n";
    }

    public static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        // 200 tries 50 ms apart give about ten seconds. Both null and Boolean.FALSE count as not
        // yet.
        for (int i = 0; i < 200; i++) {
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        // fail throws, so the return below is never reached.
        fail("timed out");
        return null;
    }

    public static void onEdt(Runnable action) throws Exception {
        // invokeAndWait throws if it is called on the event dispatch thread itself.
        SwingUtilities.invokeAndWait(action);
    }

    public static void click(AbstractButton button) throws Exception {
        // If the click opens a modal dialog, this returns only once the dialog closes. To drive
        // such a dialog, click from another thread and use showing.
        onEdt(button::doClick);
    }

    /**
     * Waits for a showing window of that class, opened by a call on another thread.
     */
    public static <W extends Window> W showing(Class<W> type) throws InterruptedException {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            return null;
        });
    }

    public static <T extends Component> List<T> find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        // The search is depth-first, and the root itself is never tested.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type, test));
            }
        }
        return found;
    }

    /**
     * When several buttons match, the first in depth-first order wins.
     */
    public static <T extends AbstractButton> T button(Container root, String text) {
        List<AbstractButton> found = find(root, AbstractButton.class, b -> text.equals(b.getText()));
        if (found.isEmpty()) {
            fail("no button " + text);
        }
        // The cast is not checked here. A wrong T fails with ClassCastException where the caller
        // assigns the result.
        @SuppressWarnings("unchecked")
        T button = (T) found.get(0);
        return button;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws Exception {
        // Only fields declared by the runtime class itself are found, not inherited ones.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }
}
