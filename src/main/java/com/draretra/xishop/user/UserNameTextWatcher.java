/*
 * Reclassifies RegisterActivity's user name after each edit as email (1), mobile (0) or neither
 * (-1), stores the result in isEmailOrPhone, and resets the get-code button to match. The before
 * and during callbacks are empty, so only the final text matters.
 */
package com.draretra.xishop.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.utils.PhoneUtils;

//手机或是邮箱用户名判断
class UserNameTextWatcher implements TextWatcher {
    
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }
    
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }
    
    public void afterTextChanged(Editable s) {
        // Mobile is tested after email, so text matching both patterns ends up as 0.
        activity.isEmailOrPhone = -1;
        // The text is read from the field rather than from s, and trimmed, so surrounding spaces
        // do not affect the class.
        String userName = activity.mUserName.getText().toString().trim();
        if (PhoneUtils.isEmail(userName)) {
            activity.isEmailOrPhone = 1;
        }
        if (PhoneUtils.isMobile(userName)) {
            activity.isEmailOrPhone = 0;
        }
        if (activity.isEmailOrPhone == -1) {
                    // For neither and for mobile, the button is reset only when no countdown is
                    // running, so a running countdown keeps its disabled label.
                    if (!activity.isThreadRun) {
                               activity.mGetCode.setText(activity.getString(R.string.get_code));
                               activity.mGetCode.setEnabled(true);
                               activity.mGetCode.setVisibility(View.VISIBLE);
                               activity.mViewEmail.setVisibility(View.GONE);
                    }
        } else if (activity.isEmailOrPhone == 1) {
            // An email clears isThreadRun and sets mCurTime to 60, so in this branch the button is
            // reset and re-enabled even in the middle of a countdown.
            activity.isThreadRun = false;
            activity.mCurTime = 60;
            activity.mGetCode.setText(activity.getString(R.string.get_code));
            activity.mGetCode.setEnabled(true);
            activity.mGetCode.setVisibility(View.VISIBLE);
            activity.mViewEmail.setVisibility(View.GONE);
        } else if (activity.isEmailOrPhone == 0) {
            if (!activity.isThreadRun) {
                activity.mGetCode.setText(activity.getString(R.string.get_code));
                activity.mGetCode.setEnabled(true);
                activity.mGetCode.setVisibility(View.VISIBLE);
                activity.mViewEmail.setVisibility(View.GONE);
                        }
        }
    }
    
    UserNameTextWatcher(RegisterActivity activity) {
           this.activity = activity;
    }
    
    final RegisterActivity activity;
}
