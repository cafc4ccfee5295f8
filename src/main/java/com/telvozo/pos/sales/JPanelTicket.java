/*
 * Shows the lines of the shared static AppLocal.ticket. refresh rebuilds the list model from that
 * ticket, sets the total label and sends the order number and total to the customer display.
 * refresh runs once at construction and again after an edited line replaces the one at the same
 * index. The three buttons open the line editor, the payment dialog and the order list, and the
 * line editor and order list report BasicException or IOException in a warning dialog.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.payment.JPaymentDialog;
import com.telvozo.pos.printer.DisplayCustomer;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The sales panel: the lines of AppLocal.ticket and its total, with the line editor, the payment
 * and the order list a button away. The customer display shows the total.
 */
public class JPanelTicket extends JPanel {

    private static final long serialVersionUID = 1L;

    private final AppView app;
    private final DisplayCustomer display;
    /**
     * A copy of the ticket's lines, so changes made to the ticket elsewhere show only after
     * refresh.
     */
    private final DefaultListModel<TicketLineInfo> lines = new DefaultListModel<>();
    private final JList<TicketLineInfo> jListLines = new JList<>(lines);
    private final JLabel labelTotal = new JLabel();

    public JPanelTicket(AppView app, DisplayCustomer display) {
        super(new BorderLayout());
        this.app = app;
        this.display = display;
        jListLines.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Passing null as the value lets the superclass set the selection colours without
                // rendering the line's toString; the text is set below.
                super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
                // The cast holds because refresh only adds TicketLineInfo elements.
                TicketLineInfo line = (TicketLineInfo) value;
                // printNamePanier sets the Sans and Avec flags and texts, so it comes first.
                String text = "<html><table width=600><tr><td width=50>" + line.printMultiply() + "</td><td>" + line.printNamePanier();
                if (line.isSans()) {
                    text += "<br><i>" + line.printSansString() + "</i>";
                }
                if (line.isAvec()) {
                    text += "<br><i>" + line.printAvecString() + "</i>";
                }
                // A fixed-width table: the quantity in 50 pixels, the name and its options, then
                // the value right-aligned in 100 pixels.
                setText(text + "</td><td width=100 align=right>" + line.printValue() + "</td></tr></table></html>");
                return this;
            }
        });
        add(new JScrollPane(jListLines), BorderLayout.CENTER);

        // One row with any number of columns, so the three buttons share the width equally.
        JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 5));
        JButton edit = new JButton("Modifier");
        edit.addActionListener(evt -> editLine());
        buttons.add(edit);
        JButton pay = new JButton("Encaisser");
        pay.addActionListener(evt -> pay());
        buttons.add(pay);
        JButton orders = new JButton("Commandes");
        orders.addActionListener(evt -> showOrders());
        buttons.add(orders);
        labelTotal.setFont(new Font("Tahoma", Font.BOLD, 18));
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(labelTotal, BorderLayout.NORTH);
        bottom.add(buttons, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
        refresh();
    }

    private void refresh() {
        // Clearing before re-adding keeps the list's order and count equal to the ticket's lines.
        lines.clear();
        for (TicketLineInfo line : AppLocal.ticket.getLines()) {
            lines.addElement(line);
        }
        labelTotal.setText("Total : " + AppLocal.ticket.printTotal());
        display.display("Commande " + AppLocal.ticket.getNumero_order(), "Total " + AppLocal.ticket.printTotal());
    }

    private void editLine() {
        // The index is -1 when nothing is selected, and then nothing happens.
        int index = jListLines.getSelectedIndex();
        if (index >= 0) {
            try {
                // List and ticket indexes match because refresh copies the lines in order. A null
                // result leaves both the line and the view unchanged.
                TicketLineInfo line = JProductLineEdit.showMessage(this, app, AppLocal.ticket.getLines().get(index));
                if (line != null) {
                    AppLocal.ticket.getLines().set(index, line);
                    refresh();
                }
            } catch (BasicException | IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), AppLocal.APP_NAME, JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    private void pay() {
        // The cast requires the panel's window to be a Frame.
        JPaymentDialog dialog = new JPaymentDialog((Frame) SwingUtilities.getWindowAncestor(this), true, getComponentOrientation());
        dialog.init(app);
        dialog.showDialog(AppLocal.ticket);
    }

    private void showOrders() {
        try {
            JOrderPrint.showMessage(this, app);
        } catch (BasicException | IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), AppLocal.APP_NAME, JOptionPane.WARNING_MESSAGE);
        }
    }
}
