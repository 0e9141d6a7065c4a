/*
 * Small static UI helpers: short toasts, showing and hiding the keyboard for an EditText, the
 * screen width in pixels, and a test of whether an extension names an image.
 */
package com.cyvelix.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvelix.model.JsonKeys;

public class CommonUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells which view a screen's layout lacks.
     */
    public static void showLayoutError(Context context, String layoutName, String idName, String viewClass) {
        // One toast names the layout, the missing id and the expected view class, so a host app
        // can see which view its custom layout lacks.
        showToast(context, "名为：" + layoutName + "的布局文件中缺少id为：" + idName + "的" + viewClass + "!\n亲检查您的代码");
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token; flag 0 adds no extra conditions to the hide.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not directly asked for by the user.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int getScreenWidth(Context context) {
        // The current display's width in pixels, read from the resources' metrics, so it changes
        // with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Whether a file extension (without the dot, any case) names an image the SDK can show.
     */
    public static boolean isImageType(String extension) {
        // Lowercasing lets "PNG" or "Jpg" match the four JsonKeys constants; a null extension
        // throws NullPointerException here.
        String type = extension.toLowerCase();
        return type.equals(JsonKeys.PNG) || type.equals(JsonKeys.JPG) || type.equals(JsonKeys.JPEG) || type.equals(JsonKeys.GIF);
    }
}
