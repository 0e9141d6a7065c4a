/*
 * Binds a list of AdBean sale ads to rows inflated from item_ad_sale. Each bind fills the title,
 * loads the picture through the shared ImageLoader and starts a CountdownTask that is kept on the
 * row's time view. Rows are recycled, so the click listener is set only once per inflated row, and
 * the ad to open travels in the row's tag, which is rewritten on every bind. Every CountdownTask
 * created is kept in countdowns so that cancel() can reach all of them.
 */
package com.draretra.xishop.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.AdBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The sale ads ("privilege"): a row each with its picture, title and the time left, which counts
 * down every second until cancel(). A tap opens the sale.
 */
public class HomeTask extends BaseListAdapter implements View.OnClickListener {

	/**
	 * The stub, empty-URI and failure images are all default_icon_category_tj, and loaded pictures
	 * are kept in both the memory and disc caches.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category_tj).showImageForEmptyUri(R.drawable.default_icon_category_tj).showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();

	private final Context context;

	private final ArrayList<AdBean> ads;

	/**
	 * Holds one entry per inflated time view, not one per ad; a recycled row reuses its task, so
	 * the list grows only with the number of row views created.
	 */
	private final ArrayList<CountdownTask> countdowns = new ArrayList<CountdownTask>();

	public HomeTask( Context context, ArrayList<AdBean> ads )
	{
		this.context = context;
		this.ads = ads;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty instead of throwing.
		return ads == null ? 0 : ads.size();
	}

	@Override
	public Object getItem( int position )
	{
		return ads.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// Only a newly inflated row gets the listener, because a recycled row already has it.
		if ( convertView == null ) {
			convertView = LayoutInflater.from( context ).inflate( R.layout.item_ad_sale, parent, false );
			convertView.setOnClickListener( this );
		}
		AdBean ad = ads.get( position );
		// The tag is rewritten on every bind, so onClick reads the ad now shown and not the ad the
		// row was first built for.
		convertView.setTag( ad );
		( (TextView)convertView.findViewById( R.id.ad_sale_title ) ).setText( ad.title );
		ImageLoader.getInstance().displayImage( ad.picUlr, (ImageView)convertView.findViewById( R.id.ad_sale_img ), displayOptions, ImageLoadListeners.getListener() );

		TextView timeView = (TextView)convertView.findViewById( R.id.ad_sale_time );
		// The task is stored in the time view's tag, so rebinding a recycled row restarts its
		// existing task with the new end time instead of adding a second task.
		CountdownTask countdown = (CountdownTask)timeView.getTag();
		if ( countdown == null ) {
			countdown = new CountdownTask( timeView );
			timeView.setTag( countdown );
			countdowns.add( countdown );
		}
		countdown.start( ad.endTime );
		return convertView;
	}

	@Override
	public void onClick( View v )
	{
		// The tag set in getView gives the tapped row's ad; its htag is stored in App before the
		// ad is opened.
		AdBean ad = (AdBean)v.getTag();
		App.setHtag( ad.htag );
		AdNavigator.open( ad, context, false );
	}

	/**
	 * Stops the countdowns.
	 */
	public void cancel()
	{
		// Stopped tasks stay in the list, and a later getView on the same row calls start on them
		// again.
		for ( CountdownTask countdown : countdowns ) {
			countdown.stop();
		}
	}
}
