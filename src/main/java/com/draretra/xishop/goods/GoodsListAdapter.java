/*
 * Binds a list of GoodsBean objects to goods rows. Each row has a title with an optional coloured
 * activity tag, an image loaded through the universal image loader, prices in RMB and in the
 * original currency, the merchant, a buyer count and, when enabled, a discount. One click listener
 * is shared by every row's detail button. The listener finds its goods item from the button's tag,
 * so getView must reset that tag on every bind.
 */
package com.draretra.xishop.goods;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.GoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.util.ArrayList;

public class GoodsListAdapter
	extends BaseListAdapter
{
	
	private ArrayList<GoodsBean> goodsList;
	Context context;
	/**
	 * Fixed in the constructor; when false, the discount view is never touched in getView.
	 */
	private boolean showDiscount = false;
	
	/**
	 * Set only through markAllLoaded and not read inside this adapter.
	 */
	public boolean allLoaded;
	
	/**
	 * Uses the same category placeholder for the loading, empty-URL and failed states, and caches
	 * images in memory and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.default_icon_category)
    .showImageForEmptyUri(R.drawable.default_icon_category)
    .showImageOnFail(R.drawable.default_icon_category)
    .cacheInMemory()
    .cacheOnDisc()
    .build();
	
	private View.OnClickListener itemClickListener = new GoodsItemClickListener(this);
	
	public GoodsListAdapter(Context context,boolean showDiscount)
	{
		super();
		this.context = context;
		this.showDiscount = showDiscount;
	}

	public void markAllLoaded()
	{
		allLoaded = true;
	}
	
    /**
     * Stores the given list itself, so later changes the caller makes to it show up after the list
     * is refreshed.
     */
    public void setGoods(ArrayList<GoodsBean> goodsList) 
    {
    	this.goodsList = goodsList;
    }
	
	@Override
	public int getCount()
	{
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getGoods(position);
	}
	
	public GoodsBean getGoods(int position)
	{
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GoodsViewHolder viewHolder;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, null);
			viewHolder = new GoodsViewHolder(convertView);
			viewHolder.detailButton.setOnClickListener(itemClickListener);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (GoodsViewHolder) convertView.getTag();
		}
		
		GoodsBean goods = getGoods(position);
		// The tag is rebound each time because recycled rows keep the previous item's tag.
		viewHolder.detailButton.setTag(goods);
		
		if( !TextUtils.isEmpty(goods.actTag)){
			// Formats the tag inside a coloured font element in front of the name and renders it
			// as HTML. For example, tag "Hot" and name "Bag" gives "Hot" in colour, followed by
			// "Bag".
			viewHolder.titleView.setText(Html.fromHtml (MessageFormat.format(ACTIVITY_TAG_FORMAT, goods.actTag ,goods.name) ) );
		}else{
			viewHolder.titleView.setText(goods.name);
		}
		
		ImageLoader.getInstance().displayImage(goods.paiyunimg,viewHolder.iconView,
				imageOptions,ImageLoadListeners.getListener());
		
		// Hides the original-price line only when the currency is "￥" and both price strings match
		// case-insensitively. Otherwise, for example symbol "$", sellPrice "10" and sellPriceRmb
		// "65", the row shows "($10)" beside "￥65".
		if(goods.currencySymbol.equalsIgnoreCase("￥")
				&& goods.sellPrice.equalsIgnoreCase(goods.sellPriceRmb)){
			viewHolder.originalPriceView.setVisibility(View.GONE);
		}
		else{
			viewHolder.originalPriceView.setVisibility(View.VISIBLE);
			viewHolder.originalPriceView.setText("(" + goods.currencySymbol + goods.sellPrice + ")");
		}
		viewHolder.priceView.setText("￥" + goods.sellPriceRmb);
		
		viewHolder.merchantView.setText(goods.merchantName);
		// A sale count of -1 hides the buyer count; any other value is shown with a purchase-count
		// suffix.
		if(goods.sale == -1)
		{
			viewHolder.buyCountView.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.buyCountView.setVisibility(View.VISIBLE);
			viewHolder.buyCountView
			.setText(goods.sale + "人购买");
		}
		
		if(showDiscount)
		{
			// A zero discount uses INVISIBLE rather than GONE, so the label still takes up space.
			// A value such as 8.5 is shown as "8.5" followed by the discount suffix.
			if(goods.discount == 0f)
			{
				viewHolder.scaleInfoView.setVisibility(View.INVISIBLE);
			}
			else
			{
				viewHolder.scaleInfoView.setVisibility(View.VISIBLE);
				viewHolder.scaleInfoView.setText(goods.discount + "折");
			}
		}
		
		return convertView;
	}
	
	/**
	 * MessageFormat placeholders: {0} is the activity tag and {1} is the goods name.
	 */
	private static final String ACTIVITY_TAG_FORMAT = "<font color=\"#bd325c\">{0}</font>{1}";

	private static final class GoodsViewHolder
	{
		TextView titleView;
		TextView priceView;
		TextView originalPriceView;
		TextView merchantView;
		TextView buyCountView;
		TextView scaleInfoView;
		ImageView iconView;
		View itemView;
		View detailButton;
		
		public GoodsViewHolder(View parent)
		{
			iconView = (ImageView)parent.findViewById(R.id.goods_icon);
			titleView = (TextView)parent.findViewById(R.id.goods_title);
			priceView = (TextView)parent.findViewById(R.id.goods_price);
			originalPriceView = (TextView)parent.findViewById(R.id.goods_price1);
			merchantView = (TextView)parent.findViewById(R.id.goods_web);
			buyCountView = (TextView)parent.findViewById(R.id.goods_buy_count);
			detailButton = parent.findViewById(R.id.to_detail);
			scaleInfoView = (TextView)parent.findViewById(R.id.scale_info);
		}
	}
}
