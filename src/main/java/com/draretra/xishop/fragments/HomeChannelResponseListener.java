/*
 * Shows the home channel grid from a channel response, caching it under its own key. The first
 * success creates and attaches the grid adapter; later ones refill the existing adapter and notify
 * it. A failure only marks the channel state as errored, leaving the grid as it was, and then the
 * fragment checks for a network error.
 */
package com.draretra.xishop.fragments;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.SliderResultBean;
import com.draretra.xishop.home.HomeGridAdapter;

class HomeChannelResponseListener implements ApiRequests.ResultCallback {

	final HomeFragment fragment;

	HomeChannelResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		if (bean.isSuccess()) {
			fragment.channelState = HomeFragment.STATE_LOADED;
			SliderResultBean channelResultBean = (SliderResultBean) bean;
			channelResultBean.saveCache(fragment.getActivity(), "index_new_channel");
			fragment.gridView.setVisibility(View.VISIBLE);
			if (fragment.homeGridAdapter == null) {
				fragment.homeGridAdapter = new HomeGridAdapter(fragment.getActivity(), channelResultBean.slider);
				fragment.gridView.setAdapter(fragment.homeGridAdapter);
			} else {
				fragment.homeGridAdapter.setAdBeans(channelResultBean.slider);
				fragment.homeGridAdapter.notifyDataSetChanged();
			}
		} else {
			fragment.channelState = HomeFragment.STATE_ERROR;
		}
		fragment.checkNetworkError();
	}
	
}
