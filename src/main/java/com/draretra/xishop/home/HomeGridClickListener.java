/*
 * Opens the grid ad that HomeGridAdapter.getView stored under the item_home_grid tag key, after
 * recording its htag on App; the adapter supplies the context.
 */
package com.draretra.xishop.home;

import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.AdBean;

class HomeGridClickListener implements View.OnClickListener {

	final HomeGridAdapter adapter;

	HomeGridClickListener( HomeGridAdapter adapter )
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick( View view )
	{
		AdBean adBean = (AdBean)view.getTag( R.layout.item_home_grid );
		App.setHtag( adBean.htag );
		AdNavigator.open( adBean, adapter.context, false );
	}
}
