/*
 * Sending the code on the previous screen is taken as given, so onCreate starts the 60-second
 * countdown at once. While isThreadRun is true, get_code does nothing; otherwise it restarts the
 * countdown and resends the code. Submit checks the code through ValidMobileResponseListener. A
 * RESULT_OK coming back for request 110 is passed on to this screen's caller, and the screen
 * closes.
 */
package com.draretra.xishop.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.GetValidCodeBean;

/**
 * 验证手机: the SMS code sent to the mobile number (extra ACTION_MOBILE), with a countdown before it
 * may be sent again; a right code goes on to ResetMobilePasswordActivity.
 */
public class ResetMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the extra that holds the number to verify; it is read once in onCreate.
     */
    public static final String ACTION_MOBILE = "mobile";

    String mMobile;
    TextView mGetCode;
    Handler mHandler = new Handler();
    /**
     * Seconds left; volatile because the countdown thread shares it.
     */
    volatile int mCurTime;
    /**
     * True while a countdown runs; cleared in onDestroy so the countdown can stop.
     */
    volatile boolean isThreadRun;
    GetValidCodeBean mGetValidCodeBean;
    private EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_mobile);
        initHeader(findViewById(R.id.header_view), "验证手机", null, null, null);
        mMobile = getIntent().getStringExtra(ACTION_MOBILE);
        ((TextView) findViewById(R.id.mobile)).setText(mMobile);
        mCode = (EditText) findViewById(R.id.verify_code);
        mGetCode = (TextView) findViewById(R.id.get_code);
        mGetCode.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // The code was sent on the screen before.
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isThreadRun = false;
    }

    private void startCountdown() {
        // Set before the thread starts, so a quick second tap cannot start another countdown.
        isThreadRun = true;
        mCurTime = 60;
        new Thread(new ResetCountdownTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_code) {
            // Taps during the countdown are ignored, so the code cannot be resent early.
            if (!isThreadRun) {
                startCountdown();
                ApiRequests.getValidCode(mMobile, new ResetMobileCodeResponseListener(this));
            }
        } else if (v.getId() == R.id.submit) {
            String code = mCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                App.showShortToast("请输入验证码");
                return;
            }
            showProgress();
            // The trimmed code is checked by the server against this number.
            ApiRequests.checkValidCode(mMobile, code, new ValidMobileResponseListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 110 is passed back; any other result keeps this screen
        // open.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
