/*
 * Handles the result of a store request on the goods detail screen. On success it clears isStore
 * on the detail bean and on the current params bean if there is one, then updates the UI through
 * changeStore(false). Code 700 also calls changeStore(false).
 */
package com.draretra.xishop.goods;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;

class StoreAddResponseListener implements ApiRequests.ResultCallback {
    final GoodsDetailActivity activity;

    StoreAddResponseListener(GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            activity.mGoodsDetailResultBean.isStore = false;
            if (activity.mCurGoodsParamsMapBean != null) {
                activity.mCurGoodsParamsMapBean.isStore = false;
            }
            activity.changeStore(false);
        }
        if (result.code == 700)
            activity.changeStore(false);
        App.showShortToast(result.msg);
        // Cleared on every response, whatever the result, so another store request can be sent.
        activity.mIsStoreRequest = false;
    }
}
