/*
 * Click handler shared by every floor slot: it reads the AdBean that FloorAdapter.getView stored
 * as the view's tag, logs an ad_floor event with the ad id, opens the ad and then records its
 * htag.
 */
package com.draretra.xishop.home;

import android.view.View;

import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.AdBean;
import com.draretra.xishop.utils.EventTracker;

class FloorAdClickListener implements View.OnClickListener {

	final FloorAdapter adapter;

	FloorAdClickListener( FloorAdapter adapter )
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick( View view )
	{
		AdBean ad = (AdBean)view.getTag();
		EventTracker.onEvent( adapter.context, "ad_floor", ad.id + "" );
		AdNavigator.open( ad, adapter.context, false );
		App.setHtag( ad.htag );
	}
}
