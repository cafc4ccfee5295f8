package com.telvozo.pos.printer;

/**
 * The ticket devices of the till; here, its customer display.
 */
public class DeviceTicket {

    /**
     * Created along with the DeviceTicket, so each instance has its own display window.
     */
    private final DeviceDisplay display = new DeviceDisplay();

    public DeviceDisplay getDeviceDisplay() {
        return display;
    }
}
