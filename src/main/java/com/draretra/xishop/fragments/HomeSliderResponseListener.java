/*
 * Fills the home slider from a slider response, caching it under its own key and recording the
 * refresh time. After the adapter is created or refilled, the page indicator is set to the
 * adapter's data size so its count follows the slides. A failure only marks the slider state as
 * errored.
 */
package com.draretra.xishop.fragments;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.SliderResultBean;
import com.draretra.xishop.home.SliderAdapter;

class HomeSliderResponseListener implements ApiRequests.ResultCallback {

	final HomeFragment fragment;

	HomeSliderResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		if (bean.isSuccess()) {
			// checkNetworkError reads the states after every response.
			fragment.sliderState = HomeFragment.STATE_LOADED;
			SliderResultBean sliderResultBean = (SliderResultBean) bean;
			sliderResultBean.saveCache(fragment.getActivity(), "index_slider");
			// The first response creates and attaches the adapter; later ones refill it. Both
			// stamp lastRefreshTime.
			fragment.lastRefreshTime = System.currentTimeMillis();
			if (fragment.sliderAdapter == null) {
				fragment.sliderAdapter = new SliderAdapter(fragment.getActivity(), sliderResultBean.slider);
				fragment.slider.setAdapter(fragment.sliderAdapter);
			} else {
				fragment.sliderAdapter.setAdBeans(sliderResultBean.slider);
				fragment.sliderAdapter.notifyDataSetChanged();
			}
			fragment.sliderIndicator.setCount(fragment.sliderAdapter.getDataSize());
		} else {
			// When a refresh fails, the old adapter, indicator and lastRefreshTime stay as they
			// were.
			fragment.sliderState = HomeFragment.STATE_ERROR;
		}
		fragment.checkNetworkError();
	}
	
}
