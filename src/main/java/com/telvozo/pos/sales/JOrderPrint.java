/*
 * Shows a modal dialog that lists the orders of one business day and reprints a selected order as
 * kitchen or cashier tickets. showMessage finds an owning Frame or Dialog, builds the dialog and
 * calls init. init sets up the table, picks the current business date, turns it into a time window
 * with setTime and fills the table with loadOrder before showing the dialog. The previous and next
 * buttons move the date by one day and repeat setTime and loadOrder. Selecting a row loads that
 * order's lines into currentOrder, which both print buttons require; the kitchen button first
 * groups the lines by printer in prepareTicketCuisine.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.ProDefaultTableModel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class JOrderPrint extends javax.swing.JDialog {

    private AppView app;
    /**
     * Business date currently shown. setTime turns it into the dateStart to dateEnd window, and
     * the navigation buttons move it one day at a time.
     */
    private Date date;
   
    protected DataLogicSales dlSales;
    private Date dateStart;
    private Date dateEnd;
    protected DefaultTableModel modelOrder;
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
    private static final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
    /**
     * Orders of the shown window, kept in the same order as the table rows, so a selected row
     * index picks its order directly.
     */
    private List<TicketInfo> orders;
    /**
     * Order of the selected row with its lines loaded. It is null when nothing is selected, when
     * the lines failed to load, or after the table was reloaded.
     */
    private TicketInfo currentOrder;
    /**
     * Distinct printers needed by the selected order's kitchen lines; each prepareTicketCuisine
     * call rebuilds it.
     */
    protected List<PrinterInfo> printers;
    /**
     * Lines to print in sequence, including extra separator lines marked next, each carrying a
     * printer id; each prepareTicketCuisine call rebuilds it.
     */
    List<TicketLineInfo > productToSend;
    /**
     * Creates new form JOrderPrint
     *
     * @param parent
     * @param modal
     */
    private JOrderPrint(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    
    private JOrderPrint(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
    }
    
    private void init(AppView app) throws BasicException{
        initComponents();
        this.app = app;
        this.dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
        // The dialog opens on the current business date, which has no later day, so forward
        // navigation stays hidden until the user goes back.
        next.setVisible(false);
        printers = new ArrayList<>();
        productToSend = new ArrayList<>();
        jdate.setText("Aujourd'hui");
        modelOrder = new ProDefaultTableModel();
        jTableOrders.setRowHeight(40);
        // This column order must match the rowData indexes filled in loadOrder.
        String[] columnsOrders = new String[]{ "N°","Date","Heure", "Type", "Etat", "Total", "Serveur" };
        modelOrder.setColumnIdentifiers(columnsOrders);
        jTableOrders.setModel(modelOrder);
        jTableOrders.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                    // Skips the intermediate events of a selection that is still changing, so
                    // lines load once per final selection.
                    if(!e.getValueIsAdjusting())
                    {
                        int row = jTableOrders.getSelectedRow();
                        if(row != -1)
                        {
                                    // Row indexes match orders because loadOrder adds one row per
                                    // order in list order and no sorter is set on the table.
                                    currentOrder = orders.get(row);
                                try {
                                    // Lines are loaded for each new selection. On failure
                                    // currentOrder is cleared, so the print buttons do nothing.
                                    currentOrder.setLines(dlSales.loadLines(currentOrder.getId()));
                                } catch (BasicException ex) {
                                    Logger.getLogger(JOrderPrint.class.getName()).log(Level.SEVERE, null, ex);
                                    currentOrder = null;
                                }
                                    


                        }

                    }
            }
        });
        currentOrder = null;
        Calendar calToday = Calendar.getInstance();
        date = DateUtils.getToday();
        // Moving the start date back one day keeps the window on the business day that is still
        // open, rather than one that has not begun.
        if(businessDayStartedYesterday(calToday)){     
           calToday.setTime(date);
           calToday.add(Calendar.DAY_OF_YEAR, -1);
           date = calToday.getTime();
        }
        setTime(date);
        loadOrder();
        // The dialog is modal, so this call blocks until the dialog is closed, and showMessage
        // returns only then.
        setVisible(true);
    }

    /**
     * When the business day runs past midnight, between midnight and the dateEnd hour the
     * business day that is still open started yesterday. With dateStart 10 and dateEnd 3, a 02:00
     * session shows the previous date.
     */
    private static boolean businessDayStartedYesterday(Calendar now) {
        // Only the hour is compared, so the test also holds during the whole dateEnd hour, for
        // example at 03:45 with dateEnd 3. The dateStart >= dateEnd condition is the same test
        // setTime uses to add 24 hours to the end.
        return AppLocal.dateStart >= AppLocal.dateEnd && now.getTime().getHours() >= 0 && now.getTime().getHours() <= AppLocal.dateEnd;
    }

    /**
     * Walks up the parent chain to the first Frame or Dialog and uses it as owner. If the chain
     * reaches null first, a new JFrame, not shown, becomes the owner.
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
     * parent must not be null even though getWindow accepts null, because the icon is looked up
     * through parent's class loader before init runs.
     */
    public static void showMessage(Component parent, AppView app) throws BasicException, IOException{
        Window window = getWindow(parent);
        JOrderPrint myMsg;

        if (window instanceof Frame) { 
            myMsg = new JOrderPrint((Frame) window, true);
        } else {
            myMsg = new JOrderPrint((Dialog) window, true);
        }
        myMsg.setPreferredSize(new Dimension(1000, 500));
        myMsg.setIconImage(ImageIO.read(parent.getClass().getClassLoader().getResource("com/telvozo/images/favicon.png")));
        myMsg.init(app);
    }
      /**
     * Prepare les tickets cuisine
     */
    public void prepareTicketCuisine(){
        // Requires currentOrder with its lines loaded. Both lists are cleared first, so repeated
        // clicks rebuild them instead of appending. Example: lines A (printer 1), next, B (printer
        // 2) give productToSend A, separator(1), separator(2), B and printers [1, 2].
        printers.clear();
        productToSend.clear();
        int j = 0;
                for (TicketLineInfo line : currentOrder.getLines())
                { 
                    // Lines marked next are not added themselves, but j still advances below, so j
                    // stays equal to the current line's index for the j-1 and j+1 lookups.
                    if(!line.isNext()){
                        try {
                            ProductInfoExt productTmp = dlSales.getProductInfoById(line.getProductID());
                            // Products with printer id -1 are left out of the kitchen sequence.
                            if(productTmp.getPrinterID() != -1){
                                // When the printer changes right after a next marker, a separator
                                // for the new printer is added so that printer also sees the
                                // break. With one entry or fewer already collected, no separator
                                // is added.
                                if(productToSend.size()>1){
                                    if(productToSend.get(productToSend.size()-1).getPrinterID() != productTmp.getPrinterID()){
                                        
                                        if(j>=1){
                                            TicketLineInfo linePrevious; 
                                            if(currentOrder.getLines().get(j-1).isNext()){

                                                linePrevious = new TicketLineInfo();
                                                linePrevious.setNext(true);
                                                linePrevious.setPrinterID(productTmp.getPrinterID());     
                                                productToSend.add(linePrevious);
                                            }
                                        }
                                    }
                                }
                                
                                // The product's printer id is copied onto the line, so every entry
                                // in productToSend carries a printer id.
                                line.setPrinterID(productTmp.getPrinterID());    
                                productToSend.add(line);
                                
                                PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                                // Printers are matched by id, so each printer is listed once, in
                                // order of first use.
                                int found=-1;
                                for (PrinterInfo printer : printers) {
                                        if(printer.getId() == printerTmp.getId()) found=1;
                                    
                                }
                                if(found == -1) printers.add(printerTmp);
                                
                                
                                // A next marker right after this line becomes a separator on this
                                // line's printer; the size check keeps j+1 inside the list.
                                if(currentOrder.getLines().size() > (j+1)){
                                if(currentOrder.getLines().get(j+1).isNext()){
                                    TicketLineInfo lineNext = new TicketLineInfo();
                                    lineNext.setNext(true);
                                    lineNext.setPrinterID(productTmp.getPrinterID());     
                                    productToSend.add(lineNext);
                                }
                            }

                            
                  
                            }
                            
                            
                            
                        } catch (BasicException ex) {
                            // A failed product or printer lookup is logged, and that line is left
                            // out of both lists.
                            Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }    
                    j++;
                    
                }
                
            
            // Writes each built entry with its printer id to standard output.
            for (TicketLineInfo ticketLineInfo : productToSend) {
                System.out.println("product : " + ticketLineInfo.printName() +", printer "+ ticketLineInfo.getPrinterID());
            }
    }
    
     public void setTime(Date date){
        // Adds hours to the given date. With date at midnight, dateStart 10 and dateEnd 3 give
        // 10:00 to 03:00 the next day (3+24 hours), while 8 and 22 give 08:00 to 22:00 the same
        // day. Equal start and end also take the +24 branch and give a full 24-hour window.
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(date);
        calStart.add(Calendar.HOUR_OF_DAY, AppLocal.dateStart);
        dateStart = calStart.getTime();
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(date);
        if(AppLocal.dateStart >= AppLocal.dateEnd)
        {
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd+24); 
        }
        else{
        calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd);
        }
        dateEnd = calEnd.getTime();
    }
    
     public void loadOrder() throws BasicException{
        // Users whose role is "2" see only their own orders; everyone else sees all orders in the
        // window.
        if("2".equals(app.getAppUserView().getUser().getRole())){
            orders = dlSales.loadAllTicketByuser(dateStart, dateEnd, app.getAppUserView().getUser().getId());
        }else{
            orders = dlSales.loadAllTicket(dateStart, dateEnd);
        }
        // Rows and currentOrder are cleared together, so a selection can never point at an order
        // from the previous list.
        modelOrder.setRowCount(0);
        currentOrder = null;
        Object[] rowData;
        // With no orders, the table stays empty.
        if(orders.size() > 0){
            // One array is reused for every row. DefaultTableModel.addRow copies its values into a
            // new row vector, so later writes do not change rows already added.
            rowData = new Object[7];
        for(int i=0;i< orders.size(); i++){
            rowData[0] = orders.get(i).getNumero_order();
            rowData[1] = dateFormatter.format(orders.get(i).getDate());
            rowData[2] = timeFormatter.format(orders.get(i).getDate());
            rowData[3] = orders.get(i).getType();
            // A status outside these three is shown as it is stored.
            switch(orders.get(i).getStatus()){
                case "paid":
                    rowData[4] = "Terminée";
                    break;
                case "cancel":
                    rowData[4] = "Annulée";
                    break;
                case "pending":
                    rowData[4] = "En cours";
                    break;
                default:
                    rowData[4] = orders.get(i).getStatus();
            }
            rowData[5] = orders.get(i).printTotalOrder();
            rowData[6] = orders.get(i).getUser().getName();
            modelOrder.addRow(rowData);
        }
        
        
        jTableOrders.setModel(modelOrder);
        }
    }
    
    /**
     * Builds the dialog's components.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the layout: the order table in the centre, previous, date and next controls at
        // the top, and the two print buttons at the bottom. init replaces the placeholder
        // four-column model.
        jPanel1 = new javax.swing.JPanel();
        jScrollPaneOrders = new javax.swing.JScrollPane();
        jTableOrders = new javax.swing.JTable();
        jPaneldate = new javax.swing.JPanel();
        previous = new javax.swing.JButton();
        jdate = new javax.swing.JTextField();
        next = new javax.swing.JButton();
        jPanelPrint = new javax.swing.JPanel();
        jBtnCuisine = new javax.swing.JButton();
        jBtnCaisse = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Impression");

        jPanel1.setLayout(new java.awt.BorderLayout());

        jTableOrders.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPaneOrders.setViewportView(jTableOrders);

        jPanel1.add(jScrollPaneOrders, java.awt.BorderLayout.CENTER);

        jPaneldate.setPreferredSize(new java.awt.Dimension(574, 50));

        previous.setText("<<");
        previous.setPreferredSize(new java.awt.Dimension(50, 40));
        previous.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previousActionPerformed(evt);
            }
        });
        jPaneldate.add(previous);

        jdate.setEditable(false);
        jdate.setPreferredSize(new java.awt.Dimension(200, 40));
        jdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jdateActionPerformed(evt);
            }
        });
        jPaneldate.add(jdate);

        next.setText(">>");
        next.setPreferredSize(new java.awt.Dimension(50, 40));
        next.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextActionPerformed(evt);
            }
        });
        jPaneldate.add(next);

        jPanel1.add(jPaneldate, java.awt.BorderLayout.PAGE_START);

        jPanelPrint.setPreferredSize(new java.awt.Dimension(10, 50));
        jPanelPrint.setLayout(new java.awt.GridLayout(1, 0));

        jBtnCuisine.setBackground(new java.awt.Color(42, 187, 155));
        jBtnCuisine.setText("Ticket Cuisine");
        jBtnCuisine.setFocusPainted(false);
        jBtnCuisine.setFocusable(false);
        jBtnCuisine.setRequestFocusEnabled(false);
        jBtnCuisine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnCuisineActionPerformed(evt);
            }
        });
        jPanelPrint.add(jBtnCuisine);

        jBtnCaisse.setBackground(new java.awt.Color(42, 187, 155));
        jBtnCaisse.setText("Ticket Caisse");
        jBtnCaisse.setFocusPainted(false);
        jBtnCaisse.setFocusable(false);
        jBtnCaisse.setRequestFocusEnabled(false);
        jBtnCaisse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnCaisseActionPerformed(evt);
            }
        });
        jPanelPrint.add(jBtnCaisse);

        jPanel1.add(jPanelPrint, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(949, 515));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void previousActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_previousActionPerformed
        try {
            // Moves the shown date back one day. today and yesterday are the current and previous
            // business dates; each moves back one more day while a cross-midnight business day is
            // still open, so the labels follow business dates rather than calendar dates.
            Calendar cal = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            
            Calendar yesterday = Calendar.getInstance();
            yesterday.setTime(DateUtils.getToday());
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            

                if(businessDayStartedYesterday(today)){
                        yesterday.add(Calendar.DAY_OF_YEAR, -1);
                        today.add(Calendar.DAY_OF_YEAR, -1);
                   }       
                // The label defaults to the formatted date. It becomes "Aujourd'hui" or "Hier"
                // when cal matches the current or previous business date; only year, month and day
                // of month are compared, so the time of day is ignored.
                jdate.setText(Formats.DATE.formatValue(cal.getTime()));
                if(today.getTime().getYear() == cal.getTime().getYear() && today.getTime().getMonth() == cal.getTime().getMonth() && today.getTime().getDate() == cal.getTime().getDate()){
                    // Hiding next on the current business date keeps navigation from going past
                    // it.
                    next.setVisible(false);
                    jdate.setText("Aujourd'hui"); 

                } else {
                    next.setVisible(true);
                }
                if(yesterday.getTime().getYear() == cal.getTime().getYear() && yesterday.getTime().getMonth() == cal.getTime().getMonth() && yesterday.getTime().getDate() == cal.getTime().getDate()){
                        jdate.setText("Hier");
                    }
                // The shown date changes only after the labels are set; the window and table are
                // then recomputed for it.
                date = cal.getTime();
                setTime(date);
                loadOrder();
                    
            
                        
                    
            
        } catch (BasicException e) {
            Logger.getLogger(JOrderPrint.class.getName()).log(Level.SEVERE, null, e);
        }
    }//GEN-LAST:event_previousActionPerformed

    private void jdateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jdateActionPerformed
    }//GEN-LAST:event_jdateActionPerformed

    private void nextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nextActionPerformed
        try {
                // Same steps as previousActionPerformed, moving one day forward. Here the label is
                // set before the business-date shift, which changes nothing because the shift
                // affects only today and yesterday.
                Calendar cal = Calendar.getInstance();
                Calendar today = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                
                Calendar yesterday = Calendar.getInstance();
                yesterday.setTime(DateUtils.getToday());
                yesterday.add(Calendar.DAY_OF_MONTH, -1);
                
                jdate.setText(Formats.DATE.formatValue(cal.getTime()));
                
                if(businessDayStartedYesterday(today)){
                        yesterday.add(Calendar.DAY_OF_YEAR, -1);
                        today.add(Calendar.DAY_OF_YEAR, -1);
                   }
                
                // Example: opened at 02:00 with dateStart 10 and dateEnd 3, today holds the
                // previous calendar date, so moving forward stops there and hides next.
                if(today.getTime().getYear() == cal.getTime().getYear() && today.getTime().getMonth() == cal.getTime().getMonth() && today.getTime().getDate() == cal.getTime().getDate()){
                    next.setVisible(false);
                    jdate.setText("Aujourd'hui"); 

                } else {
                    next.setVisible(true);
                }
                if(yesterday.getTime().getYear() == cal.getTime().getYear() && yesterday.getTime().getMonth() == cal.getTime().getMonth() && yesterday.getTime().getDate() == cal.getTime().getDate()){
                        jdate.setText("Hier");
                    }
                date = cal.getTime();
                setTime(date);
                loadOrder();
                
        } catch (BasicException e) {
            Logger.getLogger(JOrderPrint.class.getName()).log(Level.SEVERE, null, e);
        }
    }//GEN-LAST:event_nextActionPerformed

    private void jBtnCuisineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnCuisineActionPerformed
        // Does nothing until a row whose lines loaded is selected.
        if(currentOrder != null){
            prepareTicketCuisine();
            PrinterHelper printer = new PrinterHelper();
            // Passes the order's type, the printers just collected and the line sequence just
            // built.
            printer.printKitchenTickets(currentOrder, currentOrder.getType(),printers ,productToSend);
        }
        
    }//GEN-LAST:event_jBtnCuisineActionPerformed

    private void jBtnCaisseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnCaisseActionPerformed
        // Prints the cashier ticket of the selected order under its order number.
        if(currentOrder != null){
            PrinterHelper printer = new PrinterHelper();
            printer.printCaisseTickets(currentOrder.getNumero_order(), currentOrder,"");
        }
    }//GEN-LAST:event_jBtnCaisseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBtnCuisine;
    private javax.swing.JButton jBtnCaisse;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelPrint;
    private javax.swing.JPanel jPaneldate;
    private javax.swing.JScrollPane jScrollPaneOrders;
    private javax.swing.JTable jTableOrders;
    private javax.swing.JTextField jdate;
    private javax.swing.JButton next;
    private javax.swing.JButton previous;
    // End of variables declaration//GEN-END:variables
}
