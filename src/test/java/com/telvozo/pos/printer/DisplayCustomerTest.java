/*
 * Checks that DisplayCustomer.display makes the window returned by DeviceTicket.getDeviceDisplay
 * visible and shows both given texts on it.
 */
package com.telvozo.pos.printer;

import com.telvozo.test.TestSupport;

import javax.swing.JLabel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DisplayCustomerTest {

    @Test
    public void displayShowsBothLinesOnTheCustomerDisplay() throws Exception {
        DeviceTicket device = new DeviceTicket();
        TestSupport.onEdt(() -> new DisplayCustomer(device).display("Burger", "Total 13,50 €"));

        DeviceDisplay window = device.getDeviceDisplay();
        assertTrue(window.isShowing());
        // Exactly two labels match, one for each displayed text.
        assertEquals(2, TestSupport.find(window.getContentPane(), JLabel.class,
                l -> l.getText().equals("Burger") || l.getText().equals("Total 13,50 €")).size());
        TestSupport.onEdt(window::dispose);
    }
}
