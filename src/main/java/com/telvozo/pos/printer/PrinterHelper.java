/*
 * Builds restaurant tickets and sends them to receipt printers: per-printer kitchen slips for new
 * and modified orders, cashier receipts, plain order copies, delivery slips, daily and monthly
 * sales reports, a register-closing summary, credit notes and a bare drawer-open command. Each
 * print method first writes the shared static TICKET_WIDTH and AVAILABLE_WIDTH for its target
 * printer. It then fills a Ticket2 line by line, or a StringBuilder wrapped in PrinterCommand and
 * Ticket objects, and ends by calling printTicket, which picks the ActionPrint transport from the
 * printer's type string. The constructor must run before any of this: it captures the cashier
 * printer from AppLocal and assigns the static configuration fields, which all instances share and
 * each new instance overwrites. The static helpers formatMax and appendLine read the width fields,
 * so their output depends on whichever print method set them last.
 */
package com.telvozo.pos.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.ticket.AddressInfo;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.CarteOrder;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductOrder;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;

public class PrinterHelper {

    /**
     * Alignment codes passed unchanged to Ticket2.align, Ticket2.addNewLine and
     * PrinterCommand.Builder.align; their effect rests on those classes.
     */
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_RIGHT = 2;

    public static final int LOGO_WIDTH = 256;
    public static final int LOGO_HEIGHT = 256;


    /**
     * Shared formatters: the full one gives day/month/year, a dash, then 24-hour time and stamps
     * the tickets; dateFormatter gives the date alone for the daily report heading.
     */
    private static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
    private static final SimpleDateFormat dateMonthFormatter = new SimpleDateFormat("MMMM yyyy");
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
    //printer var
    public static String barIP;
    public static int numKitchenTickets;
    public static int numBarTickets;
    public static String barTicketHeader;
    public static String barTicketFooter;
    public static String avoirTicketFooter;
    public static boolean printLogo;
    // variable printer choix
    public static String barConnexion;
    public static String defaultKitchenConnexion;
    public static String barUsbDevice;
    public static String defaultKitchenUsbDevice;
    /**
     * Character width of the cashier printer, copied once in the constructor; it also fixes the
     * length of LINE_OF_DASHES and LINE_OF_STARS.
     */
    public static int CUSTOMER_TICKET_WIDTH;
    /**
     * Fixed at 40 by the constructor; the cashier, order, delivery and report methods size their
     * Ticket2 with it, and the delivery and report methods also use it as TICKET_WIDTH.
     */
    public static int KITCHEN_TICKET_WIDTH;
    /**
     * Kept 17 columns below CUSTOMER_TICKET_WIDTH and computed once in the constructor, so a
     * 48-column cashier printer gives 31.
     */
    public static int AVAILABLE_CUSTOMER_WIDTH;

    public static int MIN_TICKET_LINES;
    /**
     * A run of '-' exactly CUSTOMER_TICKET_WIDTH long, built once in the constructor; printSummary
     * prints it as a separator.
     */
    public static String LINE_OF_DASHES;
    public static String LINE_OF_STARS;

    public static boolean HAS_CASH_DRAWER;
    public static boolean PRINT_GIVE_BACK;
    public static boolean BOLDER_KITCHEN_TICKET;
    /**
     * Width of the ticket currently being built, in characters. Every print method that pads or
     * formats lines assigns it on entry, and the padding loops, appendLine and the format helpers
     * read it, so any new method that formats text must set it first.
     */
    public static int TICKET_WIDTH;
    /**
     * Limit applied by formatMax. It starts at 0 because the constructor never assigns it, so
     * formatMax turns any non-empty text into an empty string until a print method has set it.
     */
    public static int AVAILABLE_WIDTH;
    private static boolean printDeliveryTicketAlsoInKitchen;
    public static boolean CASH_DRAWER_ON_OXHOO;

    public static boolean ADD_DESCRIPTION_ON_KICTHEN_TICKETS;//variable kitchen ticket
    public static boolean ADD_TOTAL_ON_KICTHEN_TICKETS;
    public static boolean SINGLE_ORDER_TYPE;
    private static boolean DONT_PRINT_NUM_ORDER_ON_KICTHEN_TICKETS;
    private static boolean PRINT_TABLE_ON_CUSTOMER_TICKET;

    //variable ticket Z
    private static boolean ADD_CANCELED_ORDERS_ON_Z_TICKET;
    private static boolean PRINT_PAYMENTS;
    //variable des ingredients
    private static boolean PRINT_ALL_INGREDIENTS;
    private static boolean PRINT_ALLO_RESTO_ALSO_IN_KITCHEN;
    private static boolean PRINT_CUSTOMER_NAME_ON_KITCHEN;

    public static int BAR_PRINTER_BAUDRATE;
    public static int KITCHEN_PRINTER_BAUDRATE;
    public static boolean DELIVERY_SERVICES;

    /**
     * Read from AppLocal when the object is created, before the constructor body runs; the
     * constructor dereferences it at once, so AppLocal.printerCaisse must be set before any
     * PrinterHelper is built. A later reassignment of AppLocal.printerCaisse does not reach this
     * field.
     */
    PrinterInfo printerCaisse = AppLocal.printerCaisse;

    /**
     * Assigns the shared static configuration: widths taken from the cashier printer, separator
     * lines, bar header and footer, connection choices and the print flags. Because the fields are
     * static, building another instance resets any of them changed since.
     */
    public PrinterHelper() {
        MIN_TICKET_LINES = 1;
        SINGLE_ORDER_TYPE = false;

        // A null printerCaisse makes this line throw a NullPointerException, so construction fails
        // without a configured cashier printer.
        CUSTOMER_TICKET_WIDTH = printerCaisse.getWith();
        KITCHEN_TICKET_WIDTH = 40;
        AVAILABLE_CUSTOMER_WIDTH = CUSTOMER_TICKET_WIDTH - 17;

        // new char[n] holds n '\0' characters and replacing each with "-" gives exactly n dashes,
        // so a 48-column printer yields 48; a negative width would throw
        // NegativeArraySizeException.
        LINE_OF_DASHES = new String(new char[CUSTOMER_TICKET_WIDTH]).replace("\0", "-");
        LINE_OF_STARS = new String(new char[CUSTOMER_TICKET_WIDTH]).replace("\0", "#");

        barIP = "192.168.1.120";
        numKitchenTickets = 1;
        numBarTickets = 1;
        barTicketHeader = "Bienvenue\n\n";
        barTicketFooter = "Merci et à bientôt";
        avoirTicketFooter = "Merci et à bientôt";
        printLogo = false;
        // Passes the bar header and footer just assigned to Ticket2.init, so those two strings
        // must be set before this call.
        Ticket2.init(barTicketHeader, barTicketFooter);

        BOLDER_KITCHEN_TICKET = false;
        HAS_CASH_DRAWER = true;
        PRINT_GIVE_BACK = false;
        
        barConnexion = "reseau";//(to choix on reseau)
        defaultKitchenConnexion = "reseau";//(or on usb)
        barUsbDevice = "";// (or on name usb)
        defaultKitchenUsbDevice = "";
        if (barConnexion.equals("USB")) barIP = barUsbDevice;
        if (defaultKitchenConnexion.equals("USB")) printDeliveryTicketAlsoInKitchen = false;

        CASH_DRAWER_ON_OXHOO = true;

        ADD_DESCRIPTION_ON_KICTHEN_TICKETS = false;
        ADD_TOTAL_ON_KICTHEN_TICKETS = false;
        DONT_PRINT_NUM_ORDER_ON_KICTHEN_TICKETS = false;
        PRINT_TABLE_ON_CUSTOMER_TICKET = false;

        ADD_CANCELED_ORDERS_ON_Z_TICKET = false;
        PRINT_PAYMENTS = true;

        PRINT_ALL_INGREDIENTS = true;
        PRINT_ALLO_RESTO_ALSO_IN_KITCHEN = false;

        PRINT_CUSTOMER_NAME_ON_KITCHEN = false;

        BAR_PRINTER_BAUDRATE = 1;
        KITCHEN_PRINTER_BAUDRATE = 1;

        DELIVERY_SERVICES = false;
    }

