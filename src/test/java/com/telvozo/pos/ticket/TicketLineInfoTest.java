/*
 * Checks how a ticket line groups its menu choices into courses and products, and the texts and
 * flags that printNamePanier sets. It also checks the formats of units and amounts, and that
 * copying a menu line keeps its menu flag and rate.
 */
package com.telvozo.pos.ticket;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TicketLineInfoTest {

    static final TaxInfo TVA10 = new TaxInfo("TVA10", "10%", "REDUIT", null, null, 0.10, false, 1);

    /**
     * Arguments are taken course first, then product, then choice, and are passed to ItemOrderInfo
     * in its own order.
     */
    static ItemOrderInfo item(int carte, String carteName, int product, String productName, int id, String name) {
        return new ItemOrderInfo(carte, product, id, name, productName, carteName);
    }

    static TicketLineInfo line(String name, double units, double price, List<ItemOrderInfo> ingredients, List<ItemOrderInfo> supplements, boolean menu) {
        // The lists are copied into ArrayLists so the line gets modifiable lists even when given
        // List.of; every line uses TVA10, product 1 and a rate of 0.10.
        return new TicketLineInfo(1, name, "REDUIT", units, price, TVA10, new ArrayList<>(ingredients), new ArrayList<>(supplements), menu, 0.10);
    }

    @Test
    public void getSupplementsMenuGroupsChoicesByCourseThenProduct() {
        TicketLineInfo menu = line("Menu", 1, 15, List.of(
                item(1, "Plat", 1, "Burger", 1, "Oignons"),
                item(2, "Dessert", 5, "Tiramisu", 9, "Cacao"),
                item(1, "Plat", 1, "Burger", 2, "Tomate")), List.of(
                item(1, "Plat", 1, "Burger", 1, "Bacon"),
                item(1, "Plat", 4, "Salade", 3, "Poulet"),
                item(3, "Boisson", 2, "Coca", 4, "Glaçons")), true);

        List<CarteOrder> cartes = menu.getSupplementsMenu();

        // Courses are expected in order of first appearance across ingredients then supplements:
        // Plat, Dessert, Boisson. Inside Plat, Burger gathers its two ingredients and Bacon, while
        // Salade has only a supplement.
        assertEquals(3, cartes.size());
        assertEquals("Plat", cartes.get(0).getName());
        List<ProductOrder> plats = cartes.get(0).getListProducts();
        assertEquals(2, plats.size());
        assertEquals("Burger", plats.get(0).getName());
        assertEquals(List.of("Oignons", "Tomate"), plats.get(0).getListIngredient());
        assertEquals(List.of("Bacon"), plats.get(0).getListOptions());
        assertEquals("Salade", plats.get(1).getName());
        assertEquals(List.of(), plats.get(1).getListIngredient());
        assertEquals(List.of("Poulet"), plats.get(1).getListOptions());
        assertEquals("Dessert", cartes.get(1).getName());
        assertEquals(List.of("Cacao"), cartes.get(1).getListProducts().get(0).getListIngredient());
        assertEquals("Boisson", cartes.get(2).getName());
        assertEquals(List.of("Glaçons"), cartes.get(2).getListProducts().get(0).getListOptions());
    }

    @Test
    public void printNamePanierSetsTheSansAndAvecTexts() {
        TicketLineInfo plain = line("Fish & Chips", 1, 10, List.of(item(-1, null, -1, null, 1, "Oignons"), item(-1, null, -1, null, 2, "Tomate")), List.of(), false);
        // The name comes back with & escaped as &amp;. The call sets the Sans flag from the
        // ingredients and the Avec flag from the supplements, and the flags are read only after
        // it.
        assertEquals("Fish &amp; Chips", plain.printNamePanier());
        assertTrue(plain.isSans());
        assertFalse(plain.isAvec());
        // Each name is followed by a comma and a space, the last one included.
        assertEquals("Sans: Oignons, Tomate, ", plain.printSansString());

        TicketLineInfo menu = line("Menu", 1, 15, List.of(), List.of(item(1, "Plat", 1, "Burger", 1, "Bacon")), true);
        menu.printNamePanier();
        assertFalse(menu.isSans());
        assertTrue(menu.isAvec());
        assertEquals("Avec: Bacon, ", menu.printAvecString());

        TicketLineInfo none = line("Coca", 1, 3, List.of(), List.of(), false);
        none.printNamePanier();
        assertFalse(none.isSans());
        assertFalse(none.isAvec());

        TicketLineInfo next = new TicketLineInfo();
        next.setNext(true);
        // A follow-on line prints the separator as its name and empty units, price and value.
        assertEquals("---------Faire Suivre-------------", next.printNamePanier());
        assertEquals("", next.printMultiply());
        assertEquals("", next.printPrice());
        assertEquals("", next.printValue());
    }

    @Test
    public void printFormatsShowUnitsAndAmounts() {
        TicketLineInfo line = line("Burger", 2, 13.5, List.of(), List.of(), false);
        // Whole units print without decimals and 1,5 prints with a comma; the value is 2 x 13,50 =
        // 27,00.
        assertEquals("2", line.printMultiply());
        assertEquals("13,50 €", line.printPrice());
        assertEquals("27,00 €", line.printValue());
        assertEquals("10%", line.printTaxRate());
        line.setMultiply(1.5);
        assertEquals("1,5", line.printMultiply());
    }

    @Test
    public void copyTicketLineOfAMenuLineIsAMenuLineWithItsRate() throws Exception {
        TicketLineInfo menu = line("Menu", 1, 15, List.of(item(1, "Plat", 1, "Burger", 1, "Oignons")), List.of(), true);

        TicketLineInfo copy = menu.copyTicketLine();

        assertTrue(copy.isMenu());
        // The rate is read by reflection from the field named rate, so the test fails if the copy
        // drops it.
        java.lang.reflect.Field rate = TicketLineInfo.class.getDeclaredField("rate");
        rate.setAccessible(true);
        assertEquals(0.10, rate.getDouble(copy), 0.0);
        assertEquals(1, copy.getSupplementsMenu().size());
    }
}
