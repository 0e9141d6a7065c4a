/*
 * Handles the home grid reply: on success it caches the ads under index_new_channel, shows the
 * grid, and either creates and attaches the adapter or swaps in the new ads and notifies it. On
 * failure it marks the status failed and leaves the grid as it was. resetNetStatus runs either
 * way.
 */
package com.draretra.xishop.home;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.SliderResultBean;

class HomeGridResponseHandler implements ApiRequests.ResultCallback {

	final HomeActivity activity;

	HomeGridResponseHandler( HomeActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onResponse( BaseResultBean result )
	{
		if ( result.isSuccess() ) {
			activity.mHomeGridLoadStatus = HomeActivity.STATUS_LOADED;
			SliderResultBean data = (SliderResultBean)result;
			data.saveCache( activity, "index_new_channel" );
			activity.mGridView.setVisibility( View.VISIBLE );

			if ( activity.mHomeGridAdapter == null ) {
				activity.mHomeGridAdapter = new HomeGridAdapter( activity, data.slider );
				activity.mGridView.setAdapter( activity.mHomeGridAdapter );
			} else {
				activity.mHomeGridAdapter.setAdBeans( data.slider );
				activity.mHomeGridAdapter.notifyDataSetChanged();
			}
		} else {
			activity.mHomeGridLoadStatus = HomeActivity.STATUS_FAILED;
		}

		activity.resetNetStatus();
	}
}
