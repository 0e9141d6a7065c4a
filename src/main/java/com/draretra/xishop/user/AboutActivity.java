/*
 * Shows the app's about screen and routes each tapped view through onClick to a browser page, a
 * clipboard copy, an update check or a hidden test-mode toggle. Tapping the version label shows a
 * progress indicator and sends an update request whose callback is given this activity.
 * showUpdateDialog builds the update prompt from an AppUpdateBean. The mClickNum counter is reset
 * in onCreate and advanced by taps on the icon; the twentieth tap flips the test-mode flag in
 * ConfigPreferences.
 */
package com.draretra.xishop.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.base.ConfigPreferences;
import com.draretra.xishop.bean.AppUpdateBean;
import com.draretra.xishop.goods.BrowserActivity;
import com.draretra.xishop.utils.ClipboardUtil;

// 关于我们
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Hidden text view. showVersionInfo and hideVersionInfo set its visibility and swap the arrow
	 * drawable on the view passed in.
	 */
	private TextView mVersionInfo;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		prepareView();
		// Starts the icon tap sequence from zero each time the activity is created.
		mClickNum = 0;

	}

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);

		findViewById(R.id.about_version_info).setOnClickListener(this);

		findViewById(R.id.about_html_about).setOnClickListener(this);

		findViewById(R.id.about_xieyi).setOnClickListener(this);

		mVersionInfo = (TextView) findViewById(R.id.about_hide_text);

		findViewById(R.id.weixin).setOnClickListener(this);

		findViewById(R.id.about_icon).setOnClickListener(this);

		((TextView) findViewById(R.id.version_name)).setText("v" + App.getVersionName());
		// The label reads "v" plus App.getVersionName(). Tapping it starts an update check instead
		// of opening a page.
		findViewById(R.id.version_name).setOnClickListener(this);

	}

	// 检查版本更新信息
	private void checkUpgradeInfo() {
		// The progress indicator is shown before the request goes out. AboutUpdateCallback keeps a
		// reference to this activity for handling the reply.
		showProgress();
		ApiRequests.getAppUpdate(new AboutUpdateCallback(AboutActivity.this));
	}

	private void showVersionInfo(TextView view) {
		mVersionInfo.setVisibility(View.VISIBLE);
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down, 0);
	}

	private void hideVersionInfo(TextView view) {
		mVersionInfo.setVisibility(View.GONE);
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_right, 0);
	}

	/**
	 * An optional update offers confirm and cancel buttons. A forced update offers only confirm,
	 * and cancelling the dialog, for example with the back key, goes to FinishOnCancelListener.
	 */
	final void showUpdateDialog(final AppUpdateBean result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("有新版本更新");
		builder.setMessage(result.description);
		if (!result.forceUpdate) {
			builder.setPositiveButton("确定", new UpdatePositiveListener(this, result));
			builder.setNegativeButton("取消", new DismissDialogListener(this));
		} else {
			builder.setPositiveButton("确定", new DownloadConfirmListener(this, result));
			builder.setOnCancelListener(new FinishOnCancelListener(this));
		}
		builder.create().show();
	}

	/**
	 * readAbout, readProtocol and readUpdate each open BrowserActivity with the page address in
	 * the "APP_URL" extra.
	 */
	private void readAbout() {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("APP_URL", "http://m.store.example/about/about");
		startActivity(intent);
	}

	private void readProtocol() {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("APP_URL", "http://m.store.example/about/agreement");
		startActivity(intent);

	}

	private void readUpdate() {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("APP_URL", "http://m.store.example/about/changelog");
		startActivity(intent);

	}

	/**
	 * Dispatches on the view id. An id that matches no branch does nothing.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			this.finish();
		} else if (v.getId() == R.id.about_html_about) {
			readAbout();
		} else if (v.getId() == R.id.about_xieyi) {
			readProtocol();
		} else if (v.getId() == R.id.about_version_info) {
			readUpdate();
		} else if (v.getId() == R.id.version_name) {
			checkUpgradeInfo();
		} else if (v.getId() == R.id.weixin) {
			ClipboardUtil.copyText("storeaccount");
			App.showShortToast("\"storeaccount\"已复制");
		}
		// 打开隐藏的调试模式
		else if (v.getId() == R.id.about_icon) {
			// Trace: taps 1 to 9 are silent, tap 10 warns, taps 11 to 19 toast the count, and tap
			// 20 flips the mode. Later taps match no branch until the activity is recreated.
			mClickNum++;
			// Read before any change, so the toasts describe the switch from the current state.
			boolean isTestMode = ConfigPreferences.getInstance().isTestMode();
			if (mClickNum == 10) {
				App.showShortToast(isTestMode ? "即将关闭调试模式" : "即将开启调试模式");
			} else if (mClickNum > 10 && mClickNum < 20) {
				App.showShortToast(mClickNum + "");
			} else if (mClickNum == 20) {
				ConfigPreferences.getInstance().setTestMode(!isTestMode);
				App.showShortToast(isTestMode ? "调试已关闭" : "调试已打开");
			}
		}
	}

	private int mClickNum;

}
