/*
 * Feeds an endless banner Gallery: getCount reports a huge count while each position maps onto the
 * real ads by modulus. Each slide is one image sized to the screen's shorter side, with its AdBean
 * stored under the item_slider tag key. getDataSize gives the true number of ads, which
 * SliderResponseHandler passes to the page indicator.
 */
package com.draretra.xishop.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.AdBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SliderAdapter extends BaseListAdapter {

	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category_tj).showImageForEmptyUri(R.drawable.default_icon_category_tj).showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();

	private Context context;

	public ArrayList<AdBean> adBeans;

	public SliderAdapter( Context context, ArrayList<AdBean> adBeans )
	{
		this.context = context;
		this.adBeans = adBeans;
	}

	public void setAdBeans( ArrayList<AdBean> adBeans )
	{
		this.adBeans = adBeans;
	}

	/**
	 * Gives the real ad count, unlike getCount; it is 0 when the list is null.
	 */
	public int getDataSize()
	{
		return adBeans == null ? 0 : adBeans.size();
	}

	// endless gallery: positions wrap around the real data size
	@Override
	public int getCount()
	{
		return adBeans == null || adBeans.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	public AdBean getAd( int index )
	{
		// Returns null only for indexes at or past the end.
		return index > adBeans.size() - 1 ? null : adBeans.get( index );
	}

	@Override
	public Object getItem( int position )
	{
		// Gallery positions wrap around the real data size, as in getView.
		return getAd( position % getDataSize() );
	}

	@Override
	public long getItemId( int position )
	{
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		SliderViewHolder holder = null;

		if ( convertView == null ) {
			convertView = LayoutInflater.from( context ).inflate( R.layout.item_slider, null );
			holder = new SliderViewHolder( convertView );
			// Each slide is as wide as the screen's shorter side, e.g. 720 pixels, with its height
			// following the image.
			convertView.setLayoutParams( new Gallery.LayoutParams( App.getMinScreenSide(), Gallery.LayoutParams.WRAP_CONTENT ) );
			convertView.setTag( holder );
		} else {
			holder = (SliderViewHolder)convertView.getTag();
		}

		// Example with 3 ads: position 1000 gives 1000 % 3 = 1, the second ad. The list must be
		// non-empty here, since getDataSize is the divisor.
		AdBean adBean = getAd( position % getDataSize() );
		// A keyed tag, so the holder in the plain tag stays in place.
		convertView.setTag( R.layout.item_slider, adBean );
		ImageLoader.getInstance().displayImage( adBean.picUlr, holder.image, displayOptions, ImageLoadListeners.getListener() );

		return convertView;
	}

	private static final class SliderViewHolder {
		ImageView image;

		public SliderViewHolder( View view )
		{
			image = (ImageView)view.findViewById( R.id.home_slider_img );
		}
	}

}
