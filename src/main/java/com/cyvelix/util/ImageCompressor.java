package com.cyvelix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picked picture before it is uploaded: at most 1280 pixels a side, saved as JPEG.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;

    /**
     * The compressed copy, in kf5cache/IMAGES; null when the file is not a picture or cannot be
     * written.
     */
    public static File compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles until both sides fit: 4000x3000 gets 4, which decodes to about 1000x750. For a
        // file that is not a picture, the sizes are -1 and this stays 1.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that is not a picture ends here.
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "kf5cache/IMAGES");
        dir.mkdirs();
        // Only the last extension is replaced: "a.b.png" becomes "a.b.jpg". A name without one
        // just gains ".jpg", and a same-named copy is overwritten.
        File file = new File(dir, new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // Recycled after compressing, on success and failure alike.
            bitmap.recycle();
        }
    }
}
