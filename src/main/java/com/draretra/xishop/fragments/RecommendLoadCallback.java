/*
 * Handles the server's list of recommended goods for the cart page. On success it builds a
 * RecommendAdapter, sizes the page indicator to the adapter's count and links gallery selection to
 * the indicator through RecommendSelectListener. It then fades in the recommendation section. A
 * failed response leaves the section as it was.
 */
package com.draretra.xishop.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.RecommendGoodsResultBean;
import com.draretra.xishop.shoppingcart.RecommendAdapter;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;

class RecommendLoadCallback implements ApiRequests.ResultCallback {
	final CartListFragment fragment;
	
	RecommendLoadCallback(CartListFragment cartListFragment) {
		fragment = cartListFragment;
	}
	
	@Override
	public void onResponse(BaseResultBean result) {
		
		if (result.isSuccess()) {
			RecommendGoodsResultBean resultBean = (RecommendGoodsResultBean) result;
			final GalleryIndicator indicator = (GalleryIndicator) fragment
					.rootView.findViewById(R.id.recommend_indicator);
			indicator.setPointResources(R.drawable.recommend_point_nor,
					R.drawable.recommend_point_sel);
			final FlingGallery gallery = (FlingGallery) fragment.rootView
					.findViewById(R.id.cart_recommend);
			// Stored on the fragment so that CartItemClickListener can look items up. It stays
			// null until a successful response arrives.
			fragment.recommendAdapter = new RecommendAdapter(
					fragment.getActivity(), resultBean.goodsList);
			indicator.setCount(fragment.recommendAdapter.getCount());
			// Each selection moves the indicator to the same index as the gallery.
			gallery.setOnItemSelectedListener(new RecommendSelectListener(this, indicator));
			gallery.setAdapter(fragment.recommendAdapter);
			View recommendView = fragment.rootView.findViewById(R.id.recommend_view);
			// The section is animated in and made visible only after the adapter and indicator are
			// in place.
			recommendView.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_in));
			recommendView.setVisibility(View.VISIBLE);
		}
	}
	

}
