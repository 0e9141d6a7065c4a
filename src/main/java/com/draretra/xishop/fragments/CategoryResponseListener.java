/*
 * Fills the category fragment from a category response. A successful result becomes the app-wide
 * category data and is cached, while a failed one falls back to the cached copy. Only when no
 * cache exists does the user see the error toast and the failed state.
 */
package com.draretra.xishop.fragments;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CategoryResultBean;

class CategoryResponseListener implements ApiRequests.ResultCallback {
	
	final CategoryFragment fragment;
	
	CategoryResponseListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onResponse(BaseResultBean bean) {
		if (bean.isSuccess()) {
			App.categoryResult = (CategoryResultBean) bean;
			App.categoryResult.saveCache(fragment.getActivity());
			fragment.setupCategories();
		} else {
			// 请求失败时使用本地缓存
			CategoryResultBean resultBean = (CategoryResultBean) new CategoryResultBean().loadCache(fragment.getActivity());
			if (resultBean != null) {
				App.categoryResult = resultBean;
				fragment.setupCategories();
			} else {
				App.showShortToast(bean.msg);
				fragment.showFailed();
			}
		}
	}

}
