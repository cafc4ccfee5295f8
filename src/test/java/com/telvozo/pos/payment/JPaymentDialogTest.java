package com.telvozo.pos.payment;

import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.test.TestSupport;

import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JPaymentDialogTest {

    private PrinterInfo cash;
    private TicketInfo ticket;
    private JPaymentDialog dialog;

    @Before
    public void setUp() throws Exception {
        cash = TestSupport.filePrinter(1, 40);
        TestSupport.cashPrinter(cash);
        TaxInfo tva10 = new TaxInfo("TVA10", "10%", "REDUIT", null, null, 0.10, false, 1);
        ticket = new TicketInfo(2, 12, null, "Sur place", "pending", 49.5, new AppUser(1, "Gérant", "1"), null, null, null);
        ticket.setLines(List.of(new TicketLineInfo(1, "Burger", "REDUIT", 3, 16.5, tva10, new ArrayList<>(), new ArrayList<>(), false, 0.0)));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.onEdt(dialog::dispose);
    }

    private void open(boolean modal) throws Exception {
        TestSupport.onEdt(() -> dialog = new JPaymentDialog((Frame) null, modal, ComponentOrientation.LEFT_TO_RIGHT));
        dialog.init(TestSupport.app(TestSupport.database(), null));
    }

    private void press(String field) throws Exception {
        TestSupport.click(TestSupport.field(dialog, field));
    }

    private void type(String keys) throws Exception {
        for (char key : keys.toCharArray()) {
            TestSupport.click(TestSupport.button(dialog, String.valueOf(key)));
        }
    }

    private String text(String field) throws Exception {
        Object component = TestSupport.field(dialog, field);
        return component instanceof JLabel ? ((JLabel) component).getText() : ((JButton) component).getText();
    }

    /**
     * The rows of the payment list: name and amount of each payment.
     */
    private List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        for (JLabel label : TestSupport.find((JPanel) TestSupport.field(dialog, "jpanelPayments"), JLabel.class, l -> true)) {
            rows.add(label.getText());
        }
        return rows;
    }

    @Test
    public void paymentsCoverTheTotalThenTheDialogReturnsTrue() throws Exception {
        open(true);
        CompletableFuture<Boolean> paid = CompletableFuture.supplyAsync(() -> dialog.showDialog(ticket));
        TestSupport.showing(JPaymentDialog.class);
        assertEquals("Total : 49,50 €", text("m_jPayTotal"));

        type("12.50");
        assertEquals("12.50", text("price"));
        press("m_jButtonAdd");
        assertEquals("Reste à payer : 37,00 €", text("labelRemaining"));

        press("btnCB");
        press("price20");
        press("btnCheque");
        type("20<0");
        press("m_jButtonAdd");

        assertEquals(List.of("cash", "12,50 €", "CB", "20,00 €", "cheque", "17,00 €"), rows());
        assertEquals("A rendre : 3,00 €", text("jbtnTerminer"));
        assertEquals(20.0, dialog.getSelectedPayments().get(2).getTendered(), 0.0);

        press("jprint");
        TestSupport.printed(cash, "NET A PAYER: 49,50 €");
        press("jOpenDrawer");
        TestSupport.waitFor(() -> TestSupport.raw(cash).endsWith("\u001Bp\u0000\u0019\u00FA"));

        press("jbtnTerminer");
        assertTrue(paid.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void addPaymentSplitsPaidAndTenderedAndIgnoresAmountsOnceCovered() throws Exception {
        open(false);
        TestSupport.onEdt(() -> dialog.showDialog(ticket));

        press("btnTicketResto");
        TestSupport.onEdt(() -> dialog.addPayment(30));
        assertEquals("Reste à payer : 19,50 €", text("labelRemaining"));
        press("btnFree");
        TestSupport.onEdt(() -> dialog.addPayment(25));
        assertEquals("A rendre : 5,50 €", text("jbtnTerminer"));
        TestSupport.onEdt(() -> dialog.addPayment(10));

        List<PaymentInfo> payments = dialog.getSelectedPayments();
        assertEquals(2, payments.size());
        assertEquals("ticketresto", payments.get(0).getName());
        assertEquals("30,00 €", payments.get(0).printPaid());
        assertEquals(30.0, payments.get(0).getTendered(), 0.0);
        assertEquals("free", payments.get(1).getName());
        assertEquals("19,50 €", payments.get(1).printPaid());
        assertEquals(25.0, payments.get(1).getTendered(), 0.0);
        assertEquals(List.of("ticketresto", "30,00 €", "free", "19,50 €"), rows());

        TestSupport.onEdt(() -> dialog.showDialog(ticket));
        assertEquals(List.of(), rows());
        assertTrue(((JLabel) TestSupport.field(dialog, "labelRemaining")).isShowing());
        TestSupport.onEdt(() -> dialog.addPayment(49.5));
        assertEquals("Terminer", text("jbtnTerminer"));
        assertEquals("cash", dialog.getSelectedPayments().get(0).getName());
    }

    @Test
    public void aDialogOverADialogTakesCashUntilAnotherTypeIsChosen() throws Exception {
        TestSupport.onEdt(() -> dialog = new JPaymentDialog((Dialog) null, false, ComponentOrientation.LEFT_TO_RIGHT));
        TestSupport.onEdt(() -> dialog.showDialog(ticket));
        press("price20");
        assertEquals(List.of("cash", "20,00 €"), rows());
    }

    @Test
    public void keypadAcceptsOnePointAfterDigitsAndTenCharactersAndIgnoresAnEmptyEntry() throws Exception {
        open(false);
        TestSupport.onEdt(() -> dialog.showDialog(ticket));

        press("m_jButtonAdd");
        assertTrue(dialog.getSelectedPayments().isEmpty());
        type(".");
        assertEquals("", text("price"));
        type("7.5.");
        assertEquals("7.5", text("price"));
        type("<<<");
        assertEquals("", text("price"));
        type("123456789.");
        assertEquals("123456789.", text("price"));
        type("12.");
        assertEquals("123456789.", text("price"));
        press("btnCB");
        assertEquals("", text("price"));
        type("1234567890.");
        assertEquals("1234567890", text("price"));
    }
}
