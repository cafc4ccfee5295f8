package com.telvozo.pos.printer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * The ESC/POS bytes of a ticket. Text is written in code page 1252, which holds the French
 * accents and the euro sign, and which reset() selects on the printer.
 */
class EscPos {

    static final Charset CHARSET = Charset.forName("windows-1252");

    /**
     * Commands and text accumulate in call order. toBytes returns everything written so far.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Resets the printer and selects code page 1252.
     */
    EscPos reset() {
        return command(0x1B, 0x40, 0x1B, 0x74, 16);
    }

    EscPos command(int... bytes) {
        for (int b : bytes) {
            // ByteArrayOutputStream.write keeps only the low 8 bits of each int.
            out.write(b);
        }
        return this;
    }

    EscPos text(String text) {
        // Characters with no mapping in code page 1252 become the charset's replacement byte.
        out.writeBytes(text.getBytes(CHARSET));
        return this;
    }

    /**
     * 0 left, 1 centre, 2 right.
     */
    EscPos align(int align) {
        return command(0x1B, 0x61, align);
    }

    /**
     * Width and height as multiples, from 1 to 8.
     */
    EscPos size(int width, int height) {
        // Width 2 and height 1 give (1 << 4) | 0 = 0x10.
        return command(0x1D, 0x21, ((width - 1) << 4) | (height - 1));
    }

    EscPos cut() {
        return command(0x1D, 0x56, 0x42, 0x00);
    }

    EscPos openDrawer() {
        return command(0x1B, 0x70, 0x00, 0x19, 0xFA);
    }

    byte[] toBytes() {
        return out.toByteArray();
    }
}
