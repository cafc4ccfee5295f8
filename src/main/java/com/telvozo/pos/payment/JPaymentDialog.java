/*
 * Runs a Swing payment dialog that takes one or more partial payments against a ticket total and
 * reports whether that total was covered. showDialog resets the state from the ticket and shows
 * the window. The keypad builds an amount as text in the price label, and the add button or a
 * quick-amount button passes a number to addPayment. addPayment records a PaymentInfo for the mode
 * chosen through typePayment, lowers remaining, redraws the list through loadPayment and swaps the
 * bottom panel between the amount-due label and the finish button. The finish button disposes the
 * dialog, which ends a modal showDialog, and getSelectedPayments then returns the recorded list.
 */
package com.telvozo.pos.payment;

import com.telvozo.format.Formats;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Keeps the payment state of one ticket in instance fields that showDialog resets and the button
 * handlers then update. The handlers are Swing action listeners, so they run on the event thread
 * one at a time. A handler must finish its changes to remaining, accepted and the bottom panel
 * together, because the next click reads all three.
 */
public class JPaymentDialog extends javax.swing.JDialog implements JPaymentNotifier {

    /**
     * Replaced by a new list on every showDialog call, so it is null until the first call.
     * getSelectedPayments hands out this same list object, not a copy.
     */
    private List<PaymentInfo> m_aPaymentInfo; //Liste des paiements partiels
    /**
     * Set to true only when remaining reaches zero or goes below it, and reset to false while an
     * amount is still owed. showDialog returns this value.
     */
    private boolean accepted;
    private AppView app;
    /**
     * Copied from the ticket when showDialog is called and shown in the header. Payments never
     * change it, because they lower remaining instead.
     */
    private double m_dTotal; //Montant total de la commande
    private CustomerInfoExt customerext;
    private DataLogicSystem dlSystem;
    private DataLogicSales dlSales;
    private TicketInfo m_oTicket;
    private double render; //La monnaie a rendre
    /**
     * Starts equal to m_dTotal and drops by the full amount handed over for each payment, so it
     * goes negative when change is due. Its sign picks what the bottom panel shows: amount due
     * when positive, the finish button when zero or negative.
     */
    private double remaining; //montant restant a payer
    /**
     * Holds one of "cash", "cb", "ticketresto", "free" or "cheque", as set by the five mode
     * handlers. addPayment switches on these exact strings, so changing a key means changing both
     * a handler and its case.
     */
    private String typePayment;
    private Map<String, JPaymentInterface> payments = new HashMap<String, JPaymentInterface>();
    private String m_sTransactionID;
    /**
     * Static accessor: it reads the single value that every instance of this dialog shares.
     */
    public static PaymentInfo getReturnPayment() {
        return returnPayment;
    }
    //Le paiment de retour
    public static  void setReturnPayment(PaymentInfo returnPayment) {
        JPaymentDialog.returnPayment = returnPayment;
    }
    /**
     * Static, so one value is shared by every dialog instance and not reset by showDialog. In this
     * class only the two accessors above read or write it.
     */
    private static PaymentInfo returnPayment = null;

    //Boutons
    private JButton btnCB;
    private JButton btnCach;
    private JButton btnCheque;
    private JButton btnFree;
    private JButton btnTicketResto;
    //Libellés
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JButton jOpenDrawer;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelValider;
    //boutons
    private JButton jbtn0;
    private JButton jbtn1;
    private JButton jbtn2;
    private JButton jbtn3;
    private JButton jbtn4;
    private JButton jbtn5;
    private JButton jbtn6;
    private JButton jbtn7;
    private JButton jbtn8;
    private JButton jbtn9;
    private JButton jbtnPoint;
    private JButton jbtnTerminer;
    private JButton jbtnback;
    //panels
    private JPanel jpanelPayments;
    private JButton jprint;
    /**
     * Shares the CENTER slot of jPanelValider with jbtnTerminer. Only one of the two is placed
     * there at a time, chosen from the sign of remaining.
     */
    private JLabel labelRemaining;
    private JButton m_jButtonAdd;
    private JLabel m_jPayTotal;
    /**
     * Holds the amount being typed, as text. Only the keypad handlers change it, so it contains
     * only digits and at most one point.
     */
    private JLabel price;
    private JButton price10;
    private JButton price100;
    private JButton price20;
    private JButton price200;
    private JButton price5;
    private JButton price50;

    /**
     * Constructeur du dialogue de paiement
     *
     * @param parent
     * @param modal
     * @param o
     */
    public JPaymentDialog(java.awt.Frame parent, boolean modal, ComponentOrientation o) {
        // The parent frame owns the dialog; with modal true, setVisible in showDialog blocks its
        // caller until the dialog is disposed.
        super(parent, modal);
        initComponents();

        //Boutons de montants rapides
        price5.setText(Formats.CURRENCY.formatValue(5));
        price10.setText(Formats.CURRENCY.formatValue(10));
        price20.setText(Formats.CURRENCY.formatValue(20));
        price50.setText(Formats.CURRENCY.formatValue(50));
        price100.setText(Formats.CURRENCY.formatValue(100));
        price200.setText(Formats.CURRENCY.formatValue(200));
        // Runs after initComponents so the orientation reaches every child that was just built;
        // with a right-to-left orientation, the LINE_END areas used for the header and payment
        // list move to the left side.
        applyComponentOrientation(o);
        typePayment = "cash";

        // Uses the same teal line border that btnCachActionPerformed gives to the selected mode,
        // so cash shows as selected from the start.
        btnCach.setBorder(BorderFactory.createLineBorder(new Color(101, 198, 187)));
    }

