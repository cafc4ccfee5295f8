/*
 * Holds application-wide constants, session state shared through public static fields, and
 * localized message lookup. Any class can read or set the fields, which carry the current client,
 * address, ticket, views, cash printer, business-day hours, restaurant details and logged-in user.
 * Messages come from a single LocaleResources that is filled once with the pos_messages and
 * erp_messages bundles when the class is initialized.
 */
package com.telvozo.pos.forms;

import com.telvozo.beans.LocaleResources;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TableInfo;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.Color;

import org.comtel2000.swing.control.KeyBoardWindow;

public class AppLocal {
    
    // Constantes de clase
    public static final String APP_NAME = "Procaisse";
    public static final String APP_ID = "procaisse";

     /**
      * Session values start unset (-1 ids, null references, false flags) until other code assigns
      * them.
      */
     public  static int Client_ID = -1 ;
    public  static int Address_ID = -1 ;
    public static boolean demandeLivraison= false;
    public static String view_back=null;
    public static String view_current=null;
    public static TicketInfo ticket=null;
    public static String view=null;
    public static String viewSearch=null;
    public static String SQLFunction = "IFNULL";
    public static PrinterInfo printerCaisse = null;
    /**
     * Business-day bounds in hours after midnight. When dateStart is not less than dateEnd, the
     * day runs past midnight: 10 and 3 give 10:00 to 03:00 the next day.
     */
    public static int dateStart = 0;
    public static int dateEnd= 0;
    public static String modeOrder = null;
    public static final Color color = new Color(30,144,255);
    public static TicketInfo ticketLivraison = null;
    public static TicketInfo ticketSP = null;
    public static String token=null;
    public static KeyBoardWindow window=null;
    public static boolean chooseTable=false;
    public static TableInfo table = null;
    public static String licence=null;
    public static String nameRestaurant=null;
    public static String addressRestaurant=null;
    public static String phoneRestaurant=null;
    public static String footer=null;
    public static String messageWelcome=null;
    public static AppUser user = null;
    /**
     * Application version.
     */
    public static final String APP_VERSION = "3.91.17";
    
    private static final LocaleResources m_resources;
    
    static {
        m_resources = new LocaleResources();
        m_resources.addBundleName("pos_messages");
        m_resources.addBundleName("erp_messages");
    }
    
    /** No hace nada, clase de constantes.
     */
    private AppLocal() {
    }
    
    /**
     * Get the bundle message.
     * @param sKey 
     * @return 
     */
    public static String getIntString(String sKey) {
        return m_resources.getString(sKey);
    }
    
    /**
     * Get the bundle message with not fixed parameters.
     * @param sKey 
     * @param sValues list of message parameters. 
     * @return 
     */
    public static String getIntString(String sKey, Object... sValues) {
        // sValues are passed to the bundle lookup as the parameters of the message for sKey.
        return m_resources.getString(sKey, sValues);
    }   
}
