package com.telvozo.pos.printer;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The customer display: a small window of two lines, standing in for a pole display device.
 */
public class DeviceDisplay extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * A single space, rather than empty text, gives the label a text height from the start.
     */
    private final JLabel line1 = new JLabel(" ");
    private final JLabel line2 = new JLabel(" ");

    public DeviceDisplay() {
        super("Afficheur client");
        getContentPane().setLayout(new GridLayout(2, 1));
        getContentPane().setBackground(Color.BLACK);
        for (JLabel line : new JLabel[]{line1, line2}) {
            line.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
            line.setForeground(Color.GREEN);
            line.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
            getContentPane().add(line);
        }
        setSize(320, 90);
    }

    /**
     * Shows the two lines; this display has no animation.
     */
    public void writeVisor(int animation, String line1, String line2) {
        // The animation argument is ignored. setVisible runs on every call, so a window the user
        // closed comes back.
        this.line1.setText(line1);
        this.line2.setText(line2);
        setVisible(true);
    }
}
