/*
 * Receives the category list for GoodsListActivity, keeps it in App.categoryResult and in the
 * activity, then requests page 1 of goods. On failure it falls back to the cached categories, and
 * only when no cache loads does it show the load-failed view.
 */
package com.draretra.xishop.goods;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CategoryResultBean;

class CategoryCallback implements ApiRequests.ResultCallback {

    final GoodsListActivity activity;

    CategoryCallback(GoodsListActivity goodsListActivity)
    {
        activity = goodsListActivity;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        activity.dismissProgress();
        if(result.isSuccess())
        {
            App.categoryResult = (CategoryResultBean)result;
            App.categoryResult.saveCache(activity);
            activity.mCategoryResultBean = App.categoryResult;
            activity.isFilterRequest = false;
            activity.getGoodsList(1);
        } else
        {
            // A failed request reuses the last saved categories, so the list can still load;
            // isFilterRequest is left as it was in this branch.
            CategoryResultBean cached = (CategoryResultBean)new CategoryResultBean().loadCache(activity);
            if(cached != null)
            {
                App.categoryResult = cached;
                activity.mCategoryResultBean = App.categoryResult;
                activity.getGoodsList(1);
            } else
            {
                App.showShortToast(result.msg);
                activity.showLoadFailedView();
            }
        }
        // Runs after every branch, including the one that shows the load-failed view.
        activity.initData();
    }
}
