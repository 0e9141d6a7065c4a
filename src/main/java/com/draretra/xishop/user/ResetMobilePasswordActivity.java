/*
 * Lets a user whose mobile number was verified choose a new password. Both entries must match and
 * be at least six characters after trimming. The number from the intent and the password then go
 * to the server, and a ResetMobilePasswordResponseListener bound to this activity gets the answer.
 */
package com.draretra.xishop.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;

/**
 * 设置新密码 for the verified mobile number (extra ResetMobileActivity.ACTION_MOBILE).
 */
public class ResetMobilePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPassword;
    private EditText mPasswordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_mobile_password);
        initHeader(findViewById(R.id.header_view), "设置新密码", null, null, null);
        mPassword = (EditText) findViewById(R.id.password);
        mPasswordAgain = (EditText) findViewById(R.id.password_again);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed before the length check, so spaces at the ends neither count toward the six
        // characters nor become part of the password; " abc12 " becomes "abc12", five characters,
        // and is refused.
        String password = mPassword.getText().toString().trim();
        if (password.length() < 6) {
            App.showShortToast("密码至少6位");
            return;
        }
        if (!password.equals(mPasswordAgain.getText().toString().trim())) {
            App.showShortToast("两次输入的密码不一致");
            return;
        }
        showProgress();
        // The number comes from the extra set under ResetMobileActivity.ACTION_MOBILE; if that
        // extra is missing, getStringExtra yields null and null is sent.
        ApiRequests.editPassword(getIntent().getStringExtra(ResetMobileActivity.ACTION_MOBILE), password,
                new ResetMobilePasswordResponseListener(this));
    }
}
