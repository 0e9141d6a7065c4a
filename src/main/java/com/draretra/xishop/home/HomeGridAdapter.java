/*
 * Adapter for the home grid of channel ads: one cell per AdBean with an image and a title, and
 * clicks handled by HomeGridClickListener. The ad list can be swapped with setAdBeans, after which
 * the caller must notify the adapter, as HomeGridResponseHandler does.
 */
package com.draretra.xishop.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.AdBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseListAdapter {

	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category).showImageForEmptyUri(R.drawable.default_icon_category).showImageOnFail(R.drawable.default_icon_category).cacheInMemory().cacheOnDisc().build();

	Context context;

	public ArrayList<AdBean> adBeans;

	public HomeGridAdapter( Context context, ArrayList<AdBean> adBeans )
	{
		this.context = context;
		this.adBeans = adBeans;
	}

	public void setAdBeans( ArrayList<AdBean> adBeans )
	{
		this.adBeans = adBeans;
	}

	public int getDataSize()
	{
		return adBeans == null ? 0 : adBeans.size();
	}

	@Override
	public int getCount()
	{
		// Returns 0 for a null or empty list and the list size otherwise, so positions stay within
		// the data.
		return adBeans == null || adBeans.size() == 0 ? 0 : adBeans.size();
	}

	public AdBean getAd( int index )
	{
		// Returns null only past the end; a null list or a negative index throws.
		return index > adBeans.size() - 1 ? null : adBeans.get( index );
	}

	@Override
	public Object getItem( int position )
	{
		return getAd( position );
	}

	@Override
	public long getItemId( int position )
	{
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		HomeGridViewHolder holder = null;

		if ( convertView == null ) {
			convertView = LayoutInflater.from( context ).inflate( R.layout.item_home_grid, null );
			holder = new HomeGridViewHolder( convertView );
			convertView.setTag( holder );
		} else {
			holder = (HomeGridViewHolder)convertView.getTag();
		}

		// Because getCount equals the data size, the modulus leaves the position as it is, e.g. 4
		// % 8 = 4.
		AdBean adBean = getAd( position % getDataSize() );
		convertView.setTag( R.layout.item_slider, adBean );
		ImageLoader.getInstance().displayImage( adBean.picUlr, holder.image, displayOptions, ImageLoadListeners.getListener() );
		holder.title.setText( adBean.title );
		// Keyed tags leave the holder in the plain tag untouched; HomeGridClickListener reads the
		// ad back under this key.
		convertView.setTag( R.layout.item_home_grid, adBean );
		// A new listener is set on every bind; it holds no ad, since the ad is read from the tag
		// at click time.
		convertView.setOnClickListener( new HomeGridClickListener( this ) );

		return convertView;
	}

	private static final class HomeGridViewHolder {
		ImageView image;

		TextView title;

		public HomeGridViewHolder( View view )
		{
			image = (ImageView)view.findViewById( R.id.img );
			title = (TextView)view.findViewById( R.id.tvTitle );
		}
	}

}
