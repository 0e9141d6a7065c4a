/*
 * login() checks that both fields are non-empty, records a submit event and starts the phone
 * check; this activity is the callback on which onResponse receives the login answer. On success
 * the result becomes the shared App.loginResult and is saved. It then sets up the help-desk
 * account and the push alias, and the cart load through LoginResponseListener comes last.
 * Registration is opened for a result, so a new user name can be filled back in.
 */
package com.draretra.xishop.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvelix.model.CYVELIXConfig;
import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.LoginResultBean;
import com.draretra.xishop.utils.EventTracker;

import cn.jpush.android.api.JPushInterface;

/**
 * 登录: the phone check, the login, then the help desk, the push alias and the cart. The caller gets
 * RESULT_OK; an extra "store" of 1 also sends the STORE_RECEIVER broadcast.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ApiRequests.ResultCallback {

    /**
     * Lets onActivityResult pick out the register screen's answer.
     */
    private static final int REGISTER_REQUEST_CODE = 100;

    EditText mUserName;
    EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initHeader(findViewById(R.id.header_view), "登录", "注册", null, this);
        mUserName = (EditText) findViewById(R.id.user_name);
        mPassword = (EditText) findViewById(R.id.password);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right) {
            startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER_REQUEST_CODE);
        } else if (v.getId() == R.id.forget_password) {
            startActivity(new Intent(this, ResetPasswordActivity.class));
        } else if (v.getId() == R.id.login_btn) {
            login();
        }
    }

    private void login() {
        // The trimmed name is what gets sent; here the password is only checked for being empty.
        String userName = mUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            App.showShortToast("请输入手机号或邮箱");
            return;
        }
        if (TextUtils.isEmpty(mPassword.getText().toString().trim())) {
            App.showShortToast("请输入密码");
            return;
        }
        EventTracker.onEvent(this, "login_submit");
        // Login goes on only after this phone check answers.
        ApiRequests.validMobileNum(userName, new LoginPhoneCheckListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The register screen gives back the new user name with RESULT_FIRST_USER.
        if (requestCode == REGISTER_REQUEST_CODE && resultCode == RESULT_FIRST_USER && data != null) {
            mUserName.setText(data.getStringExtra("user_name"));
            mPassword.requestFocus();
        }
    }

    /**
     * The login result.
     */
    @Override
    public void onResponse(BaseResultBean result) {
        if (!result.isSuccess()) {
            // Only the failure path dismisses progress here.
            dismissProgress();
            App.showShortToast(result.msg);
            return;
        }
        // Set and saved first, so every following step reads the new user.
        App.loginResult = (LoginResultBean) result;
        App.loginResult.save(this);
        // The help-desk address comes from a system property, with the user name as the account.
        CYVELIXConfig.INSTANCE.initUserWithoutPassword(this, System.getProperty("xishop.help.address"),
                App.loginResult.userName, "xishop-helpdesk", new Kf5StatusListener(this));
        // The push alias is the user name; no tags are given.
        JPushInterface.setAliasAndTags(this, App.loginResult.userName, null);
        App.loginResult.update();
        // The cart is the last step, and LoginResponseListener takes its answer.
        ApiRequests.getMyCart(new LoginResponseListener(this));
    }
}
