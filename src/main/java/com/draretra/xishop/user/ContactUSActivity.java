/*
 * Offers contact options: a dial dialog, opening feedback, and viewing earlier feedback through
 * CYVELIXConfig.INSTANCE. Both feedback paths first check App.loginResult. Without a login they
 * show a toast, start LoginActivity and log a "settings_msg_alert" event. With a login they also
 * need App.isReady. Lifecycle callbacks and touch dispatch are forwarded to Bugtags.
 */
package com.draretra.xishop.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.utils.ClipboardUtil;
import com.draretra.xishop.utils.NetworkUtils;
import com.draretra.xishop.utils.EventTracker;
import com.cyvelix.model.CYVELIXConfig;

public class ContactUSActivity extends AppCompatActivity implements View.OnClickListener {

	private boolean iskF5Init = false;// 客服SDK初始化状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		prepareView();
	}
	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.text_contactus_dial).setOnClickListener(this);
		findViewById(R.id.text_contactus_feedback).setOnClickListener(this);
		findViewById(R.id.text_contactus_lookfeedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A switch works here because the R ids are compile-time constants in the app module.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.text_contactus_dial:
				showDialPhoneDialog();
				break;
			case R.id.text_contactus_feedback:
				goFeedbackActivity();
				break;
			case R.id.text_contactus_lookfeedback:
				goLookFeedbackActivity();
				break;

		}
	}

	/**
	 * The network check only shows a warning toast. The feedback screen still opens when the
	 * network is unavailable, but not when App.isReady is false.
	 */
	private void goFeedbackActivity() {
		if (App.loginResult != null) {
			if (App.isReady) {
				if (!NetworkUtils.isNetworkAvailable(this)) {
					Toast.makeText(this, "网络链接不稳定，请检测后再反馈", Toast.LENGTH_SHORT).show();
				}
				CYVELIXConfig.INSTANCE.openFeedBack(this);
			} else {
				Toast.makeText(this, "网络链接不稳定，请检测后再反馈", Toast.LENGTH_SHORT).show();
			}
		} else {
			// 启动登录流程
			App.showShortToastById(R.string.unlogin_msg);
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			EventTracker.onEvent(this, "settings_msg_alert", "未登录");
		}

	}

	/**
	 * Same checks as goFeedbackActivity, except that it opens the screen listing earlier feedback.
	 */
	private void goLookFeedbackActivity() {
		if (App.loginResult != null) {
			if (App.isReady) {
				if (!NetworkUtils.isNetworkAvailable(this)) {
					Toast.makeText(this, "网络链接不稳定，请检测后查看反馈", Toast.LENGTH_SHORT).show();
				}
				CYVELIXConfig. INSTANCE.openLookFeedBack(this);
			} else {
				Toast.makeText(this, "网络链接不稳定，请检测后查看反馈", Toast.LENGTH_SHORT).show();
			}
		} else {
			// 启动登录流程
			App.showShortToastById(R.string.unlogin_msg);
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			EventTracker.onEvent(this, "settings_msg_alert", "未登录");
		}
	}

	private void showDialPhoneDialog(){
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_contact_customer,null);
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() must run before the window content is replaced. Otherwise the AlertDialog
		// installs its own layout when it is created and covers the custom one.
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(layout);
		// The buttons are looked up on the dialog because they belong to the custom layout. Both
		// listeners get the dialog so they can close it.
		dialog.findViewById(R.id.positiveButton).setOnClickListener(new CancelDialogListener(this, dialog));
		dialog.findViewById(R.id.negativeButton).setOnClickListener(new DialPhoneListener(this, dialog));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Bugtags is told when this screen resumes and pauses, matching the framework lifecycle.
		Bugtags.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Bugtags.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each touch goes to Bugtags first. Returning the super result keeps normal touch handling
		// unchanged.
		Bugtags.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
	}
}
