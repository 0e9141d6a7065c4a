/*
 * Collects a feedback text and a reply email and sends them through ApiRequests.sendFeedback.
 * Validation stops at the first failing field. Other taps show a copyable customer-service number,
 * open an email chooser or copy an account name.
 */
package com.draretra.xishop.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.utils.ClipboardUtil;
import com.draretra.xishop.utils.PhoneUtils;

// 意见反馈
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		prepareView();
	}

	private EditText mContent;
	private EditText mEmail;

	private void prepareView() {
		mContent = (EditText) findViewById(R.id.content);
		mEmail = (EditText) findViewById(R.id.email);
		// Pre-fills the email field only when the logged-in user name passes PhoneUtils.isEmail.
		if (App.loginResult != null && PhoneUtils.isEmail(App.loginResult.userName)) {
			mEmail.setText(App.loginResult.userName);
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.email1).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
	}

	private void feedback() {
		// Both fields are trimmed, so input made only of spaces counts as empty.
		String content = mContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			App.showShortToast("请输入建议反馈");
			return;
		}
		String email = mEmail.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			App.showShortToast("请输入邮箱");
			return;
		}
		if (!PhoneUtils.isEmail(email)) {
			App.showShortToast("请输入正确的邮箱地址");
			return;
		}
		// Progress is shown only after all three checks pass. FeedbackResponseListener gets this
		// activity for the reply.
		showProgress();
		ApiRequests.sendFeedback(content, email, new FeedbackResponseListener(this));
	}

	private void copyQQ() {
		// The copy button uses FeedbackCopyListener; the null cancel listener just closes the
		// dialog.
		new AlertDialog.Builder(this).setTitle("客服QQ:").setMessage("800000001")
				.setPositiveButton("复制", new FeedbackCopyListener(this))
				.setNegativeButton("取消", null).show();
	}

	private void sendEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String[] tos = { "service@store.example" };
		// The "message/rfc822" type limits the targets to email apps. createChooser always shows
		// the picker instead of a default app.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		intent.putExtra(Intent.EXTRA_SUBJECT, "示例商城_Android意见反馈");
		startActivity(Intent.createChooser(intent, "Select email application."));

	}

	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			this.finish();
		} else if (v.getId() == R.id.submit) {
			this.feedback();
		} else if (v.getId() == R.id.qq) {
			this.copyQQ();
		} else if (v.getId() == R.id.email1) {
			this.sendEmail();
		} else if (v.getId() == R.id.weixin) {
			// Copies the account name to the clipboard and confirms with a toast.
			ClipboardUtil.copyText("storeaccount");
			App.showShortToast("\"storeaccount\"已复制");
		}
	}

}
