package com.draretra.xishop.bean;

import android.content.Context;

import com.draretra.xishop.utils.CacheUtils;

import java.io.File;
import java.io.Serializable;

/**
 * A bean that can be written whole to a file in the app's cache folder and read back. The file is
 * named after the class, or after the class and a key.
 */
public class BaseCacheBean implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String cachePath(Context context, String key) {
        // getClass() is the runtime class, so each subclass gets its own file. For example, key
        // "home" gives "AddressListResultBean_home", and a null key gives just the class name.
        String name = getClass().getSimpleName() + (key == null ? "" : "_" + key);
        return new File(context.getCacheDir(), name).getAbsolutePath();
    }

    public void saveCache(Context context) {
        saveCache(context, null);
    }

    public void saveCache(Context context, String key) {
        CacheUtils.save(cachePath(context, key), this);
    }

    /**
     * Returns the saved bean of this class, or null when there is none.
     */
    public Object loadCache(Context context) {
        return loadCacheByKey(context, null);
    }

    /**
     * The key must be the one given to saveCache, or another file is read.
     */
    public Object loadCacheByKey(Context context, String key) {
        return CacheUtils.load(cachePath(context, key));
    }
}
