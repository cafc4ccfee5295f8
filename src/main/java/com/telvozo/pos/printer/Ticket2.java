package com.telvozo.pos.printer;

/**
 * Builds the ESC/POS bytes of one ticket, line by line, laid out to a width in characters.
 */
public class Ticket2 {

    /**
     * Static fields: init() changes them for every ticket built afterwards.
     */
    private static String header;
    private static String footer;

    private final int width;
    private final int width2;
    /**
     * Starts with reset(), like Ticket, before any line is written.
     */
    private final EscPos escpos = new EscPos().reset();

    /**
     * @param width characters per line
     * @param width2 length of the line of dashes
     */
    public Ticket2(int width, int width2) {
        this.width = width;
        this.width2 = width2;
    }

    /**
     * Sets the shop's header and footer texts, shared by all tickets.
     */
    public static void init(String header, String footer) {
        Ticket2.header = header;
        Ticket2.footer = footer;
    }

    /**
     * The size stays in effect for all following text until it is set again.
     */
    public void setTextSize(int width, int height) {
        escpos.size(width, height);
    }

    public void setBoldText(boolean bold) {
        escpos.command(0x1B, 0x45, bold ? 1 : 0);
    }

    public void setReversedText(boolean reversed) {
        escpos.command(0x1D, 0x42, reversed ? 1 : 0);
    }

    public void addNewLine(String text) {
        addNewLine(0, text);
    }

    /**
     * @param align 0 left, 1 centre, 2 right
     */
    public void addNewLine(int align, String text) {
        align(align, text);
        blankLine(1);
    }

    /**
     * Align 3: the text on the left and the values on the right of one line of the ticket's
     * width; a text too long for both is cut.
     */
    public void addNewLine(int align, String text, Object[] right) {
        StringBuilder values = new StringBuilder();
        for (Object value : right) {
            values.append(value);
        }
        // With width 32, "Pizza" and "12.50", there are 32 - 5 - 5 = 22 spaces. When values alone
        // reach the width, the text becomes empty and the line exceeds the width.
        int space = width - text.length() - values.length();
        if (space < 1) {
            text = text.substring(0, Math.max(0, width - values.length() - 1));
            space = 1;
        }
        addNewLine(text + " ".repeat(space) + values);
    }

    public void addNewLine(String format, Object[] args) {
        addNewLine(String.format(format, args));
    }

    /**
     * Writes the text with that alignment, without ending the line.
     */
    public void align(int align, String text) {
        escpos.align(align).text(text);
    }

    public void append(String text) {
        escpos.text(text);
    }

    public void blankLine(int lines) {
        // With lines at 0, nothing is written.
        escpos.text("\n".repeat(lines));
    }

    public void addLineOfDashes() {
        addNewLine("-".repeat(width2));
    }

    /**
     * Cuts the text to the ticket's width.
     */
    public String formatMax(String text) {
        // With width 5, "Bonjour" becomes "Bonjo". Shorter text is returned unchanged.
        return text.length() > width ? text.substring(0, width) : text;
    }

    public void cut() {
        escpos.cut();
    }

    byte[] getBytes() {
        return escpos.toBytes();
    }
}
