/*
 * Picasso transformation that scales a bitmap to fit the configured bounds while keeping its
 * aspect ratio, recycling the input when a new bitmap is produced.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BitmapScaleTransformation implements Transformation {

    private final int width;
    private final int height;

    public BitmapScaleTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth, targetHeight;
        // Landscape sources are fitted to width and all others to height; e.g. 800x400 with width
        // 200 gives 200x100, with the fraction truncated by the int cast.
        if (source.getWidth() > source.getHeight()) {
            targetWidth = width;
            targetHeight = (int) (targetWidth * (((double) source.getHeight()) / ((double) source.getWidth())));
        } else { // portrait or square
            targetHeight = height;
            targetWidth = (int) (targetHeight * (((double) source.getWidth()) / ((double) source.getHeight())));
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        // Picasso expects the source to be recycled when a different bitmap is returned, but
        // createScaledBitmap can hand back the source itself, which must stay alive.
        if (scaledBitmap != source) {
            source.recycle();
        }

        return scaledBitmap;
    }

    @Override
    public String key() {
        // The cache key depends only on the bounds, so transformations with equal bounds share
        // cached results.
        return width + "x" + height;
    }
}
