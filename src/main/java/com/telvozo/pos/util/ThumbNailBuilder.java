package com.telvozo.pos.util;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Scales images to fit a box; a missing image gives the scaled default image.
 */
public class ThumbNailBuilder {

    private final int width;
    private final int height;
    private Image defaultImage;

    public ThumbNailBuilder(int width, int height, String defaultImageResource) {
        this.width = width;
        this.height = height;
        // The default image is loaded once. A missing resource or a read failure leaves it null,
        // and getThumbNail then returns null for null input.
        try (InputStream in = ThumbNailBuilder.class.getClassLoader().getResourceAsStream(defaultImageResource)) {
            defaultImage = in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            defaultImage = null;
        }
    }

    /**
     * Scales the image, keeping its proportions, so that it fits width x height.
     */
    public Image getThumbNail(Image img) {
        if (img == null) {
            img = defaultImage;
        }
        if (img == null) {
            return null;
        }
        // The smaller ratio wins so that both sides fit: 200x100 into 64x64 scales by 0.32, giving
        // 64x32.
        double scale = Math.min((double) width / img.getWidth(null), (double) height / img.getHeight(null));
        // Each side is at least 1 pixel, because getScaledInstance rejects a zero width or height.
        return img.getScaledInstance(Math.max(1, (int) (img.getWidth(null) * scale)), Math.max(1, (int) (img.getHeight(null) * scale)), Image.SCALE_SMOOTH);
    }
}
