package com.telvozo.pos.ticket;

/**
 * One configured ticket printer. Which of namePrinter or ip applies depends on type.
 */
public class PrinterInfo {

    private final int id;
    private final String name;
    private final String namePrinter;
    private final String ip;
    private final String type;
    /**
     * Characters per line, the width a Ticket2 for this printer would use.
     */
    private final int with;
    private final int number;

    /**
     * @param namePrinter the device file of a USB or serial printer
     * @param ip the address of a network printer
     * @param type USB, Réseau or Serial
     * @param with characters per line
     * @param number copies of each ticket
     */
    public PrinterInfo(int id, String name, String namePrinter, String ip, String type, int with, int number) {
        this.id = id;
        this.name = name;
        this.namePrinter = namePrinter;
        this.ip = ip;
        this.type = type;
        this.with = with;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNamePrinter() {
        return namePrinter;
    }

    public String getIp() {
        return ip;
    }

    public String getType() {
        return type;
    }

    public int getWith() {
        return with;
    }

    public int getNumber() {
        return number;
    }
}
