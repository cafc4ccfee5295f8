package com.telvozo.pos.printer;

import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingWorker;

/**
 * Sends a ticket's bytes off the event thread: to a network printer on port 9100, or to the device
 * file of a USB or serial printer. Tickets go out in the order they were created; execute() waits
 * for this one, then a failure shows errMsg in an error notification.
 */
public class ActionPrint extends SwingWorker<Void, Void> {

    private static final int PORT = 9100;
    private static final int TIMEOUT = 5000;
    /**
     * One thread sends every ticket, in the order the tickets were created.
     */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ActionPrint");
        // A daemon thread, so a pending print never keeps the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    private final String ip;
    private final String printerName;
    private final boolean network;
    private final byte[] bytes;
    private final String errTitle;
    private final String errMsg;
    private final Future<?> sending;

    private ActionPrint(String ip, String printerName, boolean network, byte[] bytes, String errTitle, String errMsg) {
        this.ip = ip;
        this.printerName = printerName;
        this.network = network;
        this.bytes = bytes;
        this.errTitle = errTitle;
        this.errMsg = errMsg;
        // Submitting in the constructor fixes the order at creation time. The bytes are sent even
        // if execute() is never called.
        sending = QUEUE.submit(() -> {
            send();
            return null;
        });
    }

    /**
     * USB and serial printers are both written through the device file printerName.
     */
    public ActionPrint(String ip, String printerName, boolean usb, boolean serial, boolean network, Ticket2 ticket, String errTitle, String errMsg) {
        this(ip, printerName, network, ticket.getBytes(), errTitle, errMsg);
    }

    public ActionPrint(String ip, String printerName, boolean usb, boolean serial, boolean network, Ticket ticket, String errTitle, String errMsg) {
        this(ip, printerName, network, ticket.getBytes(), errTitle, errMsg);
    }

    @Override
    protected Void doInBackground() throws Exception {
        // Blocks until the queued send ends. An IOException thrown by send() reaches done()
        // wrapped in an ExecutionException.
        sending.get();
        return null;
    }

    private void send() throws IOException {
        if (network) {
            try (Socket socket = new Socket()) {
                // The connect waits at most TIMEOUT ms (5 s). The write has no timeout of its own.
                socket.connect(new InetSocketAddress(ip, PORT), TIMEOUT);
                OutputStream out = socket.getOutputStream();
                out.write(bytes);
                out.flush();
            }
        } else {
            // Append mode opens the device file without truncating it.
            try (OutputStream out = new FileOutputStream(printerName, true)) {
                out.write(bytes);
            }
        }
    }

    @Override
    protected void done() {
        try {
            get();
        } catch (InterruptedException | ExecutionException e) {
            Logger.getLogger(ActionPrint.class.getName()).log(Level.WARNING, errTitle, e);
            new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, errMsg, 3000, NPosition.CENTER);
        }
    }
}
