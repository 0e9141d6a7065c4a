/*
 * Handles the Enter key on the search box: on key-down it rejects blank input with a toast,
 * otherwise hides the keyboard and starts the activity's search.
 */
package com.valvavia.cyvelix;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cyvelix.util.CommonUtils;

class HelpCenterTypeChildKeyListener implements View.OnKeyListener {

	final HelpCenterTypeChildActivity activity;
	HelpCenterTypeChildKeyListener(HelpCenterTypeChildActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			//提交   
			String searchContent = activity.etSearchContent.getText().toString();
			// The trimmed comparison also catches whitespace-only input such as "   ", which is
			// then wiped from the box.
			if (TextUtils.equals(searchContent, null) || TextUtils.equals(activity.etSearchContent.getText().toString().trim(), "")) {
				//没有搜索内容，重置其中显示的内容
				activity.etSearchContent.setText("");
				//给出提示，需要输入内容才可提交
				CommonUtils.showToast(activity.activity, "请输入搜索内容...");
				return false;
			}
			//隐藏键盘
			CommonUtils.hideKeyboard(activity.activity, activity.etSearchContent);
			//此处做搜索操作
			activity.searchContent();
		}
		// Every branch returns false, so the key event is never consumed and still reaches the
		// other handlers.
		return false;
	}

}
