/*
 * Builds the home header's floor section from a floor response. It caches the result, creates a
 * new FloorAdapter each time and adds every adapter row directly to a LinearLayout, clearing old
 * rows first. A failure only marks the floor state as errored and keeps the existing rows. Either
 * way the fragment then checks for a network error.
 */
package com.draretra.xishop.fragments;

import android.widget.LinearLayout;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.FloorResultBean;
import com.draretra.xishop.home.FloorAdapter;

class HomeFloorResponseListener implements ApiRequests.ResultCallback {

	final HomeFragment fragment;

	HomeFloorResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		if (bean.isSuccess()) {
			fragment.floorState = HomeFragment.STATE_LOADED;
			FloorResultBean floorResultBean = (FloorResultBean) bean;
			floorResultBean.saveCache(fragment.getActivity());
			fragment.floorAdapter = new FloorAdapter(fragment.getActivity(), floorResultBean.floorBeans);
			int count = fragment.floorAdapter.getCount();
			LinearLayout floorList = (LinearLayout) fragment.headerView.findViewById(R.id.floor_content_view);
			floorList.removeAllViews();
			for (int i = 0; i < count; i++) {
				floorList.addView(fragment.floorAdapter.getView(i, null, null), i);
			}
		} else {
			fragment.floorState = HomeFragment.STATE_ERROR;
		}
		fragment.checkNetworkError();
	}

}
