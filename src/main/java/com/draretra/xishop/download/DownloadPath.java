package com.draretra.xishop.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where a download is kept: the app's download folder, under the last part of its URL.
 */
public class DownloadPath {

    /**
     * Creates the folder if needed; the same URL always maps to the same file, so a new download
     * replaces the old one.
     */
    public static String getFilePath(Context context, String url) {
        File dir = new File(context.getFilesDir(), "download");
        dir.mkdirs();
        // URLs without a path segment all share the name download.apk.
        String name = Uri.parse(url).getLastPathSegment();
        return new File(dir, name == null ? "download.apk" : name).getAbsolutePath();
    }
}
