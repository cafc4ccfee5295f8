/*
 * Holds a button's text, icon, size and colours from construction and applies them only when
 * create() is called, so a subclass can override create() to change how it is shown.
 */
package com.telvozo.data.gui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button built from its text, icon, size and colours once create() is called.
 */
public class CustomJButton extends JButton {

    private static final long serialVersionUID = 1L;

    protected final String text;
    private final Icon icon;
    private final int width;
    private final int height;
    private final Color background;
    private final Color foreground;

    public CustomJButton(String text, Icon icon, int width, int height, Color background, Color foreground) {
        this.text = text;
        this.icon = icon;
        this.width = width;
        this.height = height;
        this.background = background;
        this.foreground = foreground;
    }

    /**
     * Must be called before the button is shown, because the constructor sets nothing on the
     * JButton itself.
     */
    public void create() {
        setText(text);
        setIcon(icon);
        setPreferredSize(new Dimension(width, height));
        setBackground(background);
        setForeground(foreground);
        setFocusPainted(false);
    }
}
