package com.draretra.xishop.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

//成功后确认按钮处理
class RegisterDialogClickListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // The typed user name is returned with RESULT_FIRST_USER (1), not RESULT_OK, so callers must
        // check for it.
        intent.putExtra("user_name", activity.mUserName.getText().toString());
        activity.setResult(Activity.RESULT_FIRST_USER, intent);
        activity.finish();
    }
    
    RegisterDialogClickListener(RegisterActivity activity) {
           this.activity = activity;
    }
    
    final RegisterActivity activity;
}