    /**
     * Prints one kitchen ticket per printer in the list, each holding only the lines whose printer
     * ID matches that printer. A printer with no matching lines still gets a ticket with the
     * header, table and timestamp. Each finished ticket is sent printer.getNumber() times, so a
     * count of 0 prints nothing for that printer.
     */
    public void printKitchenTickets(TicketInfo order, String type, List<PrinterInfo> printers, List<TicketLineInfo> products) {
        // j counts printers from 1 and numPrinters is the list size, so two printers get "Ticket
        // 1/2" and "Ticket 2/2".
        int numPrinters = printers.size();
        int j = 1;
        for (PrinterInfo printer : printers) {
            // Widths come from the current printer, so formatMax and the padding below cut and
            // fill to that printer's columns; the next printer in the loop overwrites them.
            TICKET_WIDTH = printer.getWith();
            AVAILABLE_WIDTH = printer.getWith();
            Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());
            ticket.setTextSize(1, 2);
            // The leading 3, the "Ticket j/n" text and the order type go to Ticket2.addNewLine in
            // one call; the same call shape recurs for header rows across the class.
            ticket.addNewLine(3, String.format("Ticket %d/%d", j, numPrinters), new Object[]{type});
            ticket.setTextSize(2, 2);
            ticket.addNewLine("Commande " + order.getNumero_order());
            // The table line appears only for orders that have a table.
            if (order.getTable() != null) {
                String str = "Table N° " + order.getTable().getNumber();
                ticket.addNewLine(ALIGN_CENTER, str);
            }
            ticket.blankLine(2);

            for (TicketLineInfo product : products) {
                // Only lines routed to this printer are printed; the rest wait for their own
                // printer's pass.
                if (product.getPrinterID() == printer.getId()) {
                    ticket.setTextSize(1, 2);
                    // Lines flagged isNext print no details, only the fixed "Faire Suivre" marker
                    // in the else branch.
                    if (!product.isNext()) {
                        ticket.setReversedText(true);
                        String str;
                        // A quantity of exactly 1.0 prints the name alone; any other quantity goes
                        // in front followed by "* ", giving " 3* Pizza" when printMultiply yields
                        // "3".
                        if (product.getMultiply() == 1.0) {
                            str = formatMax(" " + product.printName());
                        } else {
                            str = formatMax(" " + product.printMultiply() + "* " + product.printName());
                        }

                        ticket.align(ALIGN_LEFT, str);
                        // While reversed text is on, the line is filled with spaces up to
                        // TICKET_WIDTH so the padding is printed in the same reversed mode; a
                        // 10-character name on a 40-column printer gets 30 spaces, and text
                        // already at the width gets none.
                        if (str.length() < TICKET_WIDTH) {
                            int numSpace = TICKET_WIDTH - str.length();
                            for (int i = 0; i < numSpace; i++) {
                                ticket.append(" ");
                            }
                        }
                        ticket.blankLine(1);
                        // Reversed mode is switched off before the details, so only the name line
                        // is printed reversed.
                        ticket.setReversedText(false);

                        // Menu lines list each CarteOrder by name and its products, each product
                        // followed by removed ingredients ("-") and added options ("+"); plain
                        // lines list their own ingredients and supplements with the same signs.
                        if (product.isMenu()) {
                            for (CarteOrder carte : product.getSupplementsMenu()) {
                                str = formatMax("  " + carte.getName());
                                ticket.addNewLine(str);

                                for (ProductOrder productPlat : carte.getListProducts()) {
                                    str = formatMax("   " + productPlat.getName());
                                    ticket.addNewLine(str);

                                    for (String ingredient : productPlat.getListIngredient()) {
                                        str = formatMax("   - " + ingredient);
                                        ticket.addNewLine(str);
                                    }

                                    for (String option : productPlat.getListOptions()) {
                                        str = formatMax("   + " + option);
                                        ticket.addNewLine(str);
                                    }
                                }
                            }
                        } else {
                            for (ItemOrderInfo ingredient : product.getListIngredients()) {
                                str = formatMax("  - " + ingredient.getNameSupplement());
                                ticket.addNewLine(str);
                            }

                            for (ItemOrderInfo supplement : product.getListSupplements()) {
                                str = formatMax("  + " + supplement.getNameSupplement());
                                ticket.addNewLine(str);
                            }
                        }
                        ticket.blankLine(1);

                        // The note is word-wrapped to TICKET_WIDTH. Each word is tried with a
                        // leading space; if it still fits it joins the buffer, otherwise the
                        // buffer is printed as one padded line and the word starts a new buffer
                        // without a leading space.
                        if (product.getNote() != null) {
                            String[] tabNote = product.getNote().split(" ");//creation d'un tableau des mots de la note split s'op sur le caratere espace
                            String stringNote = "";

                            for (int i = 0; i < tabNote.length; i++) {
                                // Example with TICKET_WIDTH 10 and the note "abc defg hij": " abc"
                                // (4) and " abc defg" (9) fit, " abc defg hij" (13) does not, so "
                                // abc defg" is printed and "hij" becomes the buffer that the
                                // trailing flush prints.
                                String check = stringNote + " " + tabNote[i];

                                if (check.length() <= TICKET_WIDTH) {
                                    stringNote = stringNote + " " + tabNote[i];
                                } else {
                                    // If the very first word is longer than the width, the buffer
                                    // is still empty here, so a line of spaces is printed first;
                                    // the long word is later cut by formatMax to AVAILABLE_WIDTH.
                                    str = formatMax(stringNote);
                                    ticket.align(ALIGN_LEFT, str);

                                    if (str.length() < TICKET_WIDTH) {
                                        int numSpace = TICKET_WIDTH - str.length();
                                        for (int h = 0; h < numSpace; h++) ticket.append(" ");
                                    }
                                    ticket.blankLine(1);
                                    // The word that overflowed starts the next buffer, so no word
                                    // is lost between lines.
                                    stringNote = tabNote[i];
                                }
                            }
                            // The trailing flush prints what is left in the buffer, whether the
                            // last word was appended to it or started it.
                            if (!stringNote.isEmpty()) {
                                str = formatMax(stringNote);
                                ticket.align(ALIGN_LEFT, str);

                                if (str.length() < TICKET_WIDTH) {
                                    int numSpace = TICKET_WIDTH - str.length();
                                    for (int h = 0; h < numSpace; h++) ticket.append(" ");
                                }
                                ticket.blankLine(1);
                            }
                        }
                        ticket.blankLine(1);
                    } else {
                        ticket.addNewLine("--------Faire Suivre------");
                        ticket.blankLine(1);
                    }
                }
            }

            ticket.blankLine(4);
            ticket.setTextSize(1, 2);
            // The timestamp is the time of printing, not of the order, placed right-aligned after
            // four blank lines.
            ticket.addNewLine(ALIGN_RIGHT, dateFormatterFull.format(new Date()));
            ticket.blankLine(4);
            ticket.cut();

            // The same ticket object is sent once per copy.
            for (int h = 0; h < printer.getNumber(); h++) {
                printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket,"Commande n°" + order.getNumero_order(), "L'impression du ticket cuisine a échoué.");
            }
            // j advances for every printer, matching the numPrinters total shown in each header.
            j++;
        }
    }

    /**
     * Prints a change slip for an order already sent to the kitchen. For each printer it counts
     * the deleted, added and updated lines routed to it and builds a ticket only when at least one
     * count is non-zero. The slip lists deletions, then updates, then additions, in that order
     * whatever the parameter order.
     */
    public void printKitchenTicketsMAJ(TicketInfo order, String type, List<PrinterInfo> printers, List<TicketLineInfo> deleteList, List<TicketLineInfo> addList, List<TicketLineInfo> updateList) {
        int numPrinters = printers.size();
        int j = 1;//numeroter du ticket
        for (PrinterInfo printer : printers) {
            int countDelete = 0;//compteur de ligne d'article
            for (TicketLineInfo product : deleteList) {
                if (product.getPrinterID() == printer.getId()) countDelete++;//incrémanter le compteur de ligne si article dans une imprimante
            }
            int countAdd = 0;//compteur de ligne d'article
            for (TicketLineInfo product : addList) {
                if (product.getPrinterID() == printer.getId()) countAdd++;//incrémanter le compteur de ligne si article dans une imprimante
            }
            int countUpdate = 0;//compteur de ligne d'article
            for (TicketLineInfo product : updateList) {
                if (product.getPrinterID() == printer.getId()) countUpdate++;//incrémanter le compteur de ligne si article dans une imprimante
            }

            // A printer with no routed changes gets no ticket, but j is still advanced below, so
            // with three printers and changes only on the second, that slip reads "Ticket 2/3".
            if (countDelete != 0 || countAdd != 0 || countUpdate != 0) {
                TICKET_WIDTH = printer.getWith();
                AVAILABLE_WIDTH = printer.getWith();
                Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());
                ticket.setTextSize(1, 2);
                // Same header as printKitchenTickets, except that the title line is bold and says
                // the order was modified.
                ticket.addNewLine(3, String.format("Ticket %d/%d", j, numPrinters), new Object[]{type});
                ticket.setBoldText(true);
                ticket.addNewLine(ALIGN_CENTER, "Modification de la Commande " + order.getNumero_order());

                if (order.getTable() != null) {
                    String str = "Table N° " + order.getTable().getNumber();
                    ticket.addNewLine(ALIGN_CENTER, str);
                }
                ticket.setBoldText(false);
                // Deleted lines print only "-" and the name, with no quantity, details or note,
                // and deleted isNext lines are skipped without any marker.
                if (countDelete != 0) {// si selection avec ticket "article supprimé" vide on ne rentre pas dedans
                    ticket.setTextSize(1, 2);
                    for (TicketLineInfo product : deleteList) {//boucle supression
                        if (product.getPrinterID() == printer.getId()) {
                            ticket.setTextSize(1, 2);
                            if (!product.isNext()) {
                                // formatMax trims to AVAILABLE_WIDTH, which is this printer's full
                                // width here.
                                String str = formatMax("-" + product.printName());
                                ticket.align(ALIGN_LEFT, str);

                                if (str.length() < TICKET_WIDTH) {
                                    int numSpace = TICKET_WIDTH - str.length();
                                    for (int i = 0; i < numSpace; i++) ticket.append(" ");
                                }
                                ticket.blankLine(1);
                            }
                        }
                    }
                }

                // The blank line separates the update section from the deletions above.
                if (countUpdate != 0) {// si selection avec ticket "article modifié" vide on ne rentre pas dedans
                    ticket.blankLine(1);

                    for (TicketLineInfo product : updateList) {//boucle article modifier
                        if (product.getPrinterID() == printer.getId()) {
                            ticket.setTextSize(1, 2);
                            if (!product.isNext()) {
                                ticket.setReversedText(true);
                                String str;
                                // Updated lines get " *" in front and "(modifie)" after the name,
                                // then print their details and note as in printKitchenTickets.
                                if (product.getMultiply() == 1.0) str = formatMax(" *" + product.printName() + "(modifie)");
                                else str = formatMax(" *" + product.printMultiply() + "* " + product.printName() + "(modifie)");

                                ticket.align(ALIGN_LEFT, str);
                                if (str.length() < TICKET_WIDTH) {
                                    int numSpace = TICKET_WIDTH - str.length();
                                    for (int i = 0; i < numSpace; i++) ticket.append(" ");
                                }
                                ticket.blankLine(1);
                                ticket.setReversedText(false);

                                if (product.isMenu()) {
                                    for (CarteOrder carte : product.getSupplementsMenu()) {
                                        str = formatMax("  " + carte.getName());
                                        ticket.addNewLine(str);

                                        for (ProductOrder productPlat : carte.getListProducts()) {
                                            str = formatMax("   " + productPlat.getName());
                                            ticket.addNewLine(str);

                                            for (String ingredient : productPlat.getListIngredient()) {
                                                str = formatMax("   - " + ingredient);
                                                ticket.addNewLine(str);
                                            }

                                            for (String option : productPlat.getListOptions()) {
                                                str = formatMax("   + " + option);
                                                ticket.addNewLine(str);
                                            }
                                        }
                                    }
                                } else {
                                    for (ItemOrderInfo ingredient : product.getListIngredients()) {
                                        str = formatMax("  - " + ingredient.getNameSupplement());
                                        ticket.addNewLine(str);
                                    }

                                    for (ItemOrderInfo supplement : product.getListSupplements()) {
                                        str = formatMax("  + " + supplement.getNameSupplement());
                                        ticket.addNewLine(str);
                                    }
                                }
                                ticket.blankLine(1);

                                if (product.getNote() != null) {
                                    String[] tabNote = product.getNote().split(" ");//creation d'un tableau des mots de la note split s'op sur le caratere espace
                                    String stringNote = "";
                                    for (int i = 0; i < tabNote.length; i++) {
                                        String check = stringNote + " " + tabNote[i];

                                        if (check.length() <= TICKET_WIDTH) {
                                            stringNote = stringNote + " " + tabNote[i];
                                        } else {
                                            str = formatMax(stringNote);
                                            ticket.align(ALIGN_LEFT, str);

                                            if (str.length() < TICKET_WIDTH) {
                                                int numSpace = TICKET_WIDTH - str.length();
                                                for (int h = 0; h < numSpace; h++) ticket.append(" ");
                                            }
                                            ticket.blankLine(1);
                                            stringNote = tabNote[i];
                                        }
                                    }
                                    // The trailing flush prints what is left in the buffer, whether
                                    // the last word was appended to it or started it.
                                    if (!stringNote.isEmpty()) {
                                        str = formatMax(stringNote);
                                        ticket.align(ALIGN_LEFT, str);

                                        if (str.length() < TICKET_WIDTH) {
                                            int numSpace = TICKET_WIDTH - str.length();
                                            for (int h = 0; h < numSpace; h++) ticket.append(" ");
                                        }
                                        ticket.blankLine(1);
                                    }
                                }
                            } else {
                                ticket.addNewLine("--------Faire Suivre------");
                                ticket.blankLine(1);
                            }
                        }
                    }
                }

                // Added lines use a " +" prefix and otherwise follow the layout of
                // printKitchenTickets.
                if (countAdd != 0) {// si selection avec ticket "nouvel article" vide on ne rentre pas dedans
                    ticket.blankLine(1);
                    for (TicketLineInfo product : addList) {//boucle nouvel article
                        if (product.getPrinterID() == printer.getId()) {
                            ticket.setTextSize(1, 2);
                            if (!product.isNext()) {
                                ticket.setReversedText(true);
                                String str;
                                if (product.getMultiply() == 1.0) {
                                    str = formatMax(" +" + product.printName());
                                } else {
                                    str = formatMax(" +" + product.printMultiply() + "* " + product.printName());
                                }

                                ticket.align(ALIGN_LEFT, str);
                                if (str.length() < TICKET_WIDTH) {
                                    int numSpace = TICKET_WIDTH - str.length();
                                    for (int i = 0; i < numSpace; i++) ticket.append(" ");
                                }
                                ticket.blankLine(1);
                                ticket.setReversedText(false);

                                if (product.isMenu()) {
                                    for (CarteOrder carte : product.getSupplementsMenu()) {
                                        str = formatMax("  " + carte.getName());
                                        ticket.addNewLine(str);

                                        for (ProductOrder productPlat : carte.getListProducts()) {
                                            str = formatMax("   " + productPlat.getName());
                                            ticket.addNewLine(str);

                                            for (String ingredient : productPlat.getListIngredient()) {
                                                str = formatMax("   - " + ingredient);
                                                ticket.addNewLine(str);
                                            }
                                            for (String option : productPlat.getListOptions()) {
                                                str = formatMax("   + " + option);
                                                ticket.addNewLine(str);
                                            }
                                        }
                                    }
                                } else {
                                    for (ItemOrderInfo ingredient : product.getListIngredients()) {
                                        str = formatMax("  - " + ingredient.getNameSupplement());
                                        ticket.addNewLine(str);
                                    }
                                    for (ItemOrderInfo supplement : product.getListSupplements()) {
                                        str = formatMax("  + " + supplement.getNameSupplement());
                                        ticket.addNewLine(str);
                                    }
                                }
                                ticket.blankLine(1);

                                if (product.getNote() != null) {
                                    String[] tabNote = product.getNote().split(" ");//creation d'un tableau des mots de la note split s'op sur le caratere espace
                                    String stringNote = "";
                                    for (int i = 0; i < tabNote.length; i++) {
                                        String check = stringNote + " " + tabNote[i];

                                        if (check.length() <= TICKET_WIDTH) {
                                            stringNote = stringNote + " " + tabNote[i];
                                        } else {
                                            str = formatMax(stringNote);
                                            ticket.align(ALIGN_LEFT, str);

                                            if (str.length() < TICKET_WIDTH) {
                                                int numSpace = TICKET_WIDTH - str.length();
                                                for (int h = 0; h < numSpace; h++) ticket.append(" ");
                                            }
                                            ticket.blankLine(1);
                                            stringNote = tabNote[i];
                                        }
                                    }
                                    // The trailing flush prints what is left in the buffer, whether
                                    // the last word was appended to it or started it.
                                    if (!stringNote.isEmpty()) {
                                        str = formatMax(stringNote);
                                        ticket.align(ALIGN_LEFT, str);

                                        if (str.length() < TICKET_WIDTH) {
                                            int numSpace = TICKET_WIDTH - str.length();
                                            for (int h = 0; h < numSpace; h++) ticket.append(" ");
                                        }
                                        ticket.blankLine(1);
                                    }
                                }
                                ticket.blankLine(1);
                            } else {
                                ticket.addNewLine("--------Faire Suivre------");
                                ticket.blankLine(1);
                            }
                        }
                    }
                }

                ticket.blankLine(4);
                ticket.setTextSize(1, 2);
                ticket.addNewLine(ALIGN_RIGHT, dateFormatterFull.format(new Date()));
                ticket.blankLine(4);
                ticket.cut();

                for (int h = 0; h < printer.getNumber(); h++) {
                    printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket,"Commande n°" + order.getNumero_order(), "L'impression du ticket cuisine a échoué.");
                }
            }
            // j moves on for every printer, skipped ones included.
            j++;
        }
    }

    /**
     * Prints the customer receipt on the cashier printer: restaurant header from AppLocal, order
     * number and time, table and type, one row per line with quantity, name and prices, then the
     * HT total, each tax, the amount due and a footer. Lines flagged isNext are left out. After
     * printerCaisse.getNumber() copies, a separate drawer-open ticket is always sent once.
     */
    public void printCaisseTickets(int orderId, TicketInfo order, String deviceName) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH, KITCHEN_TICKET_WIDTH);
        if (AppLocal.nameRestaurant != null) {
            ticket.setTextSize(1, 2);
            ticket.addNewLine(ALIGN_CENTER, AppLocal.nameRestaurant);
            ticket.setTextSize(1, 1);
        }
        if (AppLocal.addressRestaurant != null) {
            // The address is split on spaces and its words shared between two centered lines, the
            // first taking the lower half: five words give half = 2, so two words go on line1 and
            // three on line2. A one-word address leaves line1 empty and puts the word on line2.
            String[] tabString = AppLocal.addressRestaurant.split(" ");
            int longueur = tabString.length;
            int half = longueur / 2;
            String line1 = "";
            for (int i = 0; i < half; i++){line1 += tabString[i] + " ";}
            String line2 = "";
            for (int i = half; i < longueur; i++) {line2 += tabString[i] + " ";}

            ticket.addNewLine(ALIGN_CENTER, line1);
            // line2 is empty only when the split yields no words, as for an address made only of
            // spaces.
            if (line2.length() > 0) {ticket.addNewLine(ALIGN_CENTER, line2);}
        }
        // The phone number, like the name and address, is printed only when AppLocal holds one; a
        // missing value just drops the line.
        if (AppLocal.phoneRestaurant != null){ticket.addNewLine(ALIGN_CENTER, AppLocal.phoneRestaurant);}
        ticket.addLineOfDashes();
        // The order number and the current time share one row.
        ticket.addNewLine(3, "COMMANDE " + orderId, new Object[]{dateFormatterFull.format(new Date())});

        if (order.getTable() != null) {//table non vide on l'imprime 
            String str = "Table N° " + order.getTable().getNumber();
            ticket.align(ALIGN_LEFT, str);
            if (str.length() < TICKET_WIDTH) {
                int numSpace = TICKET_WIDTH - str.length();
                for (int i = 0; i < numSpace; i++) ticket.append(" ");
            }
            ticket.blankLine(1);
        }

        // The order type is printed in upper case on its own padded line; a null type throws here.
        String strType = order.getType().toUpperCase();//type de commande en majuscules
        ticket.align(ALIGN_LEFT, strType);
        if (strType.length() < TICKET_WIDTH) {
            int numSpace = TICKET_WIDTH - strType.length();
            for (int i = 0; i < numSpace; i++) ticket.append(" ");
        }
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "QTE DESIGNATION", new Object[]{"PRIX  TOTAL"});
        // isNext lines get no price row and are left off the receipt.
        for (TicketLineInfo line : order.getLines()) {
            if (!line.isNext()) {
                // A quantity under 10 gets one extra space so names line up with those behind
                // two-digit quantities, as "2  Burger" against "12 Burger" when printMultiply
                // yields plain digits; the result goes through Ticket2's formatMax, not this
                // class's.
                String itemName = ticket.formatMax(line.printMultiply() + (line.getMultiply() < 10 ? " " : "") + " " + line.printName());
                // The price cell is getPrice's value, a space, then getValue's text padded on the
                // left: text of 4 characters gets two spaces and text of 5 gets one, so both fill
                // six columns, and other lengths are appended as they are. A value printed as
                // "12.5" becomes "  12.5".
                String prices = line.getPrice() + " ";
                String itemBasePrice = String.valueOf(line.getValue());
                switch (itemBasePrice.length()) {
                    case 4:
                        prices += "  " + itemBasePrice;
                        break;
                    case 5:
                        prices += " " + itemBasePrice;
                        break;
                    default:
                        prices += itemBasePrice;
                }
                // Name and price cell go out as one row through Ticket2.addNewLine with the
                // leading 3.
                ticket.addNewLine(3, itemName, new Object[]{prices});
                // Menu rows list each CarteOrder indented by three spaces and its products by
                // four, with "*Sans" for removed ingredients and "*Avec" for added options; each
                // row is padded to TICKET_WIDTH.
                if (line.isMenu()) {
                    for (CarteOrder carte : line.getSupplementsMenu()) {
                        String str = formatMax("   " + carte.getName());
                        ticket.align(ALIGN_LEFT, str);
                        if (str.length() < TICKET_WIDTH) {
                            int numSpace = TICKET_WIDTH - str.length();
                            for (int i = 0; i < numSpace; i++) ticket.append(" ");
                        }
                        ticket.blankLine(1);

                        for (ProductOrder product : carte.getListProducts()) {//ajout des produits du menu
                            str = formatMax("    " + product.getName());
                            ticket.align(ALIGN_LEFT, str);
                            if (str.length() < TICKET_WIDTH) {
                                int numSpace = TICKET_WIDTH - str.length();
                                for (int i = 0; i < numSpace; i++) ticket.append(" ");
                            }
                            ticket.blankLine(1);

                            for (String ingredient : product.getListIngredient()) {
                                str = formatMax("    *Sans " + ingredient);
                                ticket.align(ALIGN_LEFT, str);
                                if (str.length() < TICKET_WIDTH) {
                                    int numSpace = TICKET_WIDTH - str.length();
                                    for (int i = 0; i < numSpace; i++) ticket.append(" ");
                                }
                                ticket.blankLine(1);
                            }
                            for (String option : product.getListOptions()) {
                                str = formatMax("    *Avec " + option);
                                ticket.align(ALIGN_LEFT, str);
                                if (str.length() < TICKET_WIDTH) {
                                    int numSpace = TICKET_WIDTH - str.length();
                                    for (int i = 0; i < numSpace; i++) ticket.append(" ");
                                }
                                ticket.blankLine(1);
                            }
                        }
                    }
                } else {
                    // Plain lines list removed ingredients as "*Sans" and supplements as "*Avec",
                    // one padded row each.
                    for (ItemOrderInfo ingredient : line.getListIngredients()) {//ajout des ingredient
                        String str = formatMax("   *Sans " + ingredient.getNameSupplement());
                        ticket.align(ALIGN_LEFT, str);
                        if (str.length() < TICKET_WIDTH) {
                            int numSpace = TICKET_WIDTH - str.length();
                            for (int i = 0; i < numSpace; i++) ticket.append(" ");
                        }
                        ticket.blankLine(1);
                    }
                    for (ItemOrderInfo supplement : line.getListSupplements()) {//ajout des supplement
                        String str = formatMax("   *Avec " + supplement.getNameSupplement());
                        ticket.align(ALIGN_LEFT, str);
                        if (str.length() < TICKET_WIDTH) {
                            int numSpace = TICKET_WIDTH - str.length();
                            for (int i = 0; i < numSpace; i++) ticket.append(" ");
                        }
                        ticket.blankLine(1);
                    }
                }
            }
        }

        ticket.addLineOfDashes();
        // Totals come from the order's own print methods, so their text is formatted by
        // TicketInfo, not by the padding above.
        ticket.addNewLine("Total HT: %s\n", new Object[]{order.printSubTotal()});

        // One row per tax line, labelled "TVA " plus the tax name, with its amount.
        for (TaxLineInfo taxe : order.getTaxes()) {//ajout des taxes
            ticket.addNewLine("%s: %s\n", new Object[]{"TVA  " + taxe.getName(), taxe.printAmount()});
        }

        ticket.blankLine(2);
        ticket.setTextSize(2, 2);
        // The amount due is printed right-aligned at size (2, 2), and the size goes back to (1, 1)
        // for the footer.
        ticket.addNewLine(ALIGN_RIGHT, "NET A PAYER: " + order.printTotal());
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);
        // AppLocal.footer replaces the default thank-you text when set.
        if (AppLocal.footer != null) ticket.align(ALIGN_CENTER, AppLocal.footer);
        else ticket.align(ALIGN_CENTER, "Merci et à bientôt");
        ticket.blankLine(2);
        ticket.setTextSize(1, 1);
        ticket.addNewLine(ALIGN_RIGHT, dateFormatterFull.format(new Date()));
        ticket.blankLine(4);
        ticket.cut();
        // Receipt copies follow the cashier printer's configured count; a count of 0 prints none,
        // yet the drawer command below is still sent.
        for (int i = 0; i < printerCaisse.getNumber(); i++) {
            printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°" + orderId, "L'impression du ticket caisse a échoué.");
        }
        // The drawer command goes out as its own one-command ticket after the receipt copies.
        PrinterCommand openDrawerCommand = new PrinterCommand.Builder().openDrawer(true).build();
        Ticket drawerTicket = new Ticket.Builder().add(openDrawerCommand).build();
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(),drawerTicket, "TIROIR CAISSE", "L'ouverture du tiroir caisse a échoué.");
    }

    /**
     * Builds the same item table and totals as printCaisseTickets, but without the restaurant
     * header or AppLocal footer, prints a single copy on the cashier printer and opens no drawer.
     * Unlike the receipt, it keeps isNext lines and uses the formatted printPrice and printValue
     * strings for prices.
     */
    public void printOrderTickets(int orderId, TicketInfo order, String deviceName) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH, KITCHEN_TICKET_WIDTH);
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "COMMANDE " + orderId, new Object[]{dateFormatterFull.format(new Date())});
        if (order.getTable() != null) {//table non vide 
            String str = "Table N° " + order.getTable().getNumber();//ajout de la table du client
            ticket.align(ALIGN_LEFT, str);
            if (str.length() < TICKET_WIDTH) {
                int numSpace = TICKET_WIDTH - str.length();
                for (int i = 0; i < numSpace; i++) ticket.append(" ");
            }
            ticket.blankLine(1);
        }

        ticket.addNewLine(order.getType().toUpperCase());
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "QTE DESIGNATION", new Object[]{"PRIX  TOTAL"});
        // Every order line is listed here, isNext lines included.
        for (TicketLineInfo line : order.getLines()) {
            String itemName = ticket.formatMax(line.printMultiply() + (line.getMultiply() < 10 ? " " : "") + " " + line.printName());
            // The price cell follows the receipt's padding rule, applied here to the printValue
            // text.
            String prices = line.printPrice() + " ";
            String itemBasePrice = line.printValue();
            switch (itemBasePrice.length()) {
                case 4:
                    prices += "  " + itemBasePrice;
                    break;
                case 5:
                    prices += " " + itemBasePrice;
                    break;
                default:
                    prices += itemBasePrice;
            }
            ticket.addNewLine(3, itemName, new Object[]{prices});
            if (line.isMenu()) {
                for (CarteOrder carte : line.getSupplementsMenu()) {
                    String str = formatMax("  " + carte.getName());
                    ticket.align(ALIGN_LEFT, str);
                    if (str.length() < TICKET_WIDTH) {
                        int numSpace = TICKET_WIDTH - str.length();
                        for (int i = 0; i < numSpace; i++) ticket.append(" ");
                    }
                    ticket.blankLine(1);

                    for (ProductOrder product : carte.getListProducts()) {//ajout des produits du menu
                        str = formatMax("   " + product.getName());
                        ticket.align(ALIGN_LEFT, str);
                        if (str.length() < TICKET_WIDTH) {
                            int numSpace = TICKET_WIDTH - str.length();
                            for (int i = 0; i < numSpace; i++) ticket.append(" ");
                        }
                        ticket.blankLine(1);

                        for (String ingredient : product.getListIngredient()) {
                            str = formatMax("   *Sans " + ingredient);
                            ticket.align(ALIGN_LEFT, str);
                            if (str.length() < TICKET_WIDTH) {
                                int numSpace = TICKET_WIDTH - str.length();
                                for (int i = 0; i < numSpace; i++) ticket.append(" ");
                            }
                            ticket.blankLine(1);
                        }
                        for (String option : product.getListOptions()) {
                            str = formatMax("   *Avec " + option);
                            ticket.align(ALIGN_LEFT, str);
                            if (str.length() < TICKET_WIDTH) {
                                int numSpace = TICKET_WIDTH - str.length();
                                for (int i = 0; i < numSpace; i++) ticket.append(" ");
                            }
                            ticket.blankLine(1);
                        }
                    }
                }
            } else {
                for (ItemOrderInfo ingredient : line.getListIngredients()) {//ajout des ingredient
                    String str = formatMax("  *Sans " + ingredient.getNameSupplement());
                    ticket.align(ALIGN_LEFT, str);
                    if (str.length() < TICKET_WIDTH) {
                        int numSpace = TICKET_WIDTH - str.length();
                        for (int i = 0; i < numSpace; i++) ticket.append(" ");
                    }
                    ticket.blankLine(1);
                }
                for (ItemOrderInfo supplement : line.getListSupplements()) {//ajout des supplement
                    String str = formatMax("  *Avec " + supplement.getNameSupplement());
                    ticket.align(ALIGN_LEFT, str);
                    if (str.length() < TICKET_WIDTH) {
                        int numSpace = TICKET_WIDTH - str.length();
                        for (int i = 0; i < numSpace; i++) ticket.append(" ");
                    }
                    ticket.blankLine(1);
                }
            }
        }
        ticket.addLineOfDashes();
        ticket.addNewLine("Total HT: %s\n", new Object[]{order.printSubTotal()});

        for (TaxLineInfo taxe : order.getTaxes()) {//ajout des taxes
            ticket.addNewLine("%s: %s\n", new Object[]{"TVA  " + taxe.getName(), taxe.printAmount()});
        }

        ticket.blankLine(2);
        ticket.setTextSize(2, 2);
        ticket.addNewLine(ALIGN_RIGHT, "NET A PAYER: " + order.printTotal());
        ticket.setTextSize(1, 1);
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER, "Merci et à bientôt");
        ticket.blankLine(2);
        ticket.setTextSize(1, 1);
        ticket.addNewLine(ALIGN_RIGHT, dateFormatterFull.format(new Date()));
        ticket.blankLine(4);
        ticket.cut();
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°" + orderId, "L'impression du ticket caisse a échoué.");
    }

    /**
     * Prints a delivery slip on the cashier printer: customer name and phone, the delivery address
     * fields, payment mode and driver, then the ordered lines, HT total, tax and amount due.
     * order.getCustomer(), address and livreur must be non-null, since each is dereferenced
     * without a check.
     */
    public void printLivraisonTickets(int orderId, TicketInfo order, AddressInfo address, LivreurInfo livreur, String deviceName) {
        TICKET_WIDTH = KITCHEN_TICKET_WIDTH;
        AVAILABLE_WIDTH = TICKET_WIDTH;
        // This second assignment is the one that holds, so formatMax cuts only past 100 characters
        // on this ticket, while the padding loops still fill to KITCHEN_TICKET_WIDTH.
        AVAILABLE_WIDTH = 100;
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH, KITCHEN_TICKET_WIDTH);
        // Each address field is printed with its label even when empty; a null value is rendered
        // by string concatenation as the text "null".
        ticket.addNewLine(ALIGN_LEFT, " Nom du client: "+order.getCustomer().printName());
        ticket.addNewLine(ALIGN_LEFT, " Numéro du client: "+order.getCustomer().getPhone());
        ticket.addNewLine(ALIGN_LEFT, " Adresse de livraison:");
        ticket.addNewLine(ALIGN_LEFT, address.getAddress());
        ticket.addNewLine(ALIGN_LEFT, " Code d'entrée:"+address.getEntryCode());
        ticket.addNewLine(ALIGN_LEFT, " Interphone:"+address.getInterphone());
        ticket.addNewLine(ALIGN_LEFT, " Bâtiment:"+address.getBatiment());
        ticket.addNewLine(ALIGN_LEFT, " Escaliers:"+address.getEscalier());
        ticket.addNewLine(ALIGN_LEFT, " Etage:"+address.getEtage());
        ticket.addNewLine(ALIGN_LEFT, " Appartement:"+address.getAppartement());
        ticket.addNewLine(ALIGN_LEFT, " Société:"+address.getSociete());
        ticket.addLineOfDashes();
        ticket.addNewLine(ALIGN_LEFT, " Mode de paiement: "+order.getModePayment());
        ticket.addNewLine(ALIGN_LEFT, " Nom du livreur: "+livreur.getName());
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "COMMANDE " + orderId, new Object[]{dateFormatterFull.format(new Date())});
        ticket.addNewLine(order.getType().toUpperCase());
        ticket.addLineOfDashes();
        for (TicketLineInfo line : order.getLines()) {
            String str;
            String itemName;
            // The quantity here comes from getMultiply rather than printMultiply, and only the
            // line total is shown, with no unit price.
            if (line.getMultiply() == 1.0) itemName = formatMax(" " + line.printName());
            else itemName = formatMax(" " + line.getMultiply() + "* " + line.printName());
            String itemBasePrice = line.printValue();
            ticket.addNewLine(3, itemName, new Object[]{itemBasePrice});
            if (line.isMenu()) {
                for (CarteOrder carte : line.getSupplementsMenu()) {
                    str = formatMax("  " + carte.getName());
                    ticket.align(ALIGN_LEFT, str);
                    if (str.length() < TICKET_WIDTH) {
                        int numSpace = TICKET_WIDTH - str.length();
                        for (int i = 0; i < numSpace; i++) ticket.append(" ");
                    }
                    ticket.blankLine(1);
                    for (ProductOrder product : carte.getListProducts()) {//ajout des produits du menu
                        str = formatMax("   " + product.getName());
                        ticket.align(ALIGN_LEFT, str);
                        if (str.length() < TICKET_WIDTH) {
                            int numSpace = TICKET_WIDTH - str.length();
                            for (int i = 0; i < numSpace; i++) ticket.append(" ");
                        }
                        ticket.blankLine(1);
                        for (String ingredient : product.getListIngredient()) {
                            str = formatMax("   *Sans " + ingredient);
                            ticket.align(ALIGN_LEFT, str);
                            if (str.length() < TICKET_WIDTH) {
                                int numSpace = TICKET_WIDTH - str.length();
                                for (int i = 0; i < numSpace; i++) ticket.append(" ");
                            }
                            ticket.blankLine(1);
                        }
                        for (String option : product.getListOptions()) {
                            str = formatMax("   *Avec " + option);
                            ticket.align(ALIGN_LEFT, str);
                            if (str.length() < TICKET_WIDTH) {
                                int numSpace = TICKET_WIDTH - str.length();
                                for (int i = 0; i < numSpace; i++) ticket.append(" ");
                            }
                            ticket.blankLine(1);
                        }
                    }
                }
            } else {
                for (ItemOrderInfo ingredient : line.getListIngredients()) {//ajout des ingredient
                    str = formatMax("  *Sans " + ingredient.getNameSupplement());
                    ticket.align(ALIGN_LEFT, str);
                    if (str.length() < TICKET_WIDTH) {
                        int numSpace = TICKET_WIDTH - str.length();
                        for (int i = 0; i < numSpace; i++) ticket.append(" ");
                    }
                    ticket.blankLine(1);
                }
                for (ItemOrderInfo supplement : line.getListSupplements()) {//ajout des supplement
                    str = formatMax("  *Avec " + supplement.getNameSupplement());
                    ticket.align(ALIGN_LEFT, str);
                    if (str.length() < TICKET_WIDTH) {
                        int numSpace = TICKET_WIDTH - str.length();
                        for (int i = 0; i < numSpace; i++) ticket.append(" ");
                    }
                    ticket.blankLine(1);
                }
            }
        }

        ticket.addLineOfDashes();
        // Tax appears as one order-wide amount from printTax instead of one row per rate.
        ticket.addNewLine(3, "Total HT", new Object[]{order.printSubTotal()});
        ticket.addNewLine(3, "TVA", new Object[]{order.printTax()});
        ticket.blankLine(2);
        ticket.addNewLine(ALIGN_RIGHT, "NET A PAYER: " + order.printTotal());
        ticket.blankLine(2);
        ticket.align(ALIGN_CENTER, "Merci et à bientôt");
        ticket.blankLine(4);
        ticket.cut();
        
        // Writes the cashier printer's id, names, IP, type and width to standard output before
        // sending, reading AppLocal.printerCaisse directly rather than the field captured at
        // construction.
        System.out.println("id : "+AppLocal.printerCaisse.getId()+" nom : "+AppLocal.printerCaisse.getName()+" nom imprimante : "+AppLocal.printerCaisse.getNamePrinter()+" adresse ip : "+AppLocal.printerCaisse.getIp()+" type : "+AppLocal.printerCaisse.getType()+" largeur : "+AppLocal.printerCaisse.getWith());
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°" + orderId, "L'impression du ticket livraison a échoué.");
    }

    /**
     * Prints the daily report on the cashier printer. detail adds the product and category sales
     * tables and all adds turnover per user; the tax table, payment table, a repeated payments
     * total and the closing summary always print.
     */
    public void printZDay(PaymentsModel payment, String deviceName, Boolean detail, Boolean all) {
        TICKET_WIDTH = KITCHEN_TICKET_WIDTH;
        AVAILABLE_WIDTH = TICKET_WIDTH;
        AVAILABLE_WIDTH = 100;
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH, KITCHEN_TICKET_WIDTH);
        ticket.align(ALIGN_CENTER, "Rapport du jour");
        ticket.blankLine(1);
        ticket.align(ALIGN_CENTER, "Le " + dateFormatter.format(new Date()));
        ticket.blankLine(1);
        // detail and all are Boolean objects unboxed here, so passing null throws.
        if (detail) {
            ticket.align(ALIGN_CENTER, "Produits");
            ticket.blankLine(1);
            ticket.addNewLine(3, "QTE DESIGNATION", new Object[]{"PRIX   TOTAL"});
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            for (PaymentsModel.ProductSalesLine product : payment.getProductSalesLines()) {
                // Product rows follow the receipt layout: quantity padded so names align, then
                // unit price and a total padded to six columns when its text is 4 or 5 characters
                // long.
                String itemName = ticket.formatMax(product.printProductUnits() + (product.getProductUnits() < 10 ? " " : "") + " " + product.printProductName());
                String itemBasePrice = String.valueOf(product.getProductPriceTotal());
                String prices = product.getProductPrice()+" ";
                switch(itemBasePrice.length()) {
                    case 4:
                        prices += "  "+itemBasePrice ;
                        break;
                    case 5:
                        prices += " "+itemBasePrice ;
                        break;
                    default:
                        prices += itemBasePrice ;
                }
                ticket.addNewLine(3, itemName, new Object[]{prices});
            }
            ticket.addLineOfDashes();
            ticket.addNewLine(3, "Total ", new Object[]{payment.printProductTotalPrice()});
            ticket.addLineOfDashes();
            ticket.align(ALIGN_CENTER, "Categories des produits");
            ticket.blankLine(1);
            ticket.addNewLine(3, "QTE DESIGNATION", new Object[]{"TOTAL"});
            ticket.addLineOfDashes();
            // Category rows show units and name, with the raw category sum on the right and no
            // padding.
            for (PaymentsModel.CategorySalesLine category : payment.getCategorySalesLines()) {
                String itemName = ticket.formatMax(category.printCategoryUnits() + (category.getCategoryUnits() < 10 ? " " : "") + " " + category.printCategoryName());
                String prices = String.valueOf(category.getCategorySum());
                ticket.addNewLine(3, itemName, new Object[]{prices});
            }
            ticket.addLineOfDashes();
            ticket.addNewLine(3, "Total ", new Object[]{payment.printCategorySalesTotal()});
            ticket.addLineOfDashes();
            ticket.blankLine(1);
        }
        //info TVA
        ticket.align(ALIGN_CENTER, "TVA");
        ticket.blankLine(1);

        ticket.addNewLine(3, "Nom", new Object[]{"TOTAL"});
        ticket.addLineOfDashes();
        // Each tax amount is printed through String.valueOf rather than a formatted print method.
        for (TaxLineInfo saleLine : payment.getSaleLines()) {
            ticket.addNewLine(3, saleLine.getName(), new Object[]{String.valueOf(saleLine.getAmount())});
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Total", new Object[]{payment.printTaxTotal()});
        //table des paiements
        ticket.align(ALIGN_CENTER, "Paiements");
        ticket.blankLine(1);
        ticket.addNewLine(3, "Type", new Object[]{"TOTAL"});
        ticket.addLineOfDashes();
        // Payment type names pass through StringUtils.encodeXML before printing here; printZMonth
        // prints them as they are.
        for (PaymentsModel.PaymentsLine paymentLine : payment.getPaymentLines()) {
            ticket.addNewLine(3, StringUtils.encodeXML(paymentLine.printType()), new Object[]{paymentLine.printValue()});
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Total", new Object[]{payment.printPaymentsTotal()});
        ticket.addLineOfDashes();
        ticket.blankLine(2);

        if (all) {
            ticket.align(ALIGN_CENTER, StringUtils.encodeXML("CA par employé"));
            ticket.blankLine(1);
            ticket.addNewLine(3, "Utilisateur", new Object[]{"TOTAL"});
            ticket.addLineOfDashes();
            for (UserCaisseInfo user : payment.getM_users()) {
                ticket.addNewLine(3, user.getName(), new Object[]{user.printTotal()});
            }
            ticket.addLineOfDashes();
            ticket.blankLine(2);
        }
        // The payments total is printed again after the optional per-user section.
        ticket.addNewLine(3, "Total", new Object[]{payment.printPaymentsTotal()});
        ticket.addLineOfDashes();
        ticket.blankLine(2);
        ticket.align(ALIGN_CENTER, StringUtils.encodeXML("Résumé"));
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        // The summary lists order count, payments, base amount, tax and net total, all taken from
        // the PaymentsModel.
        ticket.addNewLine(3, "Commandes", new Object[]{payment.printSales()});
        ticket.addNewLine(3, "Payments", new Object[]{payment.printPayments()});
        ticket.addNewLine(3, "Total HT", new Object[]{payment.printSalesBase()});
        ticket.addNewLine(3, "TVA", new Object[]{payment.printTaxTotal()});
        ticket.addNewLine(3, "Total NET", new Object[]{payment.printSalesTotal()});
        
        ticket.blankLine(4);
        ticket.cut();
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°", "L'impression du ticket Z Jours a échoué.");
    }

    /**
     * Same report as printZDay for a month, except that the heading prints the caller's date
     * string, payment type names skip StringUtils.encodeXML, and the payments total is not
     * repeated after the per-user section.
     */
    public void printZMonth(PaymentsModel payment, String date, String deviceName, Boolean detail, Boolean all) {
        TICKET_WIDTH = KITCHEN_TICKET_WIDTH;
        AVAILABLE_WIDTH = TICKET_WIDTH;
        AVAILABLE_WIDTH = 100;
        Ticket2 ticket = new Ticket2(KITCHEN_TICKET_WIDTH, KITCHEN_TICKET_WIDTH);
        ticket.align(ALIGN_CENTER, "Rapport du MOIS");
        ticket.blankLine(1);
        // The date string follows "Mois du " exactly as the caller formatted it.
        ticket.align(ALIGN_CENTER, "Mois du " + date);
        ticket.blankLine(1);
        if (detail) {
            ticket.align(ALIGN_CENTER, "Produits");
            ticket.blankLine(1);
            ticket.addNewLine(3, "QTE DESIGNATION", new Object[]{"PRIX   TOTAL"});
            ticket.blankLine(1);
            ticket.addLineOfDashes();
            for (PaymentsModel.ProductSalesLine product : payment.getProductSalesLines()) {
                String itemName = ticket.formatMax(product.printProductUnits() + (product.getProductUnits() < 10 ? " " : "") + " " + product.printProductName());
                String itemBasePrice = String.valueOf(product.getProductPriceTotal());
                String prices = product.getProductPrice()+" ";
                switch(itemBasePrice.length()) {
                    case 4:
                        prices += "  "+itemBasePrice ;
                        break;
                    case 5:
                        prices += " "+itemBasePrice ;
                        break;
                    default:
                        prices += itemBasePrice ;
                }
                ticket.addNewLine(3, itemName, new Object[]{prices});
            }
            ticket.addLineOfDashes();
            ticket.addNewLine(3, "Total ", new Object[]{payment.printProductTotalPrice()});
            ticket.addLineOfDashes();
            ticket.align(ALIGN_CENTER, "Categories des produits");
            ticket.blankLine(1);
            ticket.addNewLine(3, "QTE DESIGNATION", new Object[]{"TOTAL"});
            ticket.addLineOfDashes();
            for (PaymentsModel.CategorySalesLine category : payment.getCategorySalesLines()) {
                String itemName = ticket.formatMax(category.printCategoryUnits() + (category.getCategoryUnits() < 10 ? " " : "") + " " + category.printCategoryName());
                String prices = String.valueOf(category.getCategorySum());
                ticket.addNewLine(3, itemName, new Object[]{prices});
            }
            ticket.addLineOfDashes();
            ticket.addNewLine(3, "Total ", new Object[]{payment.printCategorySalesTotal()});
            ticket.addLineOfDashes();
            ticket.blankLine(1);
        }
        //info TVA
        ticket.align(ALIGN_CENTER, "TVA");
        ticket.blankLine(1);

        ticket.addNewLine(3, "Nom", new Object[]{"TOTAL"});
        ticket.addLineOfDashes();
        for (TaxLineInfo saleLine : payment.getSaleLines()) {
            ticket.addNewLine(3, saleLine.getName(), new Object[]{String.valueOf(saleLine.getAmount())});
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Total", new Object[]{payment.printTaxTotal()});
        //table des paiements
        ticket.align(ALIGN_CENTER, "Paiements");
        ticket.blankLine(1);
        ticket.addNewLine(3, "Type", new Object[]{"TOTAL"});
        ticket.addLineOfDashes();
        for (PaymentsModel.PaymentsLine paymentLine : payment.getPaymentLines()) {
            ticket.addNewLine(3, paymentLine.printType(), new Object[]{paymentLine.printValue()});
        }
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Total", new Object[]{payment.printPaymentsTotal()});
        ticket.addLineOfDashes();
        ticket.blankLine(2);
        if (all) {
            ticket.align(ALIGN_CENTER, StringUtils.encodeXML("CA par employé"));
            ticket.blankLine(1);
            ticket.addNewLine(3, "Utilisateur", new Object[]{"TOTAL"});
            ticket.addLineOfDashes();
            for (UserCaisseInfo user : payment.getM_users()) {
                ticket.addNewLine(3, user.getName(), new Object[]{user.printTotal()});
            }
            ticket.addLineOfDashes();
            ticket.blankLine(2);
        }
        ticket.align(ALIGN_CENTER, "Résumé");
        ticket.blankLine(1);
        ticket.addLineOfDashes();
        ticket.addNewLine(3, "Commandes", new Object[]{payment.printSales()});
        ticket.addNewLine(3, "Payments", new Object[]{payment.printPayments()});
        ticket.addNewLine(3, "Total HT", new Object[]{payment.printSalesBase()});
        ticket.addNewLine(3, "TVA", new Object[]{payment.printTaxTotal()});
        ticket.addNewLine(3, "Total NET", new Object[]{payment.printSalesTotal()});
	
        ticket.blankLine(4);
        ticket.cut();
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°", "L'impression du ticket Z mois a échoué.");
    }

    /**
     * Builds the register-closing summary as one text block: who opened and closed the register
     * and when, turnover, tax due and its lines, turnover per payment mode and per user, and the
     * fond de caisse value. caisse's opening and closing users and dates must be non-null. The
     * block is wrapped in one centered PrinterCommand with a cut and sent once.
     */
    public void printSummary(PaymentsModel payment, CaisseInfo caisse) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = TICKET_WIDTH;
        StringBuilder stringBuilder = new StringBuilder(4096);
        // Every line goes through appendLine, so each is padded to the cashier printer's width
        // before the block is centered.
        appendLine(stringBuilder, "%s", "Fermeture de la caisse");
        appendLine(stringBuilder, "%s", "Numéro de ticket: " + payment.printSales());
        // The format wraps the dash line in newlines; the dashes were built to the cashier
        // printer's width, so the formatted text runs two characters past TICKET_WIDTH and
        // appendLine adds no padding.
        appendLine(stringBuilder, "\n%s\n", LINE_OF_DASHES);
        appendLine(stringBuilder, "%s", "Ouverte par " + caisse.getUser_open().getName());
        // The opening time is followed by an extra newline, leaving a blank line before the
        // closing details.
        appendLine(stringBuilder, "%s\n", "le " + dateFormatterFull.format(caisse.getDateOpen()));
        appendLine(stringBuilder, "%s", "Fermée par " + caisse.getUser_close().getName());
        appendLine(stringBuilder, "%s\n", "le " + dateFormatterFull.format(caisse.getDateClose()));
        appendLine(stringBuilder, "%s\n", "CA total: " + payment.printPaymentsTotal());
        appendLine(stringBuilder, "%s", "TVA à reverser: " + payment.printTaxTotal());
        for (TaxLineInfo saleLine : payment.getSaleLines()) {
            // Each tax line is formatted as "TVA " followed by its name, " : " and amount.
            appendLine(stringBuilder, "TVA %s", saleLine.getName() + " : " + saleLine.printAmount());
        }
        appendLine(stringBuilder, "\n%s\n", "CA par mode de paiement");
        for (PaymentsModel.PaymentsLine paymentLine : payment.getPaymentLines()) {
            appendLine(stringBuilder, "%s", paymentLine.printType() + " : " + paymentLine.printValue());
        }
        appendLine(stringBuilder, "\n%s\n", "CA par emoloyé");
        for (UserCaisseInfo user : payment.getM_users()) {
            appendLine(stringBuilder, "%s", user.getName() + " : " + user.printTotal());
        }
        stringBuilder.append('\n');
        appendLine(stringBuilder, "\n%s\n", "Fond de caisse:" + caisse.getFond_caisse());
        // The whole block becomes one command, aligned center and ending in a cut, so appendLine's
        // trailing padding is part of the centered text.
        PrinterCommand cut = new PrinterCommand.Builder(stringBuilder.toString()).align(ALIGN_CENTER).cut().build();
        Ticket ticket = new Ticket.Builder().add(cut).build();
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Fermeture de caisse", "L'impression du ticket de fermeture de caisse a échoué.");
    }

    /**
     * Formats one line, appends it, pads it with spaces up to TICKET_WIDTH and ends it with '\n'.
     * Padding counts every character of the formatted text, newlines included, so "\n%s\n" around
     * a 10-character value on a 40-column ticket gets 28 spaces.
     */
    public static void appendLine(StringBuilder ticket, String format, Object... args) {
        String line = String.format(format, args);
        ticket.append(line);
        // Text at or past the width gets no padding and is not cut.
        if (line.length() < TICKET_WIDTH) {
            int numSpace = TICKET_WIDTH - line.length();
            for (int i = 0; i < numSpace; i++) ticket.append(' ');
        }
        ticket.append('\n');
    }

    /**
     * Same steps as appendLine: format, append, pad to TICKET_WIDTH, then newline.
     */
    public static void appendLine2(StringBuilder ticket, String format, Object... args) {
        String line = String.format(format, args);
        ticket.append(line);
        if (line.length() < TICKET_WIDTH) {
            int numSpace = TICKET_WIDTH - line.length();
            for (int i = 0; i < numSpace; i++) ticket.append(' ');
        }
        ticket.append('\n');
    }

    /**
     * Right-aligns by putting TICKET_WIDTH minus the message length in spaces before the text:
     * width 20 and "12.50" give "%15s" over "", i.e. 15 spaces, then the text.
     */
    private static String formatAlignRight(String message) {
        int numSpace = TICKET_WIDTH - message.length();
        return String.format("%" + numSpace + "s%s", "", message);
    }

    /**
     * Puts message1 at the left and message2 at the right with spaces between: width 20, "Total"
     * and "12.50" give 10 spaces.
     */
    private static String formatAlignLeftRight(String message1, String message2) {
        int numSpace = TICKET_WIDTH - message1.length() - message2.length();
        // An exact fit is handled apart because a gap of 0 would build the spec "%0s", which
        // Formatter reads as a zero-pad flag with no width and rejects.
        if (numSpace == 0) return String.format("%s%s", message1, message2);
        return String.format("%s%" + numSpace + "s%s", message1, "", message2);
    }

    /**
     * Cuts text to AVAILABLE_WIDTH characters and returns shorter text unchanged; with
     * AVAILABLE_WIDTH 32, a 40-character name keeps its first 32. A null message throws.
     */
    public static String formatMax(String message) {
        // substring(0, n) keeps characters 0 to n-1, so the result is exactly AVAILABLE_WIDTH
        // long.
        if (message.length() > AVAILABLE_WIDTH) return message.substring(0, AVAILABLE_WIDTH);
        return message;
    }

    /**
     * Surrounds the message with equal runs of dashes: width 20 and "TVA" give (20 - 3 - 2) / 2 =
     * 7 dashes a side, 19 characters in all, as integer division drops the odd column. A message
     * as long as the width makes the count -1 and the char array throws.
     */
    private static String formatCenterWithDashes(String message) {
        int numDashes = (TICKET_WIDTH - message.length() - 2) / 2;
        String halfDashes = new String(new char[numDashes]).replace("\0", "-");
        return String.format("%s %s %s", halfDashes, message, halfDashes);
    }

    /**
     * Centers with equal spaces on both sides: width 20 and "Hi" give 9 spaces each side; an odd
     * remainder is dropped.
     */
    private static String formatAlignCenter(String message) {
        int halfSpace = (TICKET_WIDTH - message.length()) / 2;
        // A zero half returns the message as is, which also avoids building the "%0s" spec.
        if (halfSpace == 0) return message;
        return String.format("%" + halfSpace + "s%s%" + halfSpace + "s", "", message, "");
    }


    /**
     * Sends a ticket holding only the drawer-open command to the cashier printer, with no text or
     * cut.
     */
    public void openCashDrawer(){
        PrinterCommand openDrawerCommand = new PrinterCommand.Builder().openDrawer(true).build();
        Ticket ticket = new Ticket.Builder().add(openDrawerCommand).build();
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"TIROIR CAISSE", "L'ouverture du tiroir caisse a échoué.");
    }

    /**
     * Prints a credit note on the cashier printer: a centered header with the bar header text and
     * the current time, the amount at size (2, 2), then the credit-note footer and a cut, all
     * three commands in one Ticket.
     */
    public void printAvoir(Double avoir) {
        TICKET_WIDTH = printerCaisse.getWith();
        AVAILABLE_WIDTH = printerCaisse.getWith();
        StringBuilder stringBuilder = new StringBuilder();
        // The amount is formatted once with Formats.CURRENCY and the same text is reused in the
        // error message.
        String avoirAmount = Formats.CURRENCY.formatValue(avoir);
        appendLine(stringBuilder, "\n%s%s\n", "AVOIR: ", avoirAmount);
        // SimpleDateFormat.format accepts the millisecond count as a Number; the value passed to
        // image depends on printLogo.
        PrinterCommand header = new PrinterCommand.Builder(barTicketHeader + "\n\nLe " + dateFormatterFull.format(System.currentTimeMillis()) + "\n").align(ALIGN_CENTER).image(printLogo ? -1 : 0).size(1, 2).build();
        PrinterCommand content = new PrinterCommand.Builder(stringBuilder.toString()).align(ALIGN_LEFT).size(2, 2).build();
        PrinterCommand extra = new PrinterCommand.Builder("\n" + avoirTicketFooter + "\n\n").align(ALIGN_CENTER).cut().build();
        // The commands are added header, content, extra, and only the last one carries the cut.
        Ticket ticket = new Ticket.Builder().add(header).add(content).add(extra).build();
        printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"AVOIR", "L'impression d'un avoir de " + avoirAmount + " a échoué.");
    }
    /**
     * Sends a prebuilt Ticket2 to one printer, chosen by the exact, case-sensitive printerType
     * string. "USB", "Réseau" and "Serial" each map to one ActionPrint flag set (usb, serial,
     * network, in that order). Any other non-null value falls to the default branch, so nothing
     * prints and no error is shown. Only a null type raises the error notification with errMsg.
     */
    public static void printTicket(String printerIP, String printerName, String printerType, Ticket2 ticket2, String errTitle, String errMsg) {
        // The null check must come first: a switch on a null String throws a NullPointerException,
        // so without it a missing type would raise instead of showing the notification.
        if (printerType != null) {
            switch (printerType) {
                case "USB":
                    new ActionPrint(printerIP, printerName, true, false,false, ticket2, errTitle, errMsg).execute();
                    break;
                case "Réseau":
                    new ActionPrint(printerIP, printerName, false, false,true, ticket2, errTitle, errMsg).execute();
                    break;
                case "Serial":
                    new ActionPrint(printerIP, printerName, false, true,false, ticket2, errTitle, errMsg).execute();
                    break;
                default:
                    break;
            }
        }else{
            new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, errMsg, 1500, NPosition.CENTER);
        }
    }

    /**
     * Same dispatch as the Ticket2 overload, for tickets built from PrinterCommand objects: the
     * three type strings select the flags, any other non-null type prints nothing, and a null type
     * shows errMsg in an error notification.
     */
    public static void printTicket(String printerIP, String printerName, String printerType, Ticket ticket, String errTitle, String errMsg) {
        if (printerType != null) {
            switch (printerType) {
                case "USB":
                    new ActionPrint(printerIP, printerName, true, false,false, ticket, errTitle, errMsg).execute();
                    break;
                case "Réseau":
                    new ActionPrint(printerIP, printerName, false, false,true, ticket, errTitle, errMsg).execute();
                    break;
                case "Serial":
                    new ActionPrint(printerIP, printerName, false, true,false, ticket, errTitle, errMsg).execute();
                    break;
                default:
                    break;
            }
        }else{
            new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, errMsg, 1500, NPosition.CENTER);
        }
    }

    /**
     * Loads an image file scaled to exactly targetW by targetH, decoding at reduced resolution
     * first so the full-size pixels are never held. Returns null when the file cannot be decoded;
     * a zero target size throws ArithmeticException in the division.
     */
    public static Bitmap getResizedBitmap(int targetW, int targetH, String imagePath) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
        // allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);

        // The smaller of the two integer ratios, so neither side drops below its target: 1024 by
        // 768 with a 256 by 256 target gives min(4, 3) = 3. An image smaller than the target gives
        // 0, which the decoder treats as no subsampling.
        int scaleFactor = Math.min(bmOptions.outWidth / targetW, bmOptions.outHeight / targetH);
        bmOptions.inJustDecodeBounds = false;
        // BitmapFactory samples only by powers of two, rounding 3 down to 2, so the decoded image
        // is 512 by 384 in the example, still at least the target size.
        bmOptions.inSampleSize = scaleFactor;

        Bitmap reducedResolutionBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
        // createScaledBitmap stretches to the exact target without keeping the aspect ratio, so
        // 512 by 384 becomes a square 256 by 256.
        if (reducedResolutionBitmap != null) return Bitmap.createScaledBitmap(reducedResolutionBitmap, targetW, targetH, true);
        
        return null;
    }
}
