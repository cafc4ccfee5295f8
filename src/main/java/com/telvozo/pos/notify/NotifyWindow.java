package com.telvozo.pos.notify;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Shows a message in a small window, above any modal dialog, and closes it after the given time.
 * The two enums have one value each: an error, at the centre of the screen.
 */
public class NotifyWindow extends JWindow {

    private static final long serialVersionUID = 1L;

    public NotifyWindow(JFrame owner, NotifyType type, String message, int millis, NPosition position) {
        super(owner);
        JLabel label = new JLabel(message, SwingConstants.CENTER);
        label.setFont(new Font("Tahoma", Font.BOLD, 14));
        label.setForeground(Color.WHITE);
        label.setOpaque(true);
        label.setBackground(new Color(192, 57, 43));
        label.setBorder(BorderFactory.createEmptyBorder(15, 25, 15, 25));
        getContentPane().add(label, BorderLayout.CENTER);
        // pack before centring so the location uses the real size.
        pack();
        // null centres on the screen, not on the owner.
        setLocationRelativeTo(null);
        setAlwaysOnTop(true);
        // Not blocked by an open modal dialog of the application.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setVisible(true);
        // One-shot timer that disposes on the event thread after millis, e.g. 3000 for three
        // seconds.
        Timer timer = new Timer(millis, e -> dispose());
        timer.setRepeats(false);
        timer.start();
    }
}
