/*
 * Shows a modal dialog that edits a copy of one ticket line: its quantity, its note and its
 * supplement and ingredient choices. As supplements are toggled, their prices are added to or
 * taken from the line price. showMessage finds the owning window and calls init, which copies the
 * line and its choice lists, builds the widgets through initComponents and load, then blocks in
 * setVisible until the dialog closes. For a menu product, load shows one header button per carte;
 * picking a carte lists its products through loadProducts, and picking a product opens the
 * supplement and ingredient tabs through loadSupplement and loadOption, while other products open
 * those tabs at once. The choice lists, currentCarte and currentProduct are shared by every button
 * listener; OK writes the lists and note onto the copy and returns it, and any other close returns
 * null.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.JFlowPanel;
import com.telvozo.data.gui.CustomJButton;
import com.telvozo.data.gui.OptionJButton;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.ThumbNailBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * The constructors are private, so a dialog is made only through showMessage, which runs init once
 * on each new instance; every field below serves that single edit and is dropped when the dialog
 * is disposed.
 */
public class JProductLineEdit extends JDialog {

    /**
     * Value handed back by init; only the OK handler sets it, so closing the window any other way
     * yields null.
     */
    private TicketLineInfo returnLine;
    /**
     * Working copy of the line being edited; quantity steps and supplement price changes are
     * applied here as the user clicks, never to the caller's line.
     */
    private TicketLineInfo m_oLine;
    private boolean m_bunitsok;
    private boolean m_bpriceok;
    private int page;
    List<SupplementInfo> options = new ArrayList<>();
    List<JButton> btns;
    JPanel productPanel;
    private JList<ProductInfoExt> jListProducts;
    private JScrollPane m_jscrollProducts;
    private JPanel panelSupplement;

    /**
     * Chosen supplements. With a carte active, an entry is keyed by carte id, product id and
     * supplement id; without one, only the supplement id is compared and new entries store -1 for
     * both carte and product.
     */
    private List<ItemOrderInfo> listChoiceSupplement;
    /**
     * Chosen ingredients, kept under the same key rules as the supplement list; toggling an
     * ingredient never changes the price.
     */
    private List<ItemOrderInfo> listChoiceIngredient;

    /**
     * Carte picked in the menu header; it stays null for a product that is not a menu, and that
     * null is what switches every match below to the supplement-id-only rule.
     */
    private CarteOrderInfo currentCarte;
    /**
     * Product picked inside the current carte. The carte-keyed matches dereference it; this holds
     * because, for a menu, loadSupplement runs only from a product click, which sets this field
     * first.
     */
    private ProductInfoExt currentProduct;

    private AppView app;

    protected DataLogicSales dlSales;
    protected JFlowPanel flowpanelProduct;

    protected ThumbNailBuilder tnbbutton;
    protected JPanel jHeaderDialog;
    protected JPanel jDetail;
    /**
     * Tabs holding the supplements and ingredients; load adds both tabs, and the menu listeners
     * swap this pane in and out of the top panel.
     */
    protected JTabbedPane jTabbedPaneIngredient = new JTabbedPane();
    protected JPanel jPanelSupplement;
    protected JPanel jPanelIgredient;
    protected JScrollPane m_jscrollIngredients;
    protected JFlowPanel flowpanelIngredients;
    protected JScrollPane m_jscrollSupplement;
    protected JFlowPanel flowpanelSupplement;
    protected JScrollPane m_jscrollGroupSupplement;
    protected JFlowPanel flowpanelGroupSupplement;
    private JPanel jPanelIngredients;
    private JButton decreaseQtt;
    private JButton increaseQtt;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JTextArea jTextNote;
    private JLabel labelPrice;
    private JLabel labelQtt;
    private JButton m_jButtonOK;

