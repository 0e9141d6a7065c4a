/*
 * Copies plain text to the system clipboard through the application context from
 * App.getInstance(), and reads the first clip item's text back through the caller's context.
 */
package com.draretra.xishop.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.draretra.xishop.base.App;

public class ClipboardUtil {

    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) App.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The text on the clipboard, or null.
     */
    public static String getText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Each check guards the next call. No clip, an empty clip, or a first item with no text
        // (such as a URI item) all give null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }
}
