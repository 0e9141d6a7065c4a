package com.cyvelix.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up the SDK's resources by name in the app's package, so the SDK needs no R class of its
 * own. Every lookup gives 0 when the resource does not exist.
 */
public class ResUtils {

    /**
     * Static, so the last init wins for every caller.
     */
    private static Resources resources;
    private static String packageName;

    /**
     * Must run before any lookup; every screen calls it first.
     */
    public static void init(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    private static int get(String name, String type) {
        // Before init, resources is null and this throws a NullPointerException.
        return resources.getIdentifier(name, type, packageName);
    }

    public static int getLayoutId(String name) {
        return get(name, "layout");
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getStringId(String name) {
        return get(name, "string");
    }

    public static int getDrawableId(String name) {
        return get(name, "drawable");
    }

    public static int getStyleId(String name) {
        return get(name, "style");
    }
}
