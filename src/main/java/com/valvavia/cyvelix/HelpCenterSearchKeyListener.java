/*
 * Runs a help center search when enter is pressed in the search box. Blank input is cleared and
 * nothing is searched. Any other input hides the keyboard and calls the activity's searchContent.
 */
package com.valvavia.cyvelix;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cyvelix.util.CommonUtils;

class HelpCenterSearchKeyListener implements View.OnKeyListener {
     final HelpCenterActivity activity;

     HelpCenterSearchKeyListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both key down and key up reach here; only the key down searches, so enter searches once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Input of only spaces, e.g. "   ", trims to "" and is reset to an empty box.
            if (TextUtils.equals(activity.etSearchContent.getText().toString(), null)
                    || TextUtils.equals(activity.etSearchContent.getText().toString().trim(), "")) {
                activity.etSearchContent.setText("");
            } else {
                // 隐藏键盘
                CommonUtils.hideKeyboard(activity.activity, activity.etSearchContent);
                activity.searchContent();
            }
        }
        // Returning false lets the box still process the key itself.
        return false;
    }
}
