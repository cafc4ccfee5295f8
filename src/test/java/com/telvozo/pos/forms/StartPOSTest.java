/*
 * Starts the main window on an in-memory H2 database and drives it through Swing. It checks the
 * pending sample order shown in the ticket panel, raises one line's quantity through the line
 * editor and expects the total to follow, then opens the payment and orders dialogs from the
 * panel's buttons. Component work runs on the event thread through TestSupport helpers, and each
 * window is disposed at the end.
 */
package com.telvozo.pos.forms;

import com.telvozo.pos.payment.JPaymentDialog;
import com.telvozo.pos.sales.JOrderPrint;
import com.telvozo.pos.sales.JPanelTicket;
import com.telvozo.pos.sales.JProductLineEdit;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.test.TestSupport;

import java.awt.Window;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartPOSTest {

    private static StartPOS start(Properties settings) throws Exception {
        // The one-element array lets the lambda, which may only capture effectively final
        // variables, hand the frame out of the event-thread task.
        StartPOS[] frame = new StartPOS[1];
        TestSupport.onEdt(() -> {
            try {
                frame[0] = new StartPOS(settings);
            } catch (Exception e) {
                // The lambda cannot throw the constructor's checked exception, so it is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        return frame[0];
    }

    private static String total(JPanelTicket panel) {
        // Reads the first label in the panel whose text starts with "Total".
        return TestSupport.find(panel, JLabel.class, l -> l.getText().startsWith("Total")).get(0).getText();
    }

    private static <W extends Window> W opens(JPanelTicket panel, String button, Class<W> dialog) throws Exception {
        AbstractButton b = TestSupport.button(panel, button);
        // The click is queued with invokeLater rather than run and awaited, so the test thread
        // stays free to wait for the dialog the click opens.
        SwingUtilities.invokeLater(b::doClick);
        return TestSupport.showing(dialog);
    }

    @Test
    public void startShowsThePendingSampleOrderAndItsButtonsOpenTheDialogs() throws Exception {
        Properties settings = StartPOS.loadSettings();
        settings.setProperty("db.url", "jdbc:h2:mem:start;MODE=MySQL;DB_CLOSE_DELAY=-1");
        // A first start is disposed before the one under test, so the checked window is the second
        // start on the same database. The URL's DB_CLOSE_DELAY=-1 keeps the in-memory database
        // open between the two starts.
        start(settings).dispose();
        StartPOS frame = start(settings);

        assertEquals("Procaisse 3.91.17", frame.getTitle());
        assertEquals("Gérant", AppLocal.user.getName());
        assertEquals("Caisse", AppLocal.printerCaisse.getName());
        JPanelTicket panel = TestSupport.find(frame.getContentPane(), JPanelTicket.class, p -> true).get(0);
        @SuppressWarnings("unchecked")
        JList<TicketLineInfo> list = TestSupport.find(panel, JList.class, l -> true).get(0);
        assertEquals(3, list.getModel().getSize());
        assertEquals(List.of("Menu Midi", "Burger", "Coca"), List.of(list.getModel().getElementAt(0).getProductName(),
                list.getModel().getElementAt(1).getProductName(), list.getModel().getElementAt(2).getProductName()));
        // The second line's note is stored as a single string.
        assertEquals("bien cuit sans sel", list.getModel().getElementAt(1).getNote());
        assertEquals("Total : 49,50 €", total(panel));

        // Selects the third line, the Coca, before opening the line editor.
        TestSupport.onEdt(() -> list.setSelectedIndex(2));
        JProductLineEdit edit = opens(panel, "Modifier", JProductLineEdit.class);
        TestSupport.click(TestSupport.button(edit, "+"));
        TestSupport.click(TestSupport.button(edit, "Mettre à jour"));
        // Pressing "+" once raises the total by 3,00 €, from 49,50 to 52,50. The check polls
        // because the panel updates after the dialog closes.
        TestSupport.waitFor(() -> total(panel).equals("Total : 52,50 €"));

        JPaymentDialog payment = opens(panel, "Encaisser", JPaymentDialog.class);
        // The payment dialog shows the same 52,50 total as the panel.
        assertEquals("Total : 52,50 €", ((JLabel) TestSupport.field(payment, "m_jPayTotal")).getText());
        TestSupport.onEdt(payment::dispose);

        JOrderPrint orders = opens(panel, "Commandes", JOrderPrint.class);
        assertTrue(orders.isShowing());
        TestSupport.onEdt(orders::dispose);
        TestSupport.onEdt(frame::dispose);
    }
}
