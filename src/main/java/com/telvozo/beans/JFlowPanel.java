/*
 * Computes a preferred height that fits the children as a left-aligned flow wrapped at the
 * viewport width, and tells the scroll pane to follow its width but not its height, so rows wrap
 * and the panel scrolls vertically.
 */
package com.telvozo.beans;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * A panel whose buttons flow into rows that wrap to the width of the scroll pane holding it, so
 * that every button can be reached by scrolling vertically.
 */
public class JFlowPanel extends JPanel implements Scrollable {

    private static final long serialVersionUID = 1L;

    public JFlowPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 5, 5));
    }

    @Override
    public Dimension getPreferredSize() {
        // Inside a scroll pane the viewport width is used; a width of zero or less, before the
        // first layout, falls back to FlowLayout's single-row size.
        int width = getParent() instanceof JViewport ? getParent().getWidth() : getWidth();
        if (width <= 0) {
            return super.getPreferredSize();
        }
        FlowLayout layout = (FlowLayout) getLayout();
        Insets insets = getInsets();
        int maxWidth = width - insets.left - insets.right - layout.getHgap();
        int x = 0;
        int rowHeight = 0;
        int height = insets.top + insets.bottom + layout.getVgap();
        for (Component c : getComponents()) {
            Dimension d = c.getPreferredSize();
            // A component starts a new row only if the current row already holds one and would
            // overflow; with maxWidth 300, gap 5 and buttons 100 wide, the third gives 210 + 105 =
            // 315 and wraps, so two fit per row.
            if (x > 0 && x + d.width + layout.getHgap() > maxWidth) {
                height += rowHeight + layout.getVgap();
                x = 0;
                rowHeight = 0;
            }
            x += d.width + layout.getHgap();
            rowHeight = Math.max(rowHeight, d.height);
        }
        // The last row is never closed inside the loop, so its height and a final gap are added
        // here.
        return new Dimension(width, height + rowHeight + layout.getVgap());
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 20;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return visibleRect.height;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
