package com.draretra.xishop.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    /**
     * Tints a drawable with these colours (none: left as it is); mutate first to keep other users
     * of the drawable untouched.
     */
    public static Drawable tint(Drawable drawable, boolean mutate, ColorStateList colors) {
        // Without mutate, the tint also shows wherever the same drawable state is shared.
        Drawable result = mutate ? drawable.mutate() : drawable;
        if (colors != null) {
            // setTintList needs API 21. Null colours leave the drawable's tint as it was.
            result.setTintList(colors);
        }
        return result;
    }
}
