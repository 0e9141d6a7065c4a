/*
 * Collects an account that must be either an e-mail address or a mobile number. It then asks the
 * server which kind of validation that account gets. The answer goes to a
 * ResetPasswordPhoneResponseListener created with the account. A result for request code 110 with
 * RESULT_OK closes this screen as well.
 */
package com.draretra.xishop.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.utils.PhoneUtils;

/**
 * 找回密码: an e-mail account gets a reset mail; a mobile account gets an SMS code and goes on to
 * ResetMobileActivity.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    EditText mAccount;
    TextView mSubmit;
    ApiRequests.ResultCallback mPhoneListener = new PhoneCheckCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initHeader(findViewById(R.id.header_view), "找回密码", null, null, null);
        // The field's id is email, but it takes a mobile number as well.
        mAccount = (EditText) findViewById(R.id.email);
        mSubmit = (TextView) findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String account = mAccount.getText().toString().trim();
        // Empty input is caught first so that it gets its own message, before the format test that
        // would also refuse it.
        if (TextUtils.isEmpty(account)) {
            App.showShortToast("请输入手机号或邮箱");
            return;
        }
        // Anything PhoneUtils accepts neither as an e-mail nor as a mobile is refused before any
        // request is made.
        if (!PhoneUtils.isEmail(account) && !PhoneUtils.isMobile(account)) {
            App.showShortToast("请输入正确的手机号或邮箱");
            return;
        }
        showProgress();
        // A fresh listener per click carries the trimmed account, so the answer is handled with
        // the account that was actually sent.
        ApiRequests.getValidType(account, new ResetPasswordPhoneResponseListener(this, account));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new password is set: back to the login screen.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
