/*
 * isEmailOrPhone starts at -1 and steers each later step. For a mobile number, both get_code and
 * register run the phone check through RegisterPhoneCheckListener, and RegisterPressed records
 * which button started it. For an e-mail address, get_code and the picture both fetch a new
 * captcha. getPhoneCode starts a countdown thread built with this activity that shares the
 * volatile mCurTime and isThreadRun. onResponse shows one of two success dialogs, depending on
 * mFlag.
 */
package com.draretra.xishop.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.SessionImgResultBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 注册: a mobile number with an SMS code, or an e-mail address with the code of a captcha picture.
 * With the extra "flag" (the register reward) the new user is logged in and taken to the main
 * screen; otherwise the user name goes back to the caller with RESULT_FIRST_USER.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ApiRequests.ResultCallback {

    EditText mUserName;
    EditText mPassword;
    EditText mVerifeCode;
    TextView mGetCode;
    View mViewEmail;
    /**
     * Built during construction on the main thread, so it posts to that thread's looper.
     */
    Handler mHandler = new Handler();
    /**
     * Seconds left before a code may be sent again; volatile because the countdown thread shares
     * it.
     */
    volatile int mCurTime = 60;
    /**
     * Cleared on success and in onDestroy to tell the countdown to stop.
     */
    volatile boolean isThreadRun;
    /** -1 neither, 0 a mobile number, 1 an e-mail address. */
    int isEmailOrPhone = -1;
    /**
     * Set before each phone check: false from get_code, true from register.
     */
    boolean RegisterPressed;
    boolean isClose;
    /**
     * From the "flag" extra; it chooses which success dialog to show.
     */
    boolean mFlag;
    ApiRequests.ResultCallback mLoginListener = new RegisterResponseListener(this);
    SessionImgResultBean mSessionImgResultBean;
    /**
     * Captcha pictures are cached in memory only.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mFlag = getIntent().getBooleanExtra("flag", false);
        initHeader(findViewById(R.id.header_view), "注册", null, null, null);
        mUserName = (EditText) findViewById(R.id.user_name);
        mPassword = (EditText) findViewById(R.id.password);
        mVerifeCode = (EditText) findViewById(R.id.verify_code);
        mGetCode = (TextView) findViewById(R.id.get_code);
        mViewEmail = findViewById(R.id.view_email);
        mUserName.addTextChangedListener(new UserNameTextWatcher(this));
        mVerifeCode.setOnFocusChangeListener(new RegisterFocusListener(this));
        mGetCode.setOnClickListener(this);
        findViewById(R.id.session_img).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isThreadRun = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_code) {
            if (isEmailOrPhone == 0) {
                RegisterPressed = false;
                ApiRequests.validMobileNum(mUserName.getText().toString().trim(), new RegisterPhoneCheckListener(this));
            } else if (isEmailOrPhone == 1) {
                getSession();
            } else {
                App.showShortToast("请输入正确的手机号或邮箱");
            }
        } else if (v.getId() == R.id.session_img) {
            getSession();
        } else if (v.getId() == R.id.register_btn) {
            register();
        }
    }

    private void register() {
        // Rules in order: a recognised name, a trimmed password of at least 6 characters, then a
        // non-empty code; e.g. "abc12" is refused.
        if (isEmailOrPhone == -1) {
            App.showShortToast("请输入正确的手机号或邮箱");
            return;
        }
        if (mPassword.getText().toString().trim().length() < 6) {
            App.showShortToast("密码至少6位");
            return;
        }
        if (TextUtils.isEmpty(mVerifeCode.getText().toString().trim())) {
            App.showShortToast("请输入验证码");
            return;
        }
        // Shown for both paths; onResponse dismisses it.
        showProgress();
        if (isEmailOrPhone == 0) {
            RegisterPressed = true;
            ApiRequests.validMobileNum(mUserName.getText().toString().trim(), new RegisterPhoneCheckListener(this));
        } else {
            // Only the e-mail path registers at once, passing the captcha code; a mobile number
            // goes through the phone check first.
            ApiRequests.register(mUserName.getText().toString().trim(), mPassword.getText().toString().trim(),
                    null, null, mVerifeCode.getText().toString().trim(), this);
        }
    }

    /**
     * Sends the SMS code and counts down until it may be sent again.
     */
    void getPhoneCode() {
        // Set before the thread starts, so the countdown begins in its running state.
        isThreadRun = true;
        mCurTime = 60;
        // The countdown starts before the request and does not wait for its answer.
        new Thread(new RegisterCountdownRunnable(this)).start();
        ApiRequests.getValidCode(mUserName.getText().toString().trim(), new GetValidCodeResponseListener(this));
    }

    /**
     * A new captcha picture for an e-mail address.
     */
    void getSession() {
        ApiRequests.getSessionImg(new RegisterSessionResponseListener(this));
    }

    /**
     * The register result.
     */
    @Override
    public void onResponse(BaseResultBean result) {
        // Dismissed first, since register() showed the progress.
        dismissProgress();
        if (!result.isSuccess()) {
            App.showShortToast(result.msg);
            return;
        }
        // A registered user needs no more codes, so the countdown is told to stop.
        isThreadRun = false;
        if (mFlag) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_register_success, null);
            view.findViewById(R.id.get_coupon).setOnClickListener(new LoginClickListener(this));
            view.findViewById(R.id.close).setOnClickListener(new LoginCloseClickListener(this));
            new AlertDialog.Builder(this).setView(view).setCancelable(false).show();
        } else {
            new AlertDialog.Builder(this).setMessage(getString(R.string.register_success)).setCancelable(false)
                    .setPositiveButton("确定", new RegisterDialogClickListener(this)).show();
        }
    }
}