    /**
     * showMessage always passes true for modal, so setVisible in init blocks until the dialog is
     * disposed.
     */
    private JProductLineEdit(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JProductLineEdit(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds the dialog, shows it modally and returns the edited copy, or null when it is closed
     * without OK. When the line has no tax info it throws after initComponents has built the
     * widgets, but before the dialog is shown.
     */
    private TicketLineInfo init(AppView app, TicketLineInfo oLine) throws BasicException {

        initComponents();

        // Top panel that load fills and adds to the dialog; it is created here so that load can
        // size it and the listeners can swap its centre.
        jPanelIngredients = new JPanel();
        jPanelIngredients.setLayout(new BorderLayout());
        this.app = app;
        // The data layer is fetched by bean name; load and every listener query through it, so it
        // must be set before load runs.
        dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");

        if (oLine.getTaxInfo() == null) {
            throw new BasicException(AppLocal.getIntString("message.cannotcalculatetaxes"));
        }

        // Copies of the lists held by the incoming line. Toggles add to and remove from them,
        // and OK writes them onto the edited copy, so closing without OK leaves the line as it was.
        listChoiceSupplement = new ArrayList<>(oLine.getListSupplements());
        listChoiceIngredient = new ArrayList<>(oLine.getListIngredients());
        // The ID and note are set explicitly from the incoming line onto the copy, and the note is
        // shown in the text area so that OK can write back the edited text.
        m_oLine = new TicketLineInfo(oLine);
        m_oLine.setID(oLine.getID());
        m_oLine.setNote(oLine.getNote());
        jTextNote.setText(m_oLine.getNote());
        m_bunitsok = true;
        m_bpriceok = true;
        // load needs m_oLine and dlSales set above; it fills the labels and the top panel before
        // the dialog appears.
        load();

        getRootPane().setDefaultButton(m_jButtonOK);

        // Reset before the blocking call. Because the dialog is modal, setVisible returns only
        // after dispose, and by then the OK handler may have set this field.
        returnLine = null;
        setVisible(true);

        return returnLine;
    }

    /**
     * Walks up the parent chain to the nearest Frame or Dialog to own the modal dialog; a button
     * in a panel in a frame resolves in two steps to that frame. When the walk reaches null, a new
     * JFrame that is never shown becomes the owner.
     */
    private static Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    /**
     * Entry point for callers: it picks the constructor that matches the owner's type, sets the
     * window icon from the classpath and runs init. The IOException comes from ImageIO reading
     * that icon, and a null result means the user closed without OK.
     */
    public static TicketLineInfo showMessage(Component parent, AppView app, TicketLineInfo oLine) throws BasicException, IOException {

        Window window = getWindow(parent);

        JProductLineEdit myMsg;
        if (window instanceof Frame) {
            myMsg = new JProductLineEdit((Frame) window, true);
        } else {
            myMsg = new JProductLineEdit((Dialog) window, true);
        }
        // initComponents, run later inside init, sets its own preferred size and size, and those
        // replace this value.
        myMsg.setPreferredSize(new Dimension(1000, 500));
        myMsg.setIconImage(ImageIO.read(JProductLineEdit.class.getClassLoader().getResource("com/telvozo/images/favicon.png")));
        return myMsg.init(app, oLine);
    }

    /**
     * Fills the price and quantity labels, builds the scroll panes and tabs, and then decides from
     * four queries what the top panel shows: the cartes that contain the product, the product
     * itself, its supplement groups and its ingredients.
     */
    public void load() throws BasicException {
        labelPrice.setText(Formats.CURRENCY.formatValue(m_oLine.getPrice()));
        labelQtt.setText(" x " + m_oLine.printMultiply());
        jPanelIngredients.setPreferredSize(new Dimension(800, 300));
        flowpanelProduct = new JFlowPanel();
        m_jscrollProducts = new JScrollPane(flowpanelProduct);
        m_jscrollProducts.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        m_jscrollProducts.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // A 35-pixel vertical scroll bar is set on each pane here and below; horizontal scrolling
        // is off, so each flow panel wraps its buttons into rows.
        m_jscrollProducts.getVerticalScrollBar().setPreferredSize(new Dimension(35, 35));

        flowpanelIngredients = new JFlowPanel();
        m_jscrollIngredients = new JScrollPane(flowpanelIngredients);
        m_jscrollIngredients.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        m_jscrollIngredients.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        m_jscrollIngredients.getVerticalScrollBar().setPreferredSize(new Dimension(35, 35));

        //supplement
        jPanelSupplement = new JPanel();
        jPanelSupplement.setLayout(new BorderLayout());
        flowpanelGroupSupplement = new JFlowPanel();
        m_jscrollGroupSupplement = new JScrollPane(flowpanelGroupSupplement);
        m_jscrollGroupSupplement.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        m_jscrollGroupSupplement.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        m_jscrollGroupSupplement.getVerticalScrollBar().setPreferredSize(new Dimension(35, 35));
        flowpanelSupplement = new JFlowPanel();
        m_jscrollSupplement = new JScrollPane(flowpanelSupplement);
        m_jscrollSupplement.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        m_jscrollSupplement.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        m_jscrollSupplement.getVerticalScrollBar().setPreferredSize(new Dimension(35, 35));

        // The supplement groups sit in a 150-pixel strip at the leading edge, and the items of the
        // chosen group fill the rest.
        m_jscrollGroupSupplement.setPreferredSize(new Dimension(150, 35));
        jPanelSupplement.add(m_jscrollGroupSupplement, BorderLayout.BEFORE_LINE_BEGINS);
        jPanelSupplement.add(m_jscrollSupplement, BorderLayout.CENTER);

        // The tabbed pane comes from a field initializer, so these tabs are added to the same pane
        // that the menu listeners later show and hide.
        jTabbedPaneIngredient.addTab("Supplements", jPanelSupplement);
        jTabbedPaneIngredient.addTab("Ingredients", m_jscrollIngredients);
        jHeaderDialog = new JPanel();
        jHeaderDialog.setLayout(new FlowLayout());
        jHeaderDialog.setPreferredSize(new Dimension(800, 70));
        // Product thumbnails are 48 by 48 pixels; the packaged image is passed to the builder as
        // its default.
        tnbbutton = new ThumbNailBuilder(48, 48, "com/telvozo/images/package.png");

        List<CarteOrderInfo> plats = dlSales.getCartesByItem(m_oLine.getProductID());
        ProductInfoExt prod = dlSales.getProductInfoById(m_oLine.getProductID());
        List<SupplementInfo> optionsTmp = dlSales.getSupplementsByProduct(prod.getID());
        List<SupplementItemInfo> ingredientsTmp = dlSales.getIngredientsByProducts(prod.getID());
        // The top panel appears only for a menu with at least one carte, or for a non-menu product
        // with at least one supplement group or ingredient. A menu with no cartes fails the first
        // test; a non-menu with two groups and no ingredients passes both. Otherwise the dialog
        // shows only the note and the bottom bar.
        if (!prod.isMenu() || plats.size() > 0) {
            if (prod.isMenu() || optionsTmp.size() > 0 || ingredientsTmp.size() > 0) {
                // JDialog.add forwards to the content pane, whose BorderLayout already holds the
                // note in the centre and the bottom bar at the page end, so this panel takes the
                // top.
                add(jPanelIngredients, BorderLayout.NORTH);
                currentCarte = null;
                currentProduct = null;
                btns = new ArrayList<>();
                panelSupplement = new JPanel();
                panelSupplement.setLayout(new BorderLayout());
                // Menu case: the header holds the carte buttons and the centre starts on the
                // product grid; the tabs appear only after a product is picked.
                if (prod.isMenu()) {
                    try {
                        jHeaderDialog.removeAll();

                        for (final CarteOrderInfo plat : plats) {
                            // One grey button per carte; each is also kept in btns so that a click
                            // can reset all the others.
                            JButton btn = new JButton();
                            btn.applyComponentOrientation(this.getComponentOrientation());
                            btn.setFocusPainted(false);
                            btn.setFocusable(true);
                            btn.setRequestFocusEnabled(true);
                            btn.setPreferredSize(new Dimension(150, 60));
                            btn.setHorizontalAlignment(SwingConstants.CENTER);
                            btn.setHorizontalTextPosition(SwingConstants.CENTER);
                            btn.setVerticalTextPosition(SwingConstants.CENTER);
                            btn.setText(plat.getName());
                            btn.setMargin(new Insets(2, 2, 2, 2));
                            btn.setContentAreaFilled(true);
                            btn.setBorderPainted(false);
                            btn.setOpaque(true);
                            btn.setRolloverEnabled(true);
                            btn.setForeground(Color.BLACK);
                            btn.setBackground(new Color(220, 220, 220));
                            btns.add(btn);
                            btn.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {

                                    // Every button is reset to grey first. The loop variable
                                    // shadows the captured button, so the orange colour applied
                                    // after the loop goes to the clicked carte button only.
                                    try {
                                        for (JButton btn : btns) {
                                            btn.setForeground(Color.BLACK);
                                            btn.setBackground(new Color(220, 220, 220));
                                        }

                                        currentCarte = plat;

                                        // Replaces the tabs with the product grid, so picking
                                        // another carte always restarts at product choice;
                                        // currentProduct keeps the earlier pick until a new
                                        // product is clicked.
                                        jPanelIngredients.remove(jTabbedPaneIngredient);
                                        jPanelIngredients.add(m_jscrollProducts, BorderLayout.CENTER);
                                        jPanelIngredients.revalidate();
                                        jPanelIngredients.repaint();
                                        jTabbedPaneIngredient.setVisible(false);
                                        m_jscrollProducts.setVisible(true);
                                        loadProducts(plat.getId());
                                        btn.setBackground(Color.orange);
                                    } catch ( BasicException e) {
                                        Logger.getLogger(JProductLineEdit.class.getName()).log(Level.SEVERE, null, e);
                                    }
                                }
                            });
                            jHeaderDialog.add(btn);
                        }
                        jHeaderDialog.revalidate();
                        jHeaderDialog.repaint();
                        jHeaderDialog.setBackground(new Color(119, 136, 153));
                        jHeaderDialog.setOpaque(true);
                        // Preselects the first carte as if it had been clicked. get(0) cannot fail
                        // because the test above requires at least one carte for a menu. A failed
                        // product query is only logged, and the dialog still opens.
                        currentCarte = plats.get(0);
                        loadProducts(plats.get(0).getId());
                        btns.get(0).setBackground(Color.orange);
                    } catch (BasicException e) {
                        Logger.getLogger(JProductLineEdit.class.getName()).log(Level.SEVERE, null, e);
                    }
                    // Header above, product grid in the centre of the top panel.
                    jPanelIngredients.add(jHeaderDialog, BorderLayout.NORTH);
                    jPanelIngredients.add(m_jscrollProducts, BorderLayout.CENTER);
                } else {
                    // Non-menu case: the tabs show at once and currentCarte stays null, so choices
                    // are matched by supplement id alone.
                    jPanelIngredients.add(jTabbedPaneIngredient, BorderLayout.CENTER);
                    try {
                        loadSupplement(prod.getID());

                    } catch ( BasicException ex) {
                        Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

            }
        }

    }

    /**
     * Rebuilds the product grid for one carte, clearing the previous carte's buttons first;
     * clicking a product then opens its supplement and ingredient tabs.
     */
    private void loadProducts(int id) throws BasicException {
        List<ProductInfoExt> itemsPlat = dlSales.getProductsByPlat(id);

        flowpanelProduct.removeAll();

        for (final ProductInfoExt productInfoExt : itemsPlat) {

            CustomJButton btn = new CustomJButton(productInfoExt.getName(), null, 150, 70, new Color(137, 196, 244), Color.BLACK);
            btn.create();
            btn.setMargin(new Insets(2, 2, 2, 2));
            btn.setHorizontalAlignment(SwingConstants.CENTER);
            btn.setHorizontalTextPosition(SwingConstants.RIGHT);
            btn.setVerticalTextPosition(SwingConstants.CENTER);
            // A product image is read from images/products under the user's home directory. A
            // missing file leaves the button without an icon, and a read error is logged with the
            // same result.
            if (productInfoExt.getPath() != null) {
                File image = new File(new File(System.getProperty("user.home")), "images/products/" + productInfoExt.getPath());
                if (image.exists()) {
                    try {

                        btn.setIcon(new ImageIcon(tnbbutton.getThumbNail(ImageIO.read(image))));
                    } catch (IOException ex) {
                        Logger.getLogger(JProductLineEdit.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

            }

            // The click records the product before calling loadSupplement, because the carte-keyed
            // matches there read currentProduct.
            btn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    System.out.println("message product");
                    currentProduct = productInfoExt;
                    jPanelIngredients.remove(m_jscrollProducts);
                    jPanelIngredients.add(jTabbedPaneIngredient, BorderLayout.CENTER);
                    jPanelIngredients.revalidate();
                    jPanelIngredients.repaint();

                    m_jscrollProducts.setVisible(false);
                    jTabbedPaneIngredient.setVisible(true);
                    try {
                        loadSupplement(productInfoExt.getID());
                    } catch ( BasicException ex) {
                        Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
            flowpanelProduct.add(btn);
        }
        flowpanelProduct.validate();
        flowpanelProduct.repaint();
    }

    /**
     * Rebuilds the ingredient tab and the supplement group column for one product, then opens the
     * first group. An ingredient button starts dark when a matching entry is already in
     * listChoiceIngredient.
     */
    private void loadSupplement(int id) throws BasicException {

        List<SupplementItemInfo> ingredients = dlSales.getIngredientsByProducts(id);

        flowpanelIngredients.removeAll();

        for (final SupplementItemInfo ingredient : ingredients) {

            CustomJButton btn = new CustomJButton(ingredient.getName(), null, 150, 70, new Color(137, 196, 244), Color.BLACK);
            btn.create();
            btn.setMargin(new Insets(2, 2, 2, 2));
            btn.setHorizontalAlignment(SwingConstants.CENTER);
            btn.setHorizontalTextPosition(SwingConstants.RIGHT);
            btn.setVerticalTextPosition(SwingConstants.CENTER);
            // Scans the whole list and keeps the last match. With a carte, all three ids must
            // match, so the same ingredient chosen for another product of the menu does not count.
            // With entries (carte 4, product 9, ingredient 2) and (carte 4, product 7, ingredient
            // 2), viewing product 7 gives found = 1.
            int found = -1;
            for (int i = 0; i < listChoiceIngredient.size(); i++) {
                if (currentCarte != null) {
                    if (listChoiceIngredient.get(i).getIdCarte() == currentCarte.getId() && listChoiceIngredient.get(i).getIdProduct() == currentProduct.getID() && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()) {
                        found = i;
                    }
                } else {
                    if (listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()) {
                        found = i;
                    }
                }

            }
            // Light blue means unselected and the darker blue means selected; the click handler
            // below and loadOption use the same pair.
            if (found == -1) {
                btn.setBackground(new Color(129, 207, 224));
            } else {
                btn.setBackground(new Color(89, 171, 227));
            }
            btn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // The search is repeated at click time instead of reusing the result from when
                    // the button was built, because other clicks may have changed the list since.
                    int found = -1;
                    for (int i = 0; i < listChoiceIngredient.size(); i++) {
                        if (currentCarte != null) {
                            if (listChoiceIngredient.get(i).getIdCarte() == currentCarte.getId() && listChoiceIngredient.get(i).getIdProduct() == currentProduct.getID()
                                    && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()) {
                                found = i;
                            }
                        } else {
                            if (listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()) {
                                found = i;
                            }
                        }

                    }
                    // Toggle: an absent entry is added and the button darkens; a present one is
                    // removed and the button lightens. Without a carte, the new entry stores -1
                    // for carte and product and null for their names.
                    if (found == -1) {
                        if (currentCarte != null) {
                            listChoiceIngredient.add(new ItemOrderInfo(currentCarte.getId(), currentProduct.getID(), ingredient.getiD(), ingredient.getName(), currentProduct.getName(), currentCarte.getName()));
                        } else {
                            listChoiceIngredient.add(new ItemOrderInfo(-1, -1, ingredient.getiD(), ingredient.getName(), null, null));

                        }
                        btn.setBackground(new Color(89, 171, 227));

                    } else {
                        btn.setBackground(new Color(129, 207, 224));

                        // found is an int, so this calls remove by index and drops just the one
                        // entry located above.
                        listChoiceIngredient.remove(found);
                    }

                }
            });
            flowpanelIngredients.add(btn);
        }
        flowpanelIngredients.revalidate();
        flowpanelIngredients.repaint();

        // This local list shadows the options field, which this method leaves untouched.
        List<SupplementInfo> options = dlSales.getSupplementsByProduct(id);

        flowpanelGroupSupplement.removeAll();

        for (final SupplementInfo groupeOption : options) {
            CustomJButton btn = new CustomJButton(groupeOption.getName(), null, 150, 70, new Color(137, 196, 244), Color.BLACK);
            btn.create();
            btn.setMargin(new Insets(2, 2, 2, 2));
            btn.setHorizontalAlignment(SwingConstants.CENTER);
            btn.setHorizontalTextPosition(SwingConstants.RIGHT);
            btn.setVerticalTextPosition(SwingConstants.CENTER);

            btn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    try {
                        // A group click rebuilds only the item panel; the ingredient tab and the
                        // group column stay as they are.
                        loadOption(groupeOption.getiD());
                    } catch ( BasicException ex) {
                        Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
            flowpanelGroupSupplement.add(btn);
        }
        flowpanelGroupSupplement.revalidate();
        flowpanelGroupSupplement.repaint();

        // Opens the first group automatically. With no groups, loadOption is not called, so the
        // item panel is not rebuilt here.
        if (options.size() > 0) {
            loadOption(options.get(0).getiD());
        }

    }

    /**
     * Rebuilds the item buttons for one supplement group, passing each item's price to its
     * OptionJButton. Toggling an item edits listChoiceSupplement and moves the line price by that
     * item's price.
     */
    public void loadOption(int id) throws BasicException {

        List<SupplementItemInfo> optionsItem = dlSales.getSuppelementsItem(id);

        flowpanelSupplement.removeAll();

        for (final SupplementItemInfo supplement : optionsItem) {

            OptionJButton btn = new OptionJButton(supplement.getName(), null, 150, 70, new Color(137, 196, 244), Color.BLACK, supplement.getPrice());
            btn.create();
            btn.setMargin(new Insets(2, 2, 2, 2));
            btn.setHorizontalAlignment(SwingConstants.CENTER);
            btn.setHorizontalTextPosition(SwingConstants.RIGHT);
            btn.setVerticalTextPosition(SwingConstants.CENTER);
            // Same matching as for ingredients: all three ids with a carte, the supplement id
            // alone without one.
            int found = -1;
            for (int i = 0; i < listChoiceSupplement.size(); i++) {
                if (currentCarte != null) {
                    if (listChoiceSupplement.get(i).getIdCarte() == currentCarte.getId() && listChoiceSupplement.get(i).getIdProduct() == currentProduct.getID() && listChoiceSupplement.get(i).getSupplement() == supplement.getiD()) {
                        found = i;
                    }
                } else {
                    if (listChoiceSupplement.get(i).getSupplement() == supplement.getiD()) {
                        found = i;
                    }
                }
            }
            if (found == -1) {
                btn.setBackground(new Color(129, 207, 224));
            } else {
                btn.setBackground(new Color(89, 171, 227));
            }
            btn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    int found = -1;
                    for (int i = 0; i < listChoiceSupplement.size(); i++) {
                        if (currentCarte != null) {
                            if (listChoiceSupplement.get(i).getIdCarte() == currentCarte.getId() && listChoiceSupplement.get(i).getIdProduct() == currentProduct.getID() && listChoiceSupplement.get(i).getSupplement() == supplement.getiD()) {
                                found = i;
                            }
                        } else {
                            if (listChoiceSupplement.get(i).getSupplement() == supplement.getiD()) {
                                found = i;
                            }
                        }

                    }
                    if (found == -1) {
                        if (currentCarte != null) {
                            listChoiceSupplement.add(new ItemOrderInfo(currentCarte.getId(), currentProduct.getID(), supplement.getiD(), supplement.getName(), currentProduct.getName(), currentCarte.getName()));

                        } else {
                            listChoiceSupplement.add(new ItemOrderInfo(-1, -1, supplement.getiD(), supplement.getName(), null, null));

                        }
                        btn.setBackground(new Color(89, 171, 227));
                        // With a line price of 10.00 and an item at 1.50, selecting the item gives
                        // 11.50 and deselecting it returns to 10.00. The change is made on
                        // m_oLine, so it is lost when the dialog closes without OK.
                        m_oLine.setPrice(m_oLine.getPrice() + supplement.getPrice());
                        labelPrice.setText(Formats.CURRENCY.formatValue(m_oLine.getPrice()));

                    } else {
                        btn.setBackground(new Color(129, 207, 224));

                        // Removes by index, as in the ingredient handler, so only the one matched
                        // entry goes.
                        listChoiceSupplement.remove(found);
                        m_oLine.setPrice(m_oLine.getPrice() - supplement.getPrice());
                        labelPrice.setText(Formats.CURRENCY.formatValue(m_oLine.getPrice()));
                    }

                }
            });

            flowpanelSupplement.add(btn);
        }
        flowpanelSupplement.revalidate();
        flowpanelSupplement.repaint();

    }

    /**
     * Renders a supplement item cell by its name and tints it when the item is among the chosen
     * entries, under the same key rules as the buttons. The carte and product are captured when
     * the renderer is built; the list is read each time a cell is rendered.
     */
    private class SmallOptionRenderer extends DefaultListCellRenderer {

        private final List<ItemOrderInfo> listChoice;
        private final CarteOrderInfo currentCarte;
        private final ProductInfoExt currentProduct;

        public SmallOptionRenderer(List<ItemOrderInfo> listChoice, CarteOrderInfo currentCarte, ProductInfoExt currentProduct) {
            this.listChoice = listChoice;
            this.currentCarte = currentCarte;
            this.currentProduct = currentProduct;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {

            // Passing null as the value makes the superclass set empty text while it still applies
            // the selection colours and border; the name is set below. When no entry matches, the
            // background stays the one the superclass just chose.
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
            SupplementItemInfo ingredient = (SupplementItemInfo) value;

            int foundSupplement = -1;

            for (ItemOrderInfo choice : listChoice) {
                if (currentCarte != null) {
                    if (choice.getIdCarte() == currentCarte.getId() && choice.getIdProduct() == currentProduct.getID() && choice.getSupplement() == ingredient.getiD()) {
                        foundSupplement = 1;
                    }
                } else {
                    if (choice.getSupplement() == ingredient.getiD()) {
                        foundSupplement = 1;
                    }
                }

            }
            if (foundSupplement == 1) {
                setBackground(new Color(135, 206, 250));
            }

            setText(ingredient.getName());

            return this;
        }

    }

    /**
     * Performs the same lookup as the option renderer but tints the cell when the item is not in
     * the list.
     */
    private class SmallIngredientRenderer extends DefaultListCellRenderer {

        private final List<ItemOrderInfo> listChoice;
        private final CarteOrderInfo currentCarte;
        private final ProductInfoExt currentProduct;

        public SmallIngredientRenderer(List<ItemOrderInfo> listChoice, CarteOrderInfo currentCarte, ProductInfoExt currentProduct) {
            this.listChoice = listChoice;
            this.currentCarte = currentCarte;
            this.currentProduct = currentProduct;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {

            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
            SupplementItemInfo ingredient = (SupplementItemInfo) value;

            int foundIngredient = -1;

            for (ItemOrderInfo choice : listChoice) {
                if (currentCarte != null) {
                    if (choice.getIdCarte() == currentCarte.getId() && choice.getIdProduct() == currentProduct.getID() && choice.getSupplement() == ingredient.getiD()) {
                        foundIngredient = 1;
                    }
                } else {
                    if (choice.getSupplement() == ingredient.getiD()) {
                        foundIngredient = 1;
                    }
                }

            }
            if (foundIngredient == -1) {
                setBackground(new Color(135, 206, 250));
            }

            setText(ingredient.getName());

            return this;
        }

    }

    /**
     * List model that reads straight through to the given list; it fires no change events, so
     * later edits to that list are not announced to a view.
     */
    private class CategoriesListModel extends AbstractListModel {

        private final List m_aCategories;

        public CategoriesListModel(List aCategories) {
            m_aCategories = aCategories;
        }

        @Override
        public int getSize() {
            return m_aCategories.size();
        }

        @Override
        public Object getElementAt(int i) {
            return m_aCategories.get(i);
        }
    }

    /**
     * Builds the fixed parts of the dialog: a bottom bar with OK and the price in the centre and
     * the quantity controls at the end, and the note area in the centre. load adds the top panel
     * afterwards.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel6 = new JPanel();
        labelQtt = new JLabel();
        increaseQtt = new JButton();
        decreaseQtt = new JButton();
        jPanel7 = new JPanel();
        m_jButtonOK = new JButton();
        labelPrice = new JLabel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextNote = new JTextArea();

        // Closing through the window control disposes the dialog without running the OK handler,
        // so returnLine stays null.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(AppLocal.getIntString("label.editline"));
        setPreferredSize(new Dimension(1000, 600));

        jPanel1.setPreferredSize(new Dimension(156, 50));
        jPanel1.setLayout(new BorderLayout());

        jPanel6.setPreferredSize(new Dimension(200, 10));
        // GridLayout(1, 0) places the quantity label and both buttons in one row of equal cells.
        jPanel6.setLayout(new GridLayout(1, 0));

        labelQtt.setBackground(new Color(78, 205, 196));
        labelQtt.setForeground(new Color(255, 255, 255));
        labelQtt.setHorizontalAlignment(SwingConstants.CENTER);
        labelQtt.setOpaque(true);
        jPanel6.add(labelQtt);

        increaseQtt.setBackground(new Color(78, 205, 196));
        increaseQtt.setFont(new Font("Tahoma", Font.BOLD, 24));
        increaseQtt.setForeground(new Color(255, 255, 255));
        increaseQtt.setText("+");
        increaseQtt.setBorderPainted(false);
        increaseQtt.setFocusPainted(false);
        increaseQtt.setRequestFocusEnabled(false);
        increaseQtt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                increaseQttActionPerformed(evt);
            }
        });
        jPanel6.add(increaseQtt);

        decreaseQtt.setBackground(new Color(78, 205, 196));
        decreaseQtt.setFont(new Font("Tahoma", Font.BOLD, 24));
        decreaseQtt.setForeground(new Color(255, 255, 255));
        decreaseQtt.setText("-");
        decreaseQtt.setBorderPainted(false);
        decreaseQtt.setFocusPainted(false);
        decreaseQtt.setRequestFocusEnabled(false);
        decreaseQtt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                decreaseQttActionPerformed(evt);
            }
        });
        jPanel6.add(decreaseQtt);

        jPanel1.add(jPanel6, BorderLayout.LINE_END);

        jPanel7.setLayout(new BorderLayout());

        m_jButtonOK.setBackground(new Color(78, 205, 196));
        m_jButtonOK.setFont(new Font("Arial", Font.PLAIN, 12));
        m_jButtonOK.setForeground(new Color(255, 255, 255));
        // The leading slash makes the resource path absolute from the classpath root.
        m_jButtonOK.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/ok.png"))); // NOI18N
        m_jButtonOK.setText("Mettre à jour");
        m_jButtonOK.setBorderPainted(false);
        m_jButtonOK.setFocusPainted(false);
        m_jButtonOK.setMargin(new Insets(8, 16, 8, 16));
        m_jButtonOK.setRequestFocusEnabled(false);
        m_jButtonOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                m_jButtonOKActionPerformed(evt);
            }
        });
        jPanel7.add(m_jButtonOK, BorderLayout.CENTER);

        labelPrice.setBackground(new Color(78, 205, 196));
        labelPrice.setForeground(new Color(255, 255, 255));
        labelPrice.setHorizontalAlignment(SwingConstants.CENTER);
        labelPrice.setOpaque(true);
        labelPrice.setPreferredSize(new Dimension(100, 14));
        jPanel7.add(labelPrice, BorderLayout.LINE_END);

        jPanel1.add(jPanel7, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        jLabel1.setText("Ajouter Note");
        jLabel1.setPreferredSize(new Dimension(900, 14));
        jPanel2.add(jLabel1);

        jScrollPane1.setPreferredSize(new Dimension(900, 50));

        jTextNote.setColumns(20);
        jTextNote.setRows(5);
        jTextNote.setPreferredSize(new Dimension(800, 40));
        jScrollPane1.setViewportView(jTextNote);

        jPanel2.add(jScrollPane1);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        // The dialog opens at this size because nothing in this class packs it; a null argument
        // centres it on the screen.
        setSize(new Dimension(949, 515));
        setLocationRelativeTo(null);
    }

    /**
     * Commits the choice lists and the note onto the copy, sets the result and disposes, which
     * ends the modal wait in init. Quantity and price were already applied to m_oLine as the user
     * clicked.
     */
    private void m_jButtonOKActionPerformed(ActionEvent evt) {
        m_oLine.setListIngredients(listChoiceIngredient);
        m_oLine.setListSupplements(listChoiceSupplement);
        m_oLine.setNote(jTextNote.getText());
        returnLine = m_oLine;
        dispose();
    }

    /**
     * Quantity steps by whole units, and the label text comes from the line's own printMultiply.
     */
    private void increaseQttActionPerformed(ActionEvent evt) {
        m_oLine.setMultiply(m_oLine.getMultiply() + 1.0);
        labelQtt.setText(" x " + m_oLine.printMultiply());
    }

    private void decreaseQttActionPerformed(ActionEvent evt) {
        // Steps down only while the quantity is above 1: from 3, two presses reach 1 and further
        // presses do nothing, while a value of 1.5 steps to 0.5.
        if (m_oLine.getMultiply() > 1.0) {
            m_oLine.setMultiply(m_oLine.getMultiply() - 1.0);
            labelQtt.setText(" x " + m_oLine.printMultiply());
        }

    }
}
