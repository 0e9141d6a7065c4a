package com.cyvelix.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvelix.model.AppConstants;

import java.io.File;

public class FileUtils {

    /**
     * The file path behind a picked file's uri: a file uri's own path, or the media store's
     * DATA column of a content uri; null when the provider does not tell it.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file uri needs no query, because its path is the file's path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the DATA column is requested, so getString(0) reads it.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor also gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Whether an attachment of this name was already downloaded into the SDK's download folder.
     */
    public static boolean isDownloaded(String name) {
        // This is the path AttachmentDownloader.download writes. Only existence counts, not size.
        return new File(AppConstants.CACHE_DIR + name).exists();
    }
}
