/*
 * Converts dip to pixels at the screen's density.
 */
package com.draretra.xishop.utils;

import android.content.Context;

public class DensityUtils {

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the cast rounds: 3 dip at density 1.5 is 4.5, giving 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
