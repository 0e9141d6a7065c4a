/*
 * Builds the home header's sales-ad section from an ad-sales response. It caches the result, wraps
 * the ads in a new HomeTask adapter and adds each adapter row straight into a LinearLayout rather
 * than a list view. The section is hidden when the response fails or holds no ads, and the
 * fragment then checks for a network error.
 */
package com.draretra.xishop.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.AdSalesResultBean;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.home.HomeTask;

class HomeAdSalesResponseListener implements ApiRequests.ResultCallback {

	final HomeFragment fragment;

	HomeAdSalesResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		if (bean.isSuccess()) {
			fragment.adState = HomeFragment.STATE_LOADED;
			AdSalesResultBean adSalesResultBean = (AdSalesResultBean) bean;
			adSalesResultBean.saveCache(fragment.getActivity());
			fragment.adSalesAdapter = new HomeTask(fragment.getActivity(), adSalesResultBean.adBean);
			int count = fragment.adSalesAdapter.getCount();
			LinearLayout saleList = (LinearLayout) fragment.headerView.findViewById(R.id.privilege_content_view);
			// Old rows are removed first, so repeated responses replace the ad views rather than
			// stacking them.
			saleList.removeAllViews();
			for (int i = 0; i < count; i++) {
				saleList.addView(fragment.adSalesAdapter.getView(i, null, null), i);
			}
			fragment.headerView.findViewById(R.id.view_ad_sale).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		} else {
			fragment.adState = HomeFragment.STATE_ERROR;
			fragment.headerView.findViewById(R.id.view_ad_sale).setVisibility(View.GONE);
		}
		fragment.checkNetworkError();
	}

}
