package org.zalnovio.wolvesandgoat;

import android.graphics.Bitmap;

/**
 * Scales bitmaps by the factors that take the size given to init to the wanted size, so a bitmap
 * of the source size comes out at exactly the wanted size.
 */
public class ImageResizer {

    private float mScaleX = 1.0f,
                  mScaleY = 1.0f;

    /**
     * Example: init(480, 800, 240, 400) halves both sides, so a 100x60 bitmap becomes 50x30.
     */
    public void init(float pSourceWidth, float pSourceHeight, float pWidth, float pHeight) {
        mScaleX = pWidth / pSourceWidth;
        mScaleY = pHeight / pSourceHeight;
    }

    public Bitmap resize(Bitmap pBitmap) {
        // Rounding rather than truncating keeps a source-sized bitmap at exactly the wanted size
        // despite float error.
        return Bitmap.createScaledBitmap(pBitmap, Math.round(pBitmap.getWidth() * mScaleX),
                                         Math.round(pBitmap.getHeight() * mScaleY), true);
    }
}
