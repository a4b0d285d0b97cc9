package com.pelderex.govinfoquery.demo.tools;

import android.graphics.Bitmap;

public class BitmapTools {
    /**
     * Longest side, in pixels, of a picture for preview and upload.
     */
    private static final int maxSide = 800;

    /**
     * Scales the picture down so that its longest side is at most maxSide; a smaller one is
     * returned as it is.
     */
    public static Bitmap comp(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
