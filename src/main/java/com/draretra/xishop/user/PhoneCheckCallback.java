package com.draretra.xishop.user;

import android.content.Intent;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GetValidCodeBean;

/**
 * Handles the SMS code sent for ResetPasswordActivity. A null response is ignored with no toast.
 */
class PhoneCheckCallback implements ApiRequests.ResultCallback {

    final ResetPasswordActivity activity;

    PhoneCheckCallback(ResetPasswordActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onResponse(BaseResultBean baseBean) {
        if (baseBean != null) {
            GetValidCodeBean resultBean = (GetValidCodeBean) baseBean;
            if (resultBean.isSuccess()) {

                // The trimmed mAccount text is passed on as the mobile extra. The result returns to
                // the activity under request code 110.
                Intent intent = new Intent(activity, ResetMobileActivity.class);
                intent.putExtra(ResetMobileActivity.ACTION_MOBILE, activity.mAccount.getText().toString().trim());
                activity.startActivityForResult(intent, 110);

            } else {
                App.showShortToast(resultBean.msg);
            }


        }
    }
}
