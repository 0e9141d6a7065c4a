/*
 * Handles the full-category request for CategoryActivity: a success is stored in
 * App.categoryResult and cached, and a failure falls back to the cached copy; either path ends in
 * setCategoryValues. Only when both the server and the cache fail does it toast the server message
 * and show the failure view.
 */
package com.draretra.xishop.category;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CategoryResultBean;

class CategoryLoadCallback implements ApiRequests.ResultCallback {

    final CategoryActivity activity;

    CategoryLoadCallback(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // Runs first so the progress indicator goes away on every outcome.
        activity.dismissProgress();
        if (result.isSuccess()) {
            // 这里是将服务返回加载到app中
            App.categoryResult = (CategoryResultBean) result;
            // 服务返回成功再存储到本地
            App.categoryResult.saveCache(activity);
            activity.setCategoryValues();
        } else {
            // 这里，服务返回失败时，从本地缓存中取
            CategoryResultBean cached = (CategoryResultBean) new CategoryResultBean().loadCache(activity);
            if (cached != null) {
                App.categoryResult = cached;
                // 设置本地缓存分类的值
                activity.setCategoryValues();
            } else {
                App.showShortToast(result.msg);
                activity.showLoadFailedView();
            }
        }
    }
}
