package com.cyvelix.util;

import java.io.File;

public class ImageUtils {

    /**
     * A file's size in the given unit: 1 bytes, 2 KB, 3 MB, 4 GB.
     */
    public static double getFileSize(String path, int unit) {
        double size = new File(path).length();
        // Divides unit - 1 times: unit 3 on 3145728 bytes gives 3.0.
        for (int i = 1; i < unit; i++) {
            size /= 1024;
        }
        return size;
    }
}
