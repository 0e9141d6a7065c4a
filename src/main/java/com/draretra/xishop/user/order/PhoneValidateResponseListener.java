/*
 * Checks the phone-validation reply on the order-creation screen. When it is not a success, it
 * toasts a request to use a mobile number as the contact. A null reply or a success shows nothing.
 */
package com.draretra.xishop.user.order;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.VaildPhoneResultBean;

class PhoneValidateResponseListener implements ApiRequests.ResultCallback {

    final CreateOrderActivity activity;

    PhoneValidateResponseListener(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result != null) {
            VaildPhoneResultBean bean = ((VaildPhoneResultBean) result);
            if (!bean.isSuccess()) {
                App.showShortToast("请使用手机号码作为您的联系方式");
            }
        }
    }
}
