/*
 * Handles the ad-sales reply for HomeActivity: on success it caches the result, wraps its ads in a
 * HomeTask adapter and rebuilds the header's privilege row from it, showing the section only when
 * there is at least one item; on failure it hides the section. Either way it records the load
 * status and then calls resetNetStatus.
 */
package com.draretra.xishop.home;

import android.view.View;
import android.widget.LinearLayout;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.AdSalesResultBean;
import com.draretra.xishop.bean.BaseResultBean;

class AdSalesResponseHandler implements ApiRequests.ResultCallback {

	final HomeActivity activity;

	AdSalesResponseHandler( HomeActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onResponse( BaseResultBean result )
	{
		if ( result.isSuccess() ) {
			activity.mAdSalesLoadStatus = HomeActivity.STATUS_LOADED;
			AdSalesResultBean data = (AdSalesResultBean)result;
			data.saveCache( activity );

			activity.mAdSalesAdapter = new HomeTask( activity, data.adBean );

			int count = activity.mAdSalesAdapter.getCount();
			LinearLayout contentLayout = (LinearLayout)activity.mHeaderView.findViewById( R.id.privilege_content_view );
			// Clears the views from an earlier reply, so a repeated load does not append
			// duplicates.
			contentLayout.removeAllViews();
			for ( int i = 0; i < count; i++ ) {
				View v = activity.mAdSalesAdapter.getView( i, null, null );
				contentLayout.addView( v, i );
			}
			activity.mHeaderView.findViewById( R.id.view_ad_sale ).setVisibility( count > 0 ? View.VISIBLE : View.GONE );
		} else {
			activity.mAdSalesLoadStatus = HomeActivity.STATUS_FAILED;
			activity.mHeaderView.findViewById( R.id.view_ad_sale ).setVisibility( View.GONE );
		}

		activity.resetNetStatus();
	}

}
