/*
 * Builds a dialog of text rows anchored to the bottom of the screen. The constructor readies
 * ResUtils. init() inflates the sheet, wires the cancel row and creates the Dialog. Each
 * addSheetItem then appends a row whose click listener carries that row's position. The builder
 * methods return this, so calls chain.
 */
package com.cyvelix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;

/**
 * A sheet of choices that rises from the bottom of the screen, with a cancel button under them.
 * Call init() first, then add the items and show().
 */
public class ActionSheetDialog {

    private Context context;

    Dialog dialog;

    private LinearLayout contentLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
        // Done here so init() can find the layout, ids, style and drawable by name.
        ResUtils.init(context);
    }

    /**
     * Must come before setCancelable, setCanceledOnTouchOutside, addSheetItem and show, which all
     * use dialog or contentLayout and throw NullPointerException while those are still null.
     */
    public ActionSheetDialog init() {
        View view = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("toast_view_actionsheet"), null);
        // A minimum of the full screen width makes the sheet span the display.
        view.setMinimumWidth(CommonUtils.getScreenWidth(context));
        contentLayout = (LinearLayout) view.findViewById(ResUtils.getId("lLayout_content"));
        view.findViewById(ResUtils.getId("txt_cancel")).setOnClickListener(new DismissClickListener(this));
        dialog = new Dialog(context, ResUtils.getStyleId("ActionSheetDialogStyle"));
        dialog.setContentView(view);
        // Left and bottom gravity pins the window to the lower edge.
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Adds a choice; the listener gets its place in the sheet, counted from 1.
     */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The enum holds a hex string for Color.parseColor, e.g. Blue gives "#037BFF".
        item.setTextColor(Color.parseColor(color.getName()));
        item.setGravity(Gravity.CENTER);
        item.setBackgroundResource(ResUtils.getDrawableId("actionsheet_middle_selector"));
        // The position is the number of rows already added plus 1: the first row added gets 1, the
        // third gets 3.
        item.setOnClickListener(new ButtonActionListener(this, listener, contentLayout.getChildCount() + 1));
        // 48 dp in pixels, truncated by the cast: a density of 2.0 gives 96 px and 1.5 gives 72
        // px.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        contentLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Colors for the rows' text, each stored as a hex string.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * Gets the position that addSheetItem gave the tapped row.
         */
        void onItemSelected(int which);
    }
}
