/*
 * Loads the sales list for the logged-in user name, or "" when no one is logged in, and shows it
 * through a HomeTask adapter. Each successful answer cancels the old adapter before replacing it,
 * and onDestroy cancels the current one. A failure toasts and shows the load-failed view, whose
 * reload asks again.
 */
package com.draretra.xishop.home;

import android.os.Bundle;
import android.widget.ListView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.AdSalesResultBean;
import com.draretra.xishop.bean.BaseResultBean;

/**
 * All the sales ("privilege") with their countdowns; a tap opens one.
 */
public class AdSalesActivity extends BaseActivity implements ApiRequests.ResultCallback {

	private ListView mListView;
	private HomeTask mAdapter;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_ad_sales );
		// Header with a title only: no right button and no click listener.
		initHeader( findViewById( R.id.header_view ), "限时特卖", null, null, null );
		mListView = (ListView)findViewById( R.id.ad_sales_list );
		loadSales();
	}

	private void loadSales()
	{
		showProgress();
		ApiRequests.getAdSales( App.loginResult == null ? "" : App.loginResult.userName, this );
	}

	@Override
	public void onReload()
	{
		super.onReload();
		loadSales();
	}

	@Override
	public void onResponse( BaseResultBean result )
	{
		dismissProgress();
		if ( result.isSuccess() ) {
			if ( mAdapter != null ) {
				mAdapter.cancel();
			}
			mAdapter = new HomeTask( this, ( (AdSalesResultBean)result ).adBean );
			mListView.setAdapter( mAdapter );
		} else {
			App.showShortToast( result.msg );
			showLoadFailedView();
		}
	}

	@Override
	protected void onDestroy()
	{
		if ( mAdapter != null ) {
			mAdapter.cancel();
		}
		super.onDestroy();
	}
}
