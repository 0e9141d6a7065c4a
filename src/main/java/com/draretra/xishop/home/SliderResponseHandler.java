package com.draretra.xishop.home;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.SliderResultBean;

class SliderResponseHandler implements ApiRequests.ResultCallback {

	final HomeActivity activity;

	SliderResponseHandler( HomeActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onResponse( BaseResultBean result )
	{
		// resetNetStatus runs on success and failure alike.
		if ( result.isSuccess() ) {
			activity.mSliderLoadStatus = HomeActivity.STATUS_LOADED;

			SliderResultBean data = (SliderResultBean)result;
			// cache the slider data.
			data.saveCache( activity, "index_slider" );

			// The first success creates and attaches the adapter. Later successes swap the data.
			// Both record the load time.
			activity.mLoadedTime = System.currentTimeMillis();
			if ( activity.mSliderAdapter == null ) {
				activity.mSliderAdapter = new SliderAdapter( activity, data.slider );
				activity.mSliderGallery.setAdapter( activity.mSliderAdapter );
			} else {
				activity.mSliderAdapter.setAdBeans( data.slider );
				activity.mSliderAdapter.notifyDataSetChanged();
			}

			// The indicator gets the real ad count, not the adapter's endless count.
			activity.mGalleryIndicator.setCount( activity.mSliderAdapter.getDataSize() );
		} else {
			activity.mSliderLoadStatus = HomeActivity.STATUS_FAILED;
		}

		activity.resetNetStatus();
	}

}