    /**
     * Unlike the public constructor, this one sets neither the quick-amount labels, nor
     * typePayment, nor the cash highlight; showDialog selects cash before the dialog shows.
     */
    protected JPaymentDialog(java.awt.Dialog parent, boolean modal, ComponentOrientation o) {
        super(parent, modal);
        initComponents();
        // Sets the orientation only after initComponents has built the children, for the same
        // reason as in the public constructor.
        applyComponentOrientation(o);
    }

    /**
     * Looks up two data-logic beans through the AppView by fully qualified class name and casts
     * them. If a bean of another type came back under that name, the cast would throw
     * ClassCastException.
     */
    public void init(AppView app) {
        this.app = app;
        dlSystem = (DataLogicSystem) app.getBean("com.telvozo.pos.forms.DataLogicSystem");
        dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
    }

    /**
     * Returns the list filled by addPayment during the last showDialog call, or null if showDialog
     * has never run. A later showDialog call makes a new list, so a list returned earlier is not
     * cleared.
     */
    public List<PaymentInfo> getSelectedPayments() {
        return m_aPaymentInfo;

    }

    /**
     *
     * @param ticket : commande
     * @return true si le montant total a été payé
     */
    public boolean showDialog(TicketInfo ticket) {

        // Each call starts from a fresh list, with accepted false and remaining equal to the
        // ticket total, no payment rows, the remaining label at the bottom and cash selected, so
        // nothing of a previous ticket is carried over.
        m_aPaymentInfo = new ArrayList<>();
        accepted = false;
        m_dTotal = ticket.getTotal();
        remaining = m_dTotal;
        labelRemaining.setText("Reste à payer : " + Formats.CURRENCY.formatValue(remaining));
        m_oTicket = ticket;
        // With the new empty list, loadPayment removes any rows left on screen from the previous
        // ticket.
        loadPayment();
        // Both labelRemaining and jbtnTerminer were added to CENTER in initComponents, and
        // addPayment may have left the button there. Removing everything first makes the label the
        // only child before it is added back.
        jPanelValider.removeAll();
        jPanelValider.add(labelRemaining, BorderLayout.CENTER);
        labelRemaining.setVisible(true);
        jPanelValider.revalidate();
        jPanelValider.repaint();
        // The cash handler ignores its event argument, so passing null works. It also clears any
        // digits left in the price label.
        btnCachActionPerformed(null);

        m_jPayTotal.setText("Total : " + Formats.CURRENCY.formatValue(m_dTotal));
        //Centrage de la fenetre
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension thisDim = getSize();
        int x = (screenDim.width - thisDim.width) / 2;
        int y = (screenDim.height - thisDim.height) / 2;
        setLocation(x, y);
        // For a modal dialog, this call blocks until dispose, so the return below sees the final
        // accepted value; a non-modal dialog returns at once, with accepted still false.
        setVisible(true);

        // True only if the payments entered before the dialog closed covered the total; closing
        // through the window frame keeps whatever value addPayment last set.
        return accepted;

    }

    /**
     * Rafraîchit la liste des paiements affichés
     */
    public void loadPayment() {
        // Rebuilds the list from scratch, with one row per recorded payment in the order they were
        // added. For example, after a cash and a card payment there are two rows, each a two-cell
        // grid holding the payment name and its printPaid text.
        jpanelPayments.removeAll();

        for (PaymentInfo paymentInfo : m_aPaymentInfo) {
            JPanel panelPayment = new JPanel();
            panelPayment.setLayout(new GridLayout());
            panelPayment.setPreferredSize(new Dimension(300, 30));
            JLabel labelPayment = new JLabel();
            JLabel labelTotal = new JLabel();
            labelPayment.setText(paymentInfo.getName());
            labelTotal.setText(paymentInfo.printPaid());
            panelPayment.add(labelPayment);
            panelPayment.add(labelTotal);
            jpanelPayments.add(panelPayment);
        }

        // The children change while the dialog may be showing, so the layout must be recomputed
        // and the area redrawn, or the old rows would stay on screen.
        jpanelPayments.revalidate();
        jpanelPayments.repaint();
    }

    /**
     * Hides or shows only jPanel6, the part with the print button, the drawer button and the
     * total; the title panel next to it stays visible.
     */
    protected void setHeaderVisible(boolean value) {
        jPanel6.setVisible(value);
    }

