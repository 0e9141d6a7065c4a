/*
 * Handles the floor reply for HomeActivity: on success it caches the data, builds a new
 * FloorAdapter and replaces the header's floor rows with one freshly inflated view per floor. On
 * failure it only marks the status failed and leaves any rows already shown. resetNetStatus runs
 * in both cases.
 */
package com.draretra.xishop.home;

import android.view.View;
import android.widget.LinearLayout;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.FloorResultBean;

class FloorResponseHandler implements ApiRequests.ResultCallback {

	final HomeActivity activity;

	FloorResponseHandler( HomeActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onResponse( BaseResultBean result )
	{
		if ( result.isSuccess() ) {
			activity.mFloorLoadStatus = HomeActivity.STATUS_LOADED;
			FloorResultBean data = (FloorResultBean)result;
			data.saveCache( activity );

			activity.mFloorAdapter = new FloorAdapter( activity, data.floorBeans );

			int count = activity.mFloorAdapter.getCount();
			LinearLayout floorContentView = (LinearLayout)activity.mHeaderView.findViewById( R.id.floor_content_view );
			floorContentView.removeAllViews();
			for ( int i = 0; i < count; i++ ) {
				// Passing null forces a new view for each floor, since every row is added to the
				// layout and cannot share a recycled view.
				View v = activity.mFloorAdapter.getView( i, null, null );
				floorContentView.addView( v, i );
			}
		} else {
			activity.mFloorLoadStatus = HomeActivity.STATUS_FAILED;
		}

		activity.resetNetStatus();
	}

}
