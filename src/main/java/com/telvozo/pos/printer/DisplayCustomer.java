package com.telvozo.pos.printer;

/**
 * Sends two lines of text to the visor of a ticket device.
 */
public class DisplayCustomer {

     private DeviceTicket m_printer;
    
    /**
     * Creates a customer display on the given device.
     * @param printer
     */
    public DisplayCustomer(DeviceTicket printer) {
        m_printer = printer;
       
    }   
      public void display(String line1, String line2) {
        // Every call passes 0 as the first argument to writeVisor, so the display always gets the
        // same value there.
        m_printer.getDeviceDisplay().writeVisor(0, line1,  line2);

    }
}
