/*
 * Extends the button with a price, shown as a second centred line under the label.
 */
package com.telvozo.data.gui;

import com.telvozo.format.Formats;
import com.telvozo.pos.util.StringUtils;

import java.awt.Color;

import javax.swing.Icon;

/**
 * A CustomJButton that also shows a price under its text.
 */
public class OptionJButton extends CustomJButton {

    private static final long serialVersionUID = 1L;

    private final double price;

    public OptionJButton(String text, Icon icon, int width, int height, Color background, Color foreground, double price) {
        super(text, icon, width, height, background, foreground);
        this.price = price;
    }

    @Override
    public void create() {
        super.create();
        // Replaces the plain text set by super.create() with two HTML lines: the label passed
        // through encodeXML, then the price in the currency format.
        setText("<html><center>" + StringUtils.encodeXML(text) + "<br>" + Formats.CURRENCY.formatValue(price) + "</center></html>");
    }
}
