/*
 * Hands all lists one shared image loader listener. It fades an ImageView in over 300 ms only the
 * first time a given URI finishes loading. The set of seen URIs lasts until clear is called.
 */
package com.draretra.xishop.base;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The image loading listener that the lists share: it fades an image in the first time it is
 * shown.
 */
public class ImageLoadListeners {

    /**
     * Grows by one entry for each distinct URI that has faded in, until clear empties it.
     */
    private static final Set<String> sShown = Collections.synchronizedSet(new HashSet<String>());

    private static final ImageLoadingListener sListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // add returns false for a URI already in the set, so a reused row that shows the same
            // image again appears at once without a fade. A null bitmap or a view that is not an
            // ImageView does not mark the URI.
            if (loadedImage != null && view instanceof ImageView && sShown.add(imageUri)) {
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(300);
                view.startAnimation(fadeIn);
            }
        }
    };

    public static ImageLoadingListener getListener() {
        return sListener;
    }

    /**
     * Forgets which images were shown.
     */
    public static void clear() {
        sShown.clear();
    }
}
