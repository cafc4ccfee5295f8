/*
 * Drives the product line edit dialog through its buttons and checks the line it hands back. open
 * starts the blocking showMessage on a pool thread and keeps the showing dialog, so that choice,
 * click and price can reach its buttons and labels. The returned future completes when the dialog
 * closes. The tests cover a plain product's choices, quantity and note, a menu's choices kept per
 * course and product with image icons, and closing, an optionless product and a line without tax.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.CustomJButton;
import com.telvozo.data.gui.OptionJButton;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.CarteOrder;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.test.TestSupport;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class JProductLineEditTest {

    /**
     * This 10% rate is given to every line built here; showMessage refuses a line without a tax,
     * as the last test checks.
     */
    static final TaxInfo TVA10 = new TaxInfo("TVA10", "10%", "REDUIT", null, null, 0.10, false, 1);
    static final Color CHOSEN = new Color(89, 171, 227);

    private Connection connection;
    private AppView app;
    private JProductLineEdit dialog;

    @Before
    public void setUp() throws Exception {
        connection = TestSupport.database();
        app = TestSupport.app(connection, null);
    }

    private CompletableFuture<TicketLineInfo> open(TicketLineInfo line) throws Exception {
        // showMessage does not return until the dialog closes, so it runs on a pool thread and the
        // test thread stays free to click; the future then holds the returned line.
        CompletableFuture<TicketLineInfo> result = CompletableFuture.supplyAsync(() -> {
            try {
                return JProductLineEdit.showMessage(null, app, line);
            } catch (Exception e) {
                // Supplier cannot throw checked exceptions, so a failure is wrapped and completes
                // the future exceptionally, surfacing in result.get.
                throw new IllegalStateException(e);
            }
        });
        dialog = TestSupport.showing(JProductLineEdit.class);
        return result;
    }

    private CustomJButton choice(String name) {
        // A button matches on its exact text or on the name standing between tags, for labels
        // written as HTML.
        List<CustomJButton> found = TestSupport.find(dialog, CustomJButton.class, b -> b.getText().equals(name) || b.getText().contains(">" + name + "<"));
        // Zero or several matches fail the test, so a click never lands on one of two buttons with
        // the same name.
        if (found.size() != 1) {
            fail(found.size() + " buttons " + name);
        }
        return found.get(0);
    }

    private void click(String name) throws Exception {
        TestSupport.click(choice(name));
    }

    private String price() throws Exception {
        return ((JLabel) TestSupport.field(dialog, "labelPrice")).getText();
    }

    private static TicketLineInfo line(int product, String name, double price) {
        // Product 3 is built as a menu line, the others as plain products, each with one unit and
        // a zero rate.
        return new TicketLineInfo(product, name, "REDUIT", 1, price, TVA10, new ArrayList<>(), new ArrayList<>(), product == 3, 0.0);
    }

    @Test
    public void editsTheChoicesQuantityAndNoteOfAProduct() throws Exception {
        TicketLineInfo burger = line(1, "Burger", 12);
        CompletableFuture<TicketLineInfo> result = open(burger);

        // Trace from a base of 12: Bacon gives 13,50, so it adds 1,50; Cheddar and then a second
        // Bacon click, which removes Bacon, give 13,00, so Cheddar adds 1,00.
        click("Bacon");
        assertEquals("13,50 €", price());
        click("Cheddar");
        click("Bacon");
        assertEquals("13,00 €", price());
        click("Tomate");
        // The two clicks on Oignons cancel each other, leaving Tomate as the only chosen
        // ingredient.
        click("Oignons");
        click("Oignons");
        assertEquals(CHOSEN, choice("Tomate").getBackground());
        TestSupport.click(TestSupport.button(dialog, "+"));
        TestSupport.click(TestSupport.button(dialog, "+"));
        TestSupport.click(TestSupport.button(dialog, "-"));
        assertEquals(" x 2", ((JLabel) TestSupport.field(dialog, "labelQtt")).getText());
        TestSupport.onEdt(() -> TestSupport.find(dialog, JTextArea.class, t -> true).get(0).setText("bien cuit"));
        TestSupport.click(TestSupport.button(dialog, "Mettre à jour"));

        TicketLineInfo edited = result.get(10, TimeUnit.SECONDS);
        assertNotSame(burger, edited);
        // The price stays per unit, 12 plus Cheddar's 1,00, and is not multiplied by the 2 units
        // (1 + 1 + 1 - 1).
        assertEquals(13.0, edited.getPrice(), 1e-9);
        assertEquals(2.0, edited.getMultiply(), 0.0);
        assertEquals("bien cuit", edited.getNote());
        assertEquals(List.of("Cheddar"), names(edited.getListSupplements()));
        assertEquals(List.of("Tomate"), names(edited.getListIngredients()));
        assertEquals("Burger", edited.getProductName());
    }

    private static List<String> names(List<ItemOrderInfo> items) {
        List<String> names = new ArrayList<>();
        for (ItemOrderInfo item : items) {
            names.add(item.getNameSupplement());
        }
        return names;
    }

    @Test
    public void keepsTheChoicesOfAMenuPerCourseAndProduct() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        new File(home, "images/products").mkdirs();
        // Product 1's PATH holds only the file name, and the test expects the image to be read
        // from images/products under user.home.
        ImageIO.write(new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB), "png", new File(home, "images/products/burger.png"));
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());
        TestSupport.exec(connection, "UPDATE PRODUCTS SET PATH = ? WHERE ID = 1", "burger.png");
        CompletableFuture<TicketLineInfo> result = open(line(3, "Menu Midi", 15));
        // user.home is restored only once the dialog is showing, after the icons have been read
        // from the temporary home, which turns 96x48 into 48x24.
        System.setProperty("user.home", userHome);
        assertEquals(48, choice("Burger").getIcon().getIconWidth());
        assertEquals(24, choice("Burger").getIcon().getIconHeight());

        click("Burger");
        click("Bacon");
        TestSupport.click(TestSupport.button(dialog, "Dessert"));
        click("Tiramisu");
        TestSupport.click(TestSupport.button(dialog, "Plat"));
        click("Salade César");
        click("Tomate");
        TestSupport.click(TestSupport.button(dialog, "Plat"));
        click("Burger");
        assertEquals(CHOSEN, choice("Bacon").getBackground());
        // Tomate was picked for Salade César, not for Burger, so on Burger's screen its button
        // shows a colour other than CHOSEN.
        assertEquals(new Color(129, 207, 224), choice("Tomate").getBackground());
        // The menu's 15 plus 1,50 for Bacon; Tomate and Tiramisu add nothing.
        assertEquals("16,50 €", price());
        TestSupport.click(TestSupport.button(dialog, "Mettre à jour"));

        List<CarteOrder> cartes = result.get(10, TimeUnit.SECONDS).getSupplementsMenu();
        // Only Plat comes back because Tiramisu was picked with no ingredient or supplement.
        // Salade César, whose choice is an ingredient, comes before Burger, whose choice is a
        // supplement, as in the grouping checked in TicketLineInfoTest.
        assertEquals(1, cartes.size());
        assertEquals("Plat", cartes.get(0).getName());
        assertEquals("Salade César", cartes.get(0).getListProducts().get(0).getName());
        assertEquals(List.of("Tomate"), cartes.get(0).getListProducts().get(0).getListIngredient());
        assertEquals("Burger", cartes.get(0).getListProducts().get(1).getName());
        assertEquals(List.of("Bacon"), cartes.get(0).getListProducts().get(1).getListOptions());
    }

    @Test
    public void closingGivesNullAndLeavesTheLineAsItWasAndALineWithoutTaxIsRefused() throws Exception {
        CompletableFuture<TicketLineInfo> result = open(line(2, "Coca", 3));
        // Coca offers no option buttons, and closing the window without updating gives null.
        assertEquals(0, TestSupport.find(dialog, OptionJButton.class, b -> true).size());
        TestSupport.onEdt(dialog::dispose);
        assertNull(result.get(10, TimeUnit.SECONDS));
        TicketLineInfo burger = line(1, "Burger", 12);
        result = open(burger);
        click("Bacon");
        click("Tomate");
        TestSupport.onEdt(dialog::dispose);
        assertNull(result.get(10, TimeUnit.SECONDS));
        // The clicks made before closing must leave the caller's line lists empty.
        assertEquals(List.of(), burger.getListSupplements());
        assertEquals(List.of(), burger.getListIngredients());

        TicketLineInfo noTax = new TicketLineInfo(1, "Burger", "REDUIT", 1, 12, null, new ArrayList<>(), new ArrayList<>(), false, 0.0);
        try {
            // Called on the test thread, so the exception must come before any modal dialog opens,
            // or the call would block.
            JProductLineEdit.showMessage(null, app, noTax);
            fail();
        } catch (BasicException e) {
            assertEquals(AppLocal.getIntString("message.cannotcalculatetaxes"), e.getMessage());
        }
    }
}
