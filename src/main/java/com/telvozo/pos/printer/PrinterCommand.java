/*
 * Builder collects one block's settings, defaulting to left alignment, size 1x1, no logo, no cut
 * and no drawer. build encodes them as ESC/POS bytes in a fixed order: alignment, size, logo,
 * text, cut, drawer. The resulting PrinterCommand only holds those bytes, which Ticket.Builder.add
 * appends to a ticket.
 */
package com.telvozo.pos.printer;

/**
 * One block of a Ticket: its alignment, size, logo, text, cut and drawer opening, as ESC/POS bytes.
 */
public class PrinterCommand {

    private final byte[] bytes;

    private PrinterCommand(byte[] bytes) {
        this.bytes = bytes;
    }

    byte[] getBytes() {
        return bytes;
    }

    public static class Builder {

        /**
         * The text is written exactly as given; build adds no line break.
         */
        private final String text;
        private int align = 0;
        private int width = 1;
        private int height = 1;
        private int image = 0;
        private boolean cut = false;
        private boolean openDrawer = false;

        public Builder() {
            this("");
        }

        public Builder(String text) {
            this.text = text;
        }

        /**
         * @param align 0 left, 1 centre, 2 right
         */
        public Builder align(int align) {
            this.align = align;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * @param image 0 for none; any other value prints the logo stored in the printer
         */
        public Builder image(int image) {
            this.image = image;
            return this;
        }

        public Builder cut() {
            this.cut = true;
            return this;
        }

        public Builder openDrawer(boolean openDrawer) {
            this.openDrawer = openDrawer;
            return this;
        }

        public PrinterCommand build() {
            // Alignment and size are always sent, even at their defaults, so a block never keeps
            // the settings of the block before it.
            EscPos escpos = new EscPos().align(align).size(width, height);
            if (image != 0) {
                // Only whether image is zero matters; any non-zero value sends these same four
                // bytes.
                escpos.command(0x1C, 0x70, 0x01, 0x00);
            }
            escpos.text(text);
            // Cut and drawer come after the text, so the text is printed before the paper is cut.
            if (cut) {
                escpos.cut();
            }
            if (openDrawer) {
                escpos.openDrawer();
            }
            return new PrinterCommand(escpos.toBytes());
        }
    }
}
