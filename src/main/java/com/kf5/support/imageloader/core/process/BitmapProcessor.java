package com.kf5.support.imageloader.core.process;

import android.graphics.Bitmap;

/**
 * Provides for bitmap desired transformations
 *
 */
public interface BitmapProcessor {
    /** process
     * @param bitmap source bitmap
     * @return processed bitmap
     */
    Bitmap process(Bitmap bitmap);
}
