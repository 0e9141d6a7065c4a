/*
 * Ends the pull-to-refresh indicator and redraws the slider, floor and goods adapters; each
 * adapter must already exist when this runs.
 */
package com.draretra.xishop.home;

class RefreshRunnable implements Runnable {

	final HomeActivity activity;

	RefreshRunnable( HomeActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.mPullToRefreshListView.onRefreshComplete();
		activity.mSliderAdapter.notifyDataSetChanged();
		activity.mFloorAdapter.notifyDataSetChanged();
		activity.mGoodsAdapter.notifyDataSetChanged();
	}
}
