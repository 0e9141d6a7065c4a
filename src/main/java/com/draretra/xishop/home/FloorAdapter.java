/*
 * Builds one row per floor for the home header. Each row has a title, a colored strip and six ad
 * slots sized from the screen's shorter side. Data item i goes into slot i, and the three bottom
 * slots appear only when a floor has at least six items. All slots share one FloorAdClickListener,
 * which finds its ad through the tag that getView sets on each slot.
 */
package com.draretra.xishop.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.FloorBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FloorAdapter extends BaseListAdapter {

	/**
	 * Uses one placeholder image for loading, empty URLs and failures, and caches images in memory
	 * and on disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category_tj).showImageForEmptyUri(R.drawable.default_icon_category_tj).showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();

	/**
	 * Package-visible because FloorAdClickListener reads it to log events and open ads.
	 */
	Context context;

	private ArrayList<FloorBean> floorBeans;

	/**
	 * One listener serves all slots and tells them apart only by each view's tag.
	 */
	private View.OnClickListener clickListener = new FloorAdClickListener( this );

	public FloorAdapter( Context context, ArrayList<FloorBean> floorBeans )
	{
		this.context = context;
		this.floorBeans = floorBeans;
	}

	@Override
	public int getCount()
	{
		return floorBeans == null ? 0 : floorBeans.size();
	}

	/**
	 * No bounds check: index must be below getCount, and the list must not be null.
	 */
	public FloorBean getFloor( int index )
	{
		return floorBeans.get( index );
	}

	@Override
	public Object getItem( int position )
	{
		return getFloor( position );
	}

	@Override
	public long getItemId( int position )
	{
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		FloorViewHolder holder = null;

		// Sizing and listener setup run only when a view is inflated; reused views keep them and
		// are only rebound below.
		if ( convertView == null ) {
			convertView = LayoutInflater.from( context ).inflate( R.layout.item_floor, null );
			holder = new FloorViewHolder( convertView );
			holder.floorItemViews[0].setOnClickListener( clickListener );
			holder.floorItemViews[1].setOnClickListener( clickListener );
			holder.floorItemViews[2].setOnClickListener( clickListener );
			holder.floorItemViews[3].setOnClickListener( clickListener );
			holder.floorItemViews[4].setOnClickListener( clickListener );
			holder.floorItemViews[5].setOnClickListener( clickListener );

			// Worked example for a 720-pixel short side: rightWidth is 360, so images 0 and 1
			// become 360 by 180 and image 2 becomes 360 by 360, as tall as the two stacked
			// together.
			int rightWidth = (int)( App.getMinScreenSide() / 2.0F );
			RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams)holder.floorImages[0].getLayoutParams();
			rightParams.width = rightWidth;
			rightParams.height = rightWidth / 2;
			holder.floorImages[0].setLayoutParams( rightParams );
			rightParams = (RelativeLayout.LayoutParams)holder.floorImages[1].getLayoutParams();
			rightParams.width = rightWidth;
			rightParams.height = rightWidth / 2;
			holder.floorImages[1].setLayoutParams( rightParams );

			rightParams = (RelativeLayout.LayoutParams)holder.floorImages[2].getLayoutParams();
			rightParams.width = rightWidth;
			rightParams.height = rightWidth;
			holder.floorImages[2].setLayoutParams( rightParams );

			// For a 720-pixel side the bottom cells are 720 / 3 - 2 = 238 wide and 238 * 10 / 9 =
			// 264 tall, the integer division dropping the .4.
			int bottomWidth = (int)( (float)App.getMinScreenSide() / 3 - 2 );
			int bottomHeight = bottomWidth * 10 / 9;

			android.widget.LinearLayout.LayoutParams bottomLayoutParams = (android.widget.LinearLayout.LayoutParams)holder.bottomLayouts[0].getLayoutParams();
			bottomLayoutParams.width = bottomWidth;
			bottomLayoutParams.height = bottomHeight;
			holder.bottomLayouts[0].setLayoutParams( bottomLayoutParams );

			bottomLayoutParams = (android.widget.LinearLayout.LayoutParams)holder.bottomLayouts[1].getLayoutParams();
			bottomLayoutParams.width = bottomWidth;
			bottomLayoutParams.height = bottomHeight;
			holder.bottomLayouts[1].setLayoutParams( bottomLayoutParams );

			bottomLayoutParams = (android.widget.LinearLayout.LayoutParams)holder.bottomLayouts[2].getLayoutParams();
			bottomLayoutParams.width = bottomWidth;
			bottomLayoutParams.height = bottomHeight;
			holder.bottomLayouts[2].setLayoutParams( bottomLayoutParams );

			// The holder is kept in the view's tag so a recycled view skips the findViewById
			// lookups.
			convertView.setTag( holder );
		} else {
			holder = (FloorViewHolder)convertView.getTag();
		}
		// Binding runs for new and reused views alike, so every field shown must be set from here
		// on.
		FloorBean floorBean = getFloor( position );
		holder.floorName.setText( floorBean.title );
		holder.colorArea.setBackgroundColor( floorBean.color );

		// Only the first six items have a slot. Slots past the list size keep the tag and image
		// of whatever floor last used this view.
		for ( int i = 0; i < floorBean.floorDatas.size() && i < holder.floorItemViews.length; i++ ) {
			holder.floorItemViews[i].setTag( floorBean.floorDatas.get( i ) );
			ImageLoader.getInstance().displayImage( floorBean.floorDatas.get( i ).picUlr, holder.floorImages[i], displayOptions, ImageLoadListeners.getListener() );
		}

		// the bottom row is only shown for floors with all six items
		if ( floorBean.floorDatas.size() >= 6 ) {
			for ( int i = 0; i < holder.bottomLayouts.length; i++ ) {
				holder.bottomLayouts[i].setVisibility( View.VISIBLE );
			}
		} else if ( floorBean.floorDatas.size() < 6 ) {
			for ( int i = 0; i < holder.bottomLayouts.length; i++ ) {
				holder.bottomLayouts[i].setVisibility( View.GONE );
			}
		}

		return convertView;
	}

	/**
	 * Holds the row's views in slot order: floorItemViews[i] and floorImages[i] belong to the same
	 * slot and receive data item i.
	 */
	private static final class FloorViewHolder {
		TextView floorName;

		View colorArea;

		RelativeLayout[] bottomLayouts;

		View[] floorItemViews;

		ImageView[] floorImages;

		public FloorViewHolder( View view )
		{
			floorName = (TextView)view.findViewById( R.id.floor_name );
			colorArea = view.findViewById( R.id.floor_color_area );

			// This order fixes the data mapping: items 0 and 1 go to the two right cells, item 2
			// to the left cell, and items 3 to 5 to the bottom row.
			floorItemViews = new View[] { view.findViewById( R.id.item_floor_right2 ), view.findViewById( R.id.item_floor_right3 ), view.findViewById( R.id.item_floor_left ), view.findViewById( R.id.item_floor_buttom4 ), view.findViewById( R.id.item_floor_buttom5 ), view.findViewById( R.id.item_floor_buttom6 ) };

			floorImages = new ImageView[] { (ImageView)view.findViewById( R.id.floor_img2 ), (ImageView)view.findViewById( R.id.floor_img3 ), (ImageView)view.findViewById( R.id.floor_img1 ), (ImageView)view.findViewById( R.id.floor_img4 ), (ImageView)view.findViewById( R.id.floor_img5 ), (ImageView)view.findViewById( R.id.floor_img6 ) };

			// The three containers whose visibility getView toggles for floors with fewer than six
			// items.
			bottomLayouts = new RelativeLayout[] { (RelativeLayout)view.findViewById( R.id.viewButtom1 ), (RelativeLayout)view.findViewById( R.id.viewButtom2 ), (RelativeLayout)view.findViewById( R.id.viewButtom3 ) };
		}
	}

}
