package com.draretra.xishop.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Writes an object to a file with Java serialization and reads it back.
 */
public class CacheUtils {

    public static void save(String path, Serializable object) {
        try {
            File file = new File(path);
            // Creates missing folders. A path with no parent throws, and the catch below only logs
            // it.
            file.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(object);
            } finally {
                // Closed even when the write fails. A partly written file is later read as
                // unreadable, and load returns null.
                out.close();
            }
        } catch (Exception e) {
            // Failures are logged, never thrown, so callers cannot tell whether the cache was
            // written.
            LogUtils.e("cache not saved: " + path + ": " + e);
        }
    }

    /**
     * The object in the file, or null when there is none or it cannot be read.
     */
    public static Object load(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // The caller casts the result. A file from a class that has since changed fails to
                // read and gives null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.e("cache not read: " + path + ": " + e);
            return null;
        }
    }
}
