/*
 * Ticket.Builder starts its buffer with the printer reset and code page selection. It then appends
 * each PrinterCommand's bytes in the order add is called, and build copies the buffer into a
 * Ticket.
 */
package com.telvozo.pos.printer;

import java.io.ByteArrayOutputStream;

/**
 * A ticket made of PrinterCommand blocks.
 */
public class Ticket {

    private final byte[] bytes;

    private Ticket(byte[] bytes) {
        this.bytes = bytes;
    }

    byte[] getBytes() {
        return bytes;
    }

    public static class Builder {

        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Builder() {
            // The reset goes first, so settings left from an earlier ticket do not apply to this
            // one.
            out.writeBytes(new EscPos().reset().toBytes());
        }

        public Builder add(PrinterCommand command) {
            out.writeBytes(command.getBytes());
            return this;
        }

        public Ticket build() {
            return new Ticket(out.toByteArray());
        }
    }
}
