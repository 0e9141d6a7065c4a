/*
 * Fetches a new session from the activity when the watched field gains focus, isEmailOrPhone is 1
 * and the get-code button is visible. Losing focus does nothing.
 */
package com.draretra.xishop.user;

import android.view.View;

class RegisterFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && activity.isEmailOrPhone == 1 && activity.mGetCode.getVisibility() == View.VISIBLE) {
            activity.getSession();
        }
    }
}