    /**
     * Walks up the parent chain until it meets a Frame or a Dialog and returns it as the owner
     * window. For a button inside a panel inside a JDialog, it recurses twice and returns the
     * dialog. When it runs off the top with a null parent, it returns a new, unshown JFrame.
     */
    protected static Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    /**
     * Ajout d'un paiement validé
     *
     * @param m_dPaid le montant du paiement
     */
    public void addPayment(double m_dPaid) {
        // Once the total has been covered, remaining is zero or negative and every further amount,
        // including the quick-amount buttons, is ignored until the next showDialog call.
        if (remaining > 0) { // Si le total a payer n'est pas atteint
            PaymentInfo payment = null;

            // Each case passes two amounts: first the amount to record, capped at remaining, then
            // the full amount handed over. For example, with 12.50 due and 20 given in cash, it
            // builds PaymentInfoCash(12.50, 20); with 30 due and 20 given, it builds
            // PaymentInfoCash(20, 20).
            switch (typePayment) {
                case "cash":
                    // The same as m_dPaid >= remaining: an amount equal to what is due also takes
                    // the capped branch, which records exactly remaining.
                    if (m_dPaid - remaining >= 0) {
                        payment = new PaymentInfoCash(remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfoCash(m_dPaid, m_dPaid);
                    }
                    break;
                case "ticketresto":
                    if (m_dPaid - remaining >= 0) {
                        payment = new PaymentInfoTicket(remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfoTicket(m_dPaid, m_dPaid);
                    }
                    break;
                case "free":
                    if (m_dPaid - remaining >= 0) {
                        payment = new PaymentInfoFree(remaining, m_dPaid);
                    } else {
                        payment = new PaymentInfoFree(m_dPaid, m_dPaid);
                    }
                    break;

                // Cheque and card both use PaymentInfoNamed and differ only by the name passed,
                // "cheque" or "CB". That name is separate from the typePayment key, which is "cb"
                // in lower case.
                case "cheque":
                    if (m_dPaid - remaining >= 0) {
                        payment = new PaymentInfoNamed(remaining, "cheque", m_dPaid);
                    } else {
                        payment = new PaymentInfoNamed(m_dPaid, "cheque", m_dPaid);
                    }
                    break;
                case "cb":

                    if (m_dPaid - remaining >= 0) {
                        payment = new PaymentInfoNamed(remaining, "CB", m_dPaid);
                    } else {
                        payment = new PaymentInfoNamed(m_dPaid, "CB", m_dPaid);
                    }
                    break;
            }

            // payment is null only when typePayment matches none of the five cases above.
            if (payment != null) {
                m_aPaymentInfo.add(payment);

            }
            // Redraws at once so the new row shows before the bottom panel is updated.
            loadPayment();

            // Clears the typed amount so the next entry starts empty; quick-amount buttons also
            // clear it even though they never read it.
            price.setText("");
            // Subtracts the full amount handed over, not the capped one, so the overpayment shows
            // up as a negative value. With 12.50 due and 20 given, remaining becomes -7.50.
            remaining -= m_dPaid;

            // Still owed: the label goes back into the panel and the finish button is hidden. A
            // zero entry lands here too, adding a row of 0 while remaining stays the same.
            if (remaining > 0) {
                jPanelValider.removeAll();
                jPanelValider.add(labelRemaining, BorderLayout.CENTER);
                jbtnTerminer.setVisible(false);
                labelRemaining.setVisible(true);
                jPanelValider.revalidate();
                jPanelValider.repaint();
                labelRemaining.setText("Reste à payer : " + Formats.CURRENCY.formatValue(remaining));
                accepted = false;
            } else if (remaining < 0) { //Total a payer depasse, monnaie a rendre
                jPanelValider.removeAll();
                jPanelValider.add(jbtnTerminer, BorderLayout.CENTER);
                jbtnTerminer.setVisible(true);
                labelRemaining.setVisible(false);
                jPanelValider.revalidate();
                jPanelValider.repaint();
                // Math.abs turns the negative remaining into a positive change amount; at -7.50
                // the button reads "A rendre : " followed by 7.50 in currency format.
                jbtnTerminer.setText("A rendre : " + Formats.CURRENCY.formatValue(Math.abs(remaining)));
                accepted = true;

            } else { // Total a payer atteint
                jPanelValider.removeAll();
                jPanelValider.add(jbtnTerminer, BorderLayout.CENTER);
                jbtnTerminer.setVisible(true);
                labelRemaining.setVisible(false);
                jPanelValider.revalidate();
                jPanelValider.repaint();
                jbtnTerminer.setText("Terminer");
                accepted = true;
            }

        }
    }

    public void setTransactionID(String tID) {
        m_sTransactionID = tID;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        this.jPanel4 = new JPanel();
        this.jPanel6 = new JPanel();
        this.jprint = new JButton();
        this.jOpenDrawer = new JButton();
        this.m_jPayTotal = new JLabel();
        this.jPanel1 = new JPanel();
        this.jLabel2 = new JLabel();
        this.jPanel5 = new JPanel();
        this.jpanelPayments = new JPanel();
        this.jPanelValider = new JPanel();
        this.jbtnTerminer = new JButton();
        this.labelRemaining = new JLabel();
        this.jPanel2 = new JPanel();
        this.jPanel3 = new JPanel();
        this.jbtn9 = new JButton();
        this.jbtn8 = new JButton();
        this.jbtn7 = new JButton();
        this.jbtn4 = new JButton();
        this.jbtn5 = new JButton();
        this.jbtn6 = new JButton();
        this.jbtn3 = new JButton();
        this.jbtn2 = new JButton();
        this.jbtn1 = new JButton();
        this.jbtn0 = new JButton();
        this.jbtnback = new JButton();
        this.price = new JLabel();
        this.jbtnPoint = new JButton();
        this.m_jButtonAdd = new JButton();
        this.price5 = new JButton();
        this.price10 = new JButton();
        this.price100 = new JButton();
        this.price50 = new JButton();
        this.price20 = new JButton();
        this.price200 = new JButton();
        this.jPanel7 = new JPanel();
        this.jLabel1 = new JLabel();
        this.jPanel8 = new JPanel();
        this.jPanel9 = new JPanel();
        this.btnCach = new JButton();
        this.jLabel3 = new JLabel();
        this.jPanel10 = new JPanel();
        this.btnCB = new JButton();
        this.jLabel4 = new JLabel();
        this.jPanel11 = new JPanel();
        this.btnTicketResto = new JButton();
        this.jLabel5 = new JLabel();
        this.jPanel12 = new JPanel();
        this.btnFree = new JButton();
        this.jLabel6 = new JLabel();
        this.jPanel13 = new JPanel();
        this.btnCheque = new JButton();
        this.jLabel7 = new JLabel();
        // Closing through the window frame disposes the dialog just like the finish button, so a
        // modal showDialog then returns with accepted as it was.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(AppLocal.getIntString("payment.title"));
        // Together with the fixed setSize below, this keeps the GroupLayout keypad at its pixel
        // sizes and gaps.
        this.setResizable(false);
        // The header is a BorderLayout 45 pixels high: jPanel6, with print, drawer and total, goes
        // at LINE_END, and the title panel jPanel1 fills the rest.
        this.jPanel4.setPreferredSize(new Dimension(320, 45));
        this.jPanel4.setLayout(new BorderLayout());
        this.jPanel6.setBackground(new Color(30, 139, 195));
        this.jPanel6.setPreferredSize(new Dimension(320, 45));
        // Right-aligned flow with 5-pixel horizontal gaps and no vertical gap, so the
        // 45-pixel-high buttons and the total fill the header height exactly.
        this.jPanel6.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        this.jprint.setBackground(new Color(30, 139, 195));
        this.jprint.setIcon(new ImageIcon(this.getClass().getResource("/com/telvozo/images/printer.png"))); // NOI18N
        this.jprint.setBorderPainted(false);
        this.jprint.setFocusPainted(false);
        this.jprint.setOpaque(false);
        this.jprint.setPreferredSize(new Dimension(50, 45));
        this.jprint.setRequestFocusEnabled(false);
        this.jprint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jprintActionPerformed(evt);
            }
        });
        this.jPanel6.add(this.jprint);
        this.jOpenDrawer.setBackground(new Color(30, 139, 195));
        this.jOpenDrawer.setIcon(new ImageIcon(this.getClass().getResource("/com/telvozo/images/drawerMenu.png"))); // NOI18N
        this.jOpenDrawer.setBorderPainted(false);
        this.jOpenDrawer.setFocusPainted(false);
        this.jOpenDrawer.setOpaque(false);
        this.jOpenDrawer.setPreferredSize(new Dimension(50, 45));
        this.jOpenDrawer.setRequestFocusEnabled(false);
        this.jOpenDrawer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jOpenDrawerActionPerformed(evt);
            }
        });
        this.jPanel6.add(this.jOpenDrawer);
        this.m_jPayTotal.setFont(new Font("Arial", Font.BOLD, 14));
        this.m_jPayTotal.setForeground(new Color(255, 255, 255));
        this.m_jPayTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        this.m_jPayTotal.setPreferredSize(new Dimension(190, 45));
        this.m_jPayTotal.setRequestFocusEnabled(false);
        this.jPanel6.add(this.m_jPayTotal);
        this.jPanel4.add(this.jPanel6, BorderLayout.LINE_END);
        this.jPanel1.setBackground(new Color(30, 139, 195));
        this.jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.jLabel2.setFont(new Font("Tahoma", Font.BOLD, 14));
        this.jLabel2.setForeground(new Color(255, 255, 255));
        this.jLabel2.setText("Nouvelle commande");
        this.jLabel2.setPreferredSize(new Dimension(300, 14));
        this.jPanel1.add(this.jLabel2);
        this.jPanel4.add(this.jPanel1, BorderLayout.CENTER);
        // The header sits NORTH; the payment list goes LINE_END and the keypad CENTER below.
        this.getContentPane().add(this.jPanel4, BorderLayout.NORTH);
        this.jPanel5.setPreferredSize(new Dimension(320, 50));
        this.jPanel5.setLayout(new BorderLayout());
        // A 1-pixel grey line on the left edge only, separating the payment list from the keypad.
        this.jpanelPayments.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        this.jPanel5.add(this.jpanelPayments, BorderLayout.CENTER);
        // A fixed 50-pixel-high strip at the bottom of the list column; showDialog and addPayment
        // swap its single center child.
        this.jPanelValider.setPreferredSize(new Dimension(10, 50));
        this.jPanelValider.setLayout(new BorderLayout());
        this.jbtnTerminer.setBackground(new Color(3, 201, 169));
        this.jbtnTerminer.setFont(new Font("Tahoma", Font.BOLD, 12));
        this.jbtnTerminer.setForeground(new Color(255, 255, 255));
        this.jbtnTerminer.setText("jButton1");
        this.jbtnTerminer.setBorderPainted(false);
        this.jbtnTerminer.setFocusPainted(false);
        this.jbtnTerminer.setRequestFocusEnabled(false);
        this.jbtnTerminer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtnTerminerActionPerformed(evt);
            }
        });
        // Adding labelRemaining to CENTER next leaves both components as children while
        // BorderLayout uses only the last one for the center. That is why showDialog and
        // addPayment call removeAll before they place one of them.
        this.jPanelValider.add(this.jbtnTerminer, BorderLayout.CENTER);
        this.labelRemaining.setBackground(new Color(245, 171, 53));
        this.labelRemaining.setFont(new Font("Tahoma", Font.BOLD, 12));
        this.labelRemaining.setForeground(new Color(255, 255, 255));
        this.labelRemaining.setHorizontalAlignment(SwingConstants.CENTER);
        this.labelRemaining.setOpaque(true);
        this.jPanelValider.add(this.labelRemaining, BorderLayout.CENTER);
        this.jPanel5.add(this.jPanelValider, BorderLayout.PAGE_END);
        // The payment column at LINE_END takes the width given by jPanel5's 320-pixel preferred
        // width.
        this.getContentPane().add(this.jPanel5, BorderLayout.LINE_END);
        this.jPanel2.setLayout(new BorderLayout());
        // All digit keys share this style, and each listener calls its own handler, which appends
        // one character to the price label.
        this.jbtn9.setBackground(new Color(0, 153, 204));
        this.jbtn9.setText("9");
        this.jbtn9.setBorderPainted(false);
        this.jbtn9.setFocusPainted(false);
        this.jbtn9.setRequestFocusEnabled(false);
        this.jbtn9.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtn9ActionPerformed(evt);
            }
        });
        this.jbtn8.setBackground(new Color(0, 153, 204));
        this.jbtn8.setText("8");
        this.jbtn8.setBorderPainted(false);
        this.jbtn8.setFocusPainted(false);
        this.jbtn8.setRequestFocusEnabled(false);
        this.jbtn8.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtn8ActionPerformed(evt);
            }
        });
        this.jbtn7.setBackground(new Color(0, 153, 204));
        this.jbtn7.setText("7");
        this.jbtn7.setBorderPainted(false);
        this.jbtn7.setFocusPainted(false);
        this.jbtn7.setRequestFocusEnabled(false);
        this.jbtn7.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtn7ActionPerformed(evt);
            }
        });
        this.jbtn4.setBackground(new Color(0, 153, 204));
        this.jbtn4.setText("4");
        this.jbtn4.setBorderPainted(false);
        this.jbtn4.setFocusPainted(false);
        this.jbtn4.setRequestFocusEnabled(false);
        this.jbtn4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtn4ActionPerformed(evt);
            }
        });
        this.jbtn5.setBackground(new Color(0, 153, 204));
        this.jbtn5.setText("5");
        this.jbtn5.setBorderPainted(false);
        this.jbtn5.setFocusPainted(false);
        this.jbtn5.setRequestFocusEnabled(false);
        this.jbtn5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtn5ActionPerformed(evt);
            }
        });
        this.jbtn6.setBackground(new Color(0, 153, 204));
        this.jbtn6.setText("6");
        this.jbtn6.setBorderPainted(false);
        this.jbtn6.setFocusPainted(false);
        this.jbtn6.setRequestFocusEnabled(false);
        this.jbtn6.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtn6ActionPerformed(evt);
            }
        });
        this.jbtn3.setBackground(new Color(0, 153, 204));
        this.jbtn3.setText("3");
        this.jbtn3.setBorderPainted(false);
        this.jbtn3.setFocusPainted(false);
        this.jbtn3.setRequestFocusEnabled(false);
        this.jbtn3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtn3ActionPerformed(evt);
            }
        });
        this.jbtn2.setBackground(new Color(0, 153, 204));
        this.jbtn2.setText("2");
        this.jbtn2.setBorderPainted(false);
        this.jbtn2.setFocusPainted(false);
        this.jbtn2.setRequestFocusEnabled(false);
        this.jbtn2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtn2ActionPerformed(evt);
            }
        });
        this.jbtn1.setBackground(new Color(0, 153, 204));
        this.jbtn1.setText("1");
        this.jbtn1.setBorderPainted(false);
        this.jbtn1.setFocusPainted(false);
        this.jbtn1.setRequestFocusEnabled(false);
        this.jbtn1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtn1ActionPerformed(evt);
            }
        });
        this.jbtn0.setBackground(new Color(0, 153, 204));
        this.jbtn0.setText("0");
        this.jbtn0.setBorderPainted(false);
        this.jbtn0.setFocusPainted(false);
        this.jbtn0.setRequestFocusEnabled(false);
        this.jbtn0.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtn0ActionPerformed(evt);
            }
        });
        this.jbtnback.setBackground(new Color(0, 153, 204));
        this.jbtnback.setText("<");
        this.jbtnback.setBorderPainted(false);
        this.jbtnback.setFocusPainted(false);
        this.jbtnback.setRequestFocusEnabled(false);
        this.jbtnback.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtnbackActionPerformed(evt);
            }
        });
        this.price.setBackground(new Color(255, 255, 255));
        this.price.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        // The point key has the same style as the digits; its handler allows one point, only after
        // a digit.
        this.jbtnPoint.setBackground(new Color(0, 153, 204));
        this.jbtnPoint.setText(".");
        this.jbtnPoint.setBorderPainted(false);
        this.jbtnPoint.setFocusPainted(false);
        this.jbtnPoint.setRequestFocusEnabled(false);
        this.jbtnPoint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.jbtnPointActionPerformed(evt);
            }
        });
        // The add button commits the typed amount through m_jButtonAddActionPerformed; an empty
        // entry does nothing.
        this.m_jButtonAdd.setBackground(new Color(0, 153, 204));
        this.m_jButtonAdd.setIcon(new ImageIcon(this.getClass().getResource("/com/telvozo/images/btnplus.png"))); // NOI18N
        this.m_jButtonAdd.setToolTipText("Add Part Payment");
        this.m_jButtonAdd.setBorderPainted(false);
        this.m_jButtonAdd.setFocusPainted(false);
        this.m_jButtonAdd.setRequestFocusEnabled(false);
        this.m_jButtonAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.m_jButtonAddActionPerformed(evt);
            }
        });
        // Quick-amount buttons get their text in the public constructor; here they get only style,
        // and price5 and price10 a preferred 70 by 22 size.
        this.price5.setBackground(new Color(255, 255, 255));
        this.price5.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.price5.setFocusPainted(false);
        this.price5.setPreferredSize(new Dimension(70, 22));
        this.price5.setRequestFocusEnabled(false);
        this.price5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.price5ActionPerformed(evt);
            }
        });
        this.price10.setBackground(new Color(255, 255, 255));
        this.price10.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.price10.setFocusPainted(false);
        this.price10.setPreferredSize(new Dimension(70, 22));
        this.price10.setRequestFocusEnabled(false);
        this.price10.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.price10ActionPerformed(evt);
            }
        });
        this.price100.setBackground(new Color(255, 255, 255));
        this.price100.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.price100.setFocusPainted(false);
        this.price100.setRequestFocusEnabled(false);
        this.price100.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.price100ActionPerformed(evt);
            }
        });
        this.price50.setBackground(new Color(255, 255, 255));
        this.price50.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.price50.setFocusPainted(false);
        this.price50.setRequestFocusEnabled(false);
        this.price50.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.price50ActionPerformed(evt);
            }
        });
        this.price20.setBackground(new Color(255, 255, 255));
        this.price20.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.price20.setFocusPainted(false);
        this.price20.setRequestFocusEnabled(false);
        this.price20.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.price20ActionPerformed(evt);
            }
        });
        this.price200.setBackground(new Color(255, 255, 255));
        this.price200.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.price200.setFocusPainted(false);
        this.price200.setRequestFocusEnabled(false);
        this.price200.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.price200ActionPerformed(evt);
            }
        });
        // Horizontally, the keypad is four rows of three 50-pixel keys: 7 8 9, 4 5 6, 1 2 3, 0 .
        // <. The gaps are 10 pixels, except for the preferred unrelated gap after 1 and after 0. A
        // 71-pixel gap leads to the quick-amount column, with the price label and the 126-pixel
        // add button below it.
        final GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
        .addContainerGap().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup()
                        .add(jbtn7, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                .add(jbtn8, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                .add(jbtn9, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)).add(jPanel3Layout.createSequentialGroup()
                        .add(jbtn4, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                .add(jbtn5, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                .add(jbtn6, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)).add(jPanel3Layout.createSequentialGroup()
                        .add(jbtn1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jbtn2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                .add(jbtn3, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)).add(jPanel3Layout.createSequentialGroup()
                        .add(jbtn0, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jbtnPoint, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10)
                .add(jbtnback, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))).add(71, 71, 71).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(this.price5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .add(jPanel3Layout.createSequentialGroup().add(this.price20, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .add(22, 22, 22)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                .add(this.price10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(this.price50, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))).add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(this.price, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
        .add(this.price100, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(jPanel3Layout.createSequentialGroup()
        .addPreferredGap(LayoutStyle.RELATED).add(this.m_jButtonAdd, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(this.price200, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .add(56, 56, 56))))).addContainerGap(29, Short.MAX_VALUE)));
        // Vertically, every key is 40 pixels high. The quick-amount pairs, 20 and 50, then 100 and
        // 200, are stacked beside the keys with gaps, followed by the price label and the add
        // button. The digit rows are spaced by 10-pixel or unrelated gaps.
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
        .add(0, 0, 0).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jbtn7, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).add(jbtn8, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).add(this.price10, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jbtn9, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
        .add(this.price5, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout.createSequentialGroup()
                .addPreferredGap(LayoutStyle.UNRELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(this.price20, GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE)
        .add(this.price50, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(18, 18, 18).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(this.price100, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
        .add(this.price200, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(this.price, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
        .add(this.m_jButtonAdd, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)).add(64, 64, 64)).add(jPanel3Layout.createSequentialGroup()
                        .add(10, 10, 10)
        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jbtn4, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).add(jbtn5, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).add(jbtn6, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(jbtn1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).add(jbtn2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).add(jbtn3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(jbtn0, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).add(jbtnPoint, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).add(jbtnback, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)).add(0, 0, Short.MAX_VALUE)))));
        // The keypad fills the center of jPanel2, below the mode selection strip.
        this.jPanel2.add(this.jPanel3, BorderLayout.CENTER);
        // A 150-pixel strip at the top: the "Mode Paiement" title, then jPanel8 holding one 80 by
        // 100 cell per mode, with an 80 by 60 button above a caption.
        this.jPanel7.setPreferredSize(new Dimension(10, 150));
        this.jPanel7.setLayout(new BorderLayout());
        this.jLabel1.setFont(new Font("Tahoma", Font.BOLD, 12));
        this.jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel1.setText("Mode Paiement");
        this.jLabel1.setPreferredSize(new Dimension(34, 25));
        this.jPanel7.add(this.jLabel1, BorderLayout.PAGE_START);
        this.jPanel9.setPreferredSize(new Dimension(80, 100));
        this.jPanel9.setLayout(new BorderLayout());
        this.btnCach.setBackground(new Color(255, 255, 255));
        this.btnCach.setIcon(new ImageIcon(this.getClass().getResource("/com/telvozo/images/cash.png"))); // NOI18N
        this.btnCach.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.btnCach.setFocusPainted(false);
        this.btnCach.setPreferredSize(new Dimension(80, 60));
        this.btnCach.setRequestFocusEnabled(false);
        this.btnCach.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.btnCachActionPerformed(evt);
            }
        });
        this.jPanel9.add(this.btnCach, BorderLayout.CENTER);
        this.jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel3.setText("Espèces");
        this.jLabel3.setPreferredSize(new Dimension(34, 25));
        this.jPanel9.add(this.jLabel3, BorderLayout.PAGE_END);
        // jPanel8 keeps the default FlowLayout of JPanel, so the cells line up in the order they
        // are added: cash, CB, ticket resto, Avoir, cheque.
        this.jPanel8.add(this.jPanel9);
        this.jPanel10.setPreferredSize(new Dimension(80, 100));
        this.jPanel10.setLayout(new BorderLayout());
        this.btnCB.setBackground(new Color(255, 255, 255));
        this.btnCB.setIcon(new ImageIcon(this.getClass().getResource("/com/telvozo/images/ccard.png"))); // NOI18N
        this.btnCB.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.btnCB.setFocusPainted(false);
        this.btnCB.setPreferredSize(new Dimension(80, 60));
        this.btnCB.setRequestFocusEnabled(false);
        this.btnCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.btnCBActionPerformed(evt);
            }
        });
        this.jPanel10.add(this.btnCB, BorderLayout.CENTER);
        this.jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel4.setText("CB");
        this.jLabel4.setPreferredSize(new Dimension(34, 25));
        this.jPanel10.add(this.jLabel4, BorderLayout.PAGE_END);
        this.jPanel8.add(this.jPanel10);
        this.jPanel11.setPreferredSize(new Dimension(80, 100));
        this.jPanel11.setLayout(new BorderLayout());
        this.btnTicketResto.setBackground(new Color(255, 255, 255));
        this.btnTicketResto.setIcon(new ImageIcon(this.getClass().getResource("/com/telvozo/images/ticketResto.png"))); // NOI18N
        this.btnTicketResto.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.btnTicketResto.setFocusPainted(false);
        this.btnTicketResto.setPreferredSize(new Dimension(80, 60));
        this.btnTicketResto.setRequestFocusEnabled(false);
        this.btnTicketResto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.btnTicketRestoActionPerformed(evt);
            }
        });
        this.jPanel11.add(this.btnTicketResto, BorderLayout.CENTER);
        this.jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel5.setText("Ticket resto");
        this.jLabel5.setPreferredSize(new Dimension(34, 25));
        this.jPanel11.add(this.jLabel5, BorderLayout.PAGE_END);
        this.jPanel8.add(this.jPanel11);
        this.jPanel12.setPreferredSize(new Dimension(80, 100));
        this.jPanel12.setLayout(new BorderLayout());
        this.btnFree.setBackground(new Color(255, 255, 255));
        this.btnFree.setIcon(new ImageIcon(this.getClass().getResource("/com/telvozo/images/wallet.png"))); // NOI18N
        this.btnFree.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.btnFree.setFocusPainted(false);
        this.btnFree.setPreferredSize(new Dimension(80, 60));
        this.btnFree.setRequestFocusEnabled(false);
        this.btnFree.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.btnFreeActionPerformed(evt);
            }
        });
        this.jPanel12.add(this.btnFree, BorderLayout.CENTER);
        this.jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        // This caption sits under btnFree, whose handler sets the key "free".
        this.jLabel6.setText("Avoir");
        this.jLabel6.setPreferredSize(new Dimension(34, 25));
        this.jPanel12.add(this.jLabel6, BorderLayout.PAGE_END);
        this.jPanel8.add(this.jPanel12);
        this.jPanel13.setPreferredSize(new Dimension(80, 100));
        this.jPanel13.setLayout(new BorderLayout());
        this.btnCheque.setBackground(new Color(255, 255, 255));
        this.btnCheque.setIcon(new ImageIcon(this.getClass().getResource("/com/telvozo/images/cheque.png"))); // NOI18N
        this.btnCheque.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.btnCheque.setFocusPainted(false);
        this.btnCheque.setPreferredSize(new Dimension(80, 60));
        this.btnCheque.setRequestFocusEnabled(false);
        this.btnCheque.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                JPaymentDialog.this.btnChequeActionPerformed(evt);
            }
        });
        this.jPanel13.add(this.btnCheque, BorderLayout.CENTER);
        this.jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel7.setText("Chèque");
        this.jLabel7.setPreferredSize(new Dimension(37, 25));
        this.jPanel13.add(this.jLabel7, BorderLayout.PAGE_END);
        this.jPanel8.add(this.jPanel13);
        this.jPanel7.add(this.jPanel8, BorderLayout.CENTER);
        this.jPanel2.add(this.jPanel7, BorderLayout.PAGE_START);
        // The keypad area takes the center; the payment column and header keep their preferred
        // sizes around it.
        this.getContentPane().add(this.jPanel2, BorderLayout.CENTER);
        // Fixed dialog size; showDialog centers the window using this size.
        this.setSize(new Dimension(834, 497));
        // Centers the dialog once at creation; showDialog centers it again on each call.
        this.setLocationRelativeTo(null);
    }

    private void m_jButtonAddActionPerformed(final ActionEvent evt) {
        if (price.getText().isEmpty()) {
            return;
        }
        // The text only holds what the keypad appends, at most 10 characters: digits and at most
        // one decimal point after them, so parsing never sees a sign or an exponent. The largest
        // entry, 9999999999, is far below 2^53, the point above which a double stops holding
        // every integer exactly.
        double m_dPaid = Double.parseDouble(price.getText());

        // The parsed value goes straight to addPayment under the current mode; for example, "12.5"
        // becomes 12.5, and a leading-zero entry such as "007" becomes 7.0.
        addPayment(m_dPaid);
    }

    /**
     * Each digit key appends its digit only while the text is shorter than 10 characters, and a
     * point counts toward that limit. For example, "12.5" becomes "12.59", while "123456.789" is
     * already 10 long and stays as it is.
     */
    private void jbtn9ActionPerformed(final ActionEvent evt) {
        if (price.getText().length() < 10) {
            price.setText(price.getText() + "9");
        }

    }

    private void jbtn8ActionPerformed(final ActionEvent evt) {
        if (price.getText().length() < 10) {
            price.setText(price.getText() + "8");
        }
    }

    private void jbtn7ActionPerformed(final ActionEvent evt) {
        if (price.getText().length() < 10) {
            price.setText(price.getText() + "7");
        }
    }

    private void jbtn4ActionPerformed(final ActionEvent evt) {
        if (price.getText().length() < 10) {
            price.setText(price.getText() + "4");
        }
    }

    private void jbtn5ActionPerformed(final ActionEvent evt) {
        if (price.getText().length() < 10) {
            price.setText(price.getText() + "5");
        }
    }

    private void jbtn6ActionPerformed(final ActionEvent evt) {
        if (price.getText().length() < 10) {
            price.setText(price.getText() + "6");
        }
    }

    private void jbtn3ActionPerformed(final ActionEvent evt) {
        if (price.getText().length() < 10) {
            price.setText(price.getText() + "3");
        }
    }

    private void jbtn2ActionPerformed(final ActionEvent evt) {
        if (price.getText().length() < 10) {
            price.setText(price.getText() + "2");
        }
    }

    private void jbtn1ActionPerformed(final ActionEvent evt) {
        if (price.getText().length() < 10) {
            price.setText(price.getText() + "1");
        }
    }

    /**
     * Zero follows the same limit and may lead the entry; Double.parseDouble reads "0.5" as 0.5
     * and "05" as 5.0.
     */
    private void jbtn0ActionPerformed(final ActionEvent evt) {
        if (price.getText().length() < 10) {
            price.setText(price.getText() + "0");
        }
    }

    /**
     * Removes the last character; on an empty label it does nothing. Removing the point lets the
     * point key add one again, so "12." becomes "12" and can become "12." again.
     */
    private void jbtnbackActionPerformed(final ActionEvent evt) {
        if (price.getText().length() >= 1) {
            price.setText(price.getText().substring(0, price.getText().length() - 1));
        }
    }

    private void jbtnPointActionPerformed(final ActionEvent evt) {
        // A point follows at least one digit, once, under the same cap as the digit keys.
        if (!price.getText().isEmpty() && !price.getText().contains(".") && price.getText().length() < 10) {
            // An entry that ends with the point, such as "5.", still parses as 5.0, so the add
            // button accepts it.
            price.setText(price.getText() + ".");
        }
    }

    /**
     * Each mode handler sets the typePayment key read by addPayment, gives its own button the teal
     * border, resets the other four to grey and clears the typed amount. The event argument is
     * unused, which lets showDialog call this one with null.
     */
    private void btnCachActionPerformed(final ActionEvent evt) {
        typePayment = "cash";
        btnCach.setBorder(BorderFactory.createLineBorder(new Color(101, 198, 187)));
        btnCB.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnTicketResto.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnFree.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnCheque.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // Clearing the entry means digits typed under one mode can't be committed under another.
        price.setText("");
    }

    private void btnCBActionPerformed(final ActionEvent evt) {
        // The key is lower-case "cb", while addPayment records the name "CB".
        typePayment = "cb";
        btnCach.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnCB.setBorder(BorderFactory.createLineBorder(new Color(101, 198, 187)));
        btnTicketResto.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnFree.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnCheque.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        price.setText("");
    }

    private void btnTicketRestoActionPerformed(final ActionEvent evt) {
        // The key "ticketresto" must match the case label in addPayment exactly, or the switch
        // would take no branch.
        typePayment = "ticketresto";
        btnCach.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnCB.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnTicketResto.setBorder(BorderFactory.createLineBorder(new Color(101, 198, 187)));
        btnFree.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnCheque.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        price.setText("");
    }

    private void btnFreeActionPerformed(final ActionEvent evt) {
        // The key "free" belongs to the button captioned "Avoir".
        typePayment = "free";
        btnCach.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnCB.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnTicketResto.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnFree.setBorder(BorderFactory.createLineBorder(new Color(101, 198, 187)));
        btnCheque.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        price.setText("");
    }

    private void btnChequeActionPerformed(final ActionEvent evt) {
        // The key "cheque" is also the name that addPayment passes to PaymentInfoNamed.
        typePayment = "cheque";
        btnCach.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnCB.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnTicketResto.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnFree.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnCheque.setBorder(BorderFactory.createLineBorder(new Color(101, 198, 187)));
        price.setText("");
    }

    /**
     * Quick amounts skip the keypad and go straight to addPayment under the current mode. For
     * example, with 12.50 due in cash, clicking 20 records 12.50 and shows 7.50 to give back.
     */
    private void price5ActionPerformed(final ActionEvent evt) {
        addPayment(5.0);
    }

    private void price10ActionPerformed(final ActionEvent evt) {
        addPayment(10.0);
    }

    private void price20ActionPerformed(final ActionEvent evt) {
        addPayment(20.0);
    }

    private void price50ActionPerformed(final ActionEvent evt) {
        addPayment(50.0);
    }

    private void price100ActionPerformed(final ActionEvent evt) {
        addPayment(100.0);
    }

    private void price200ActionPerformed(final ActionEvent evt) {
        addPayment(200.0);
    }

    /**
     * dispose closes the dialog; for a modal dialog this unblocks showDialog, which returns
     * accepted as addPayment last set it.
     */
    private void jbtnTerminerActionPerformed(final ActionEvent evt) {
        dispose();
    }

    /**
     * Prints the current ticket under its order number with an empty third argument; m_oTicket is
     * set only by showDialog, so this needs a ticket to have been shown first.
     */
    private void jprintActionPerformed(final ActionEvent evt) {

        PrinterHelper printer = new PrinterHelper();
        printer.printCaisseTickets(m_oTicket.getNumero_order(), m_oTicket, "");
    }

    /**
     * Opens the cash drawer through a new PrinterHelper on each click, with no check of the
     * payment state.
     */
    private void jOpenDrawerActionPerformed(final ActionEvent evt) {
        PrinterHelper printer = new PrinterHelper();
        printer.openCashDrawer();
    }

    @Override
    public void setStatus(final boolean isPositive, final boolean isComplete) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
