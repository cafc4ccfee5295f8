/*
 * Writes a blank 1024x768 PNG to a temporary file and asks PrinterHelper.getResizedBitmap for the
 * logo size, expecting a 256x256 bitmap. It then expects null for a path under a directory that
 * does not exist.
 */
package com.telvozo.pos.printer;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * getResizedBitmap runs on Android; Robolectric is its host here, with real image decoding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizedBitmapTest {

    @Test
    public void scalesAnImageFileToTheTargetSizeAndGivesNullForAMissingFile() throws Exception {
        File image = File.createTempFile("logo", ".png");
        image.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The source is 4:3 but the expected result is square, so the output must take the
            // requested size exactly rather than keep the source proportions.
            Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bitmap logo = PrinterHelper.getResizedBitmap(PrinterHelper.LOGO_WIDTH, PrinterHelper.LOGO_HEIGHT, image.getPath());

        assertEquals(256, logo.getWidth());
        assertEquals(256, logo.getHeight());
        assertNull(PrinterHelper.getResizedBitmap(256, 256, new File(image.getParentFile(), "missing/logo.png").getPath()));
    }
}
