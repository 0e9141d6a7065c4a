/*
 * Enter-key search for the help center type screen. It acts on key down only, so one press
 * searches once. Blank input is cleared with a toast asking for search text; other input hides the
 * keyboard and calls searchContent.
 */
package com.valvavia.cyvelix;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cyvelix.util.CommonUtils;

class HelpCenterTypeSearchKeyListener implements View.OnKeyListener {
     final HelpCenterTypeActivity activity;

     HelpCenterTypeSearchKeyListener(HelpCenterTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Whitespace-only text counts as blank because it is trimmed before the comparison
            // with "".
            if (TextUtils.equals(activity.etSearchContent.getText().toString(), null)
                    || TextUtils.equals(activity.etSearchContent.getText().toString().trim(), "")) {
                activity.etSearchContent.setText("");
                CommonUtils.showToast(activity.activity, "请输入搜索内容...");
            } else {
                // 隐藏键盘
                CommonUtils.hideKeyboard(activity.activity, activity.etSearchContent);
                activity.searchContent();
            }
        }
        // Returning false keeps the key available to the text box's default handling.
        return false;
    }
}
