/*
 * Shows stored products two per row in an item_store layout. setStores splits a flat StoreBean
 * list into row lists of one or two beans. getView binds each half through bindStore, which sets
 * the title, image and price and a price-change badge comparing storePrice with rmbFinalPrice. The
 * adapter keeps its own row lists, so a changed source list needs setStores again before
 * notifyDataSetChanged.
 */
package com.draretra.xishop.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.AdCollectGoodsGroupBean;
import com.draretra.xishop.bean.StoreBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StoreListAdapter extends BaseListAdapter {

	/**
	 * Each entry is an ArrayList holding the one or two StoreBeans of one row.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();
	/**
	 * Missing, empty and failed images all show default_icon_category, and loaded images are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category).showImageOnFail(R.drawable.default_icon_category).cacheInMemory()
			.cacheOnDisc().build();


	Context context;
	/**
	 * One listener instance serves every row; it finds its bean through the clicked view's tag.
	 */
	private View.OnClickListener clickListener = new StoreItemClickListener(this);

	public StoreListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Rebuilds the rows only when stores holds at least one bean; a null or empty list leaves the
	 * current rows in place.
	 */
	public void setStores(ArrayList<StoreBean> stores) {
		if (stores != null && stores.size() > 0) {
			if (items != null && items.size() > 0) {
				items.clear();
			}

			// j only takes even values below size, so only j + 1 can run past the end. Example
			// with 5 beans: j = 0, 2, 4 gives rows [0,1], [2,3] and [4].
			for (int j = 0; j < stores.size(); j += 2) {
				// 开始封装数据，每行两个商品
				if (j % 2 == 0) {
					ArrayList<Object> row = new ArrayList<Object>();
					if (j < stores.size()) {
						row.add(stores.get(j));
					}
					if (j + 1 < stores.size()) {
						row.add(stores.get(j + 1));
					}
					items.add(row);
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Counts rows, not beans; for example, 5 beans give 3 rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean isEnabled(int position) {
		boolean enabled = true;
		// Rows built by setStores are ArrayLists, so they take the else branch and use
		// BaseListAdapter's answer.
		if (items.get(position) instanceof AdCollectGoodsGroupBean) {
			enabled = false;
		}else{
			enabled = super.isEnabled(position);
		}
		return enabled;
	}

	@Override
	public Object getItem(int position) {

		// Rows are not exposed here; the click listener gets its bean from the view tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		// Two view types are declared, while each row's type comes from BaseListAdapter.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		StoreViewHolder holder = null;
		// A new row is inflated only when none is recycled, and its views are cached in a holder
		// kept as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store, null);
			holder = new StoreViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StoreViewHolder) convertView.getTag();
		}

		holder.container.setVisibility(View.VISIBLE);
		

		// Each row is a list built by setStores; the cast is unchecked because items is declared
		// with Object entries.
		@SuppressWarnings("unchecked")
		ArrayList<StoreBean> storeBeans = (ArrayList<StoreBean>) items.get(position);
		System.out.println("被收藏的item数据为:"+storeBeans.toString());
		if (storeBeans != null && storeBeans.size() > 0) {
			bindStore(holder.icon1, holder.title1, holder.price1, holder.priceChina1, holder.toDetail1, holder.nil1,
					holder.priceIcon1, holder.info1, holder.priceLayout1, storeBeans.get(0));

			// Every row holds two beans except possibly the last one. With 5 beans, the third row
			// has one, and its second slot is set INVISIBLE so the slot keeps its layout space.
			if (storeBeans.size() == 2) {
				holder.secondItem.setVisibility(View.VISIBLE);
				bindStore(holder.icon2, holder.title2, holder.price2, holder.priceChina2, holder.toDetail2, holder.nil2,
						holder.priceIcon2, holder.info2, holder.priceLayout2, storeBeans.get(1));
			} else {
				// 只有一个商品时隐藏第二个位置
				holder.secondItem.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

    /**
     * Binds one bean into one half of a row. The listener and tag set here are what
     * StoreItemClickListener reads on a tap.
     */
    public void bindStore(ImageView icon, TextView title, TextView price, TextView priceChina, View toDetail,
			View nil, ImageView priceIcon, TextView info, LinearLayout priceLayout, StoreBean storeBean) {
		toDetail.setOnClickListener(clickListener);

		// The nil marker shows only when storeNum is 0.
		nil.setVisibility(storeBean.storeNum == 0 ? View.VISIBLE : View.GONE);

		// 把相关数据放到控件的tag里面
		toDetail.setTag(storeBean);

        // cnTitle is used when it is non-empty, otherwise title.
        if (storeBean.cnTitle!=null&&storeBean.cnTitle.length()>0){
            title.setText(storeBean.cnTitle);
        }else{
            title.setText(storeBean.title);
        }


        ImageLoader.getInstance().displayImage(storeBean.mainImg, icon,options,
				ImageLoadListeners.getListener());

		// The price text is the money_china string followed by rmbFinalPrice.
		price.setText(context.getString(R.string.money_china) + storeBean.rmbFinalPrice);

		// When the item is out of stock or invalid, the price-change area is hidden and info is
		// shown instead.
		if (storeBean.storeNum == 0 || !storeBean.isValid) {
			priceLayout.setVisibility(View.GONE);
			priceChina.setVisibility(View.GONE);
			priceIcon.setVisibility(View.GONE);
			info.setVisibility(View.VISIBLE);
		} else {
			// For fractional prices the int cast truncates toward zero. Example: 120.5 and 99.9
			// give 20.6, shown as ￥20 with the red down badge. 99 and 100.5 give -1, shown as ￥1
			// with the green up badge. A difference under 1 either way becomes 0 and no badge is
			// shown.
			int gap = (int) (storeBean.storePrice - storeBean.rmbFinalPrice);
			if (gap > 0) {
				priceChina.setText("￥" + gap);
				priceChina.setTextColor(context.getResources().getColor(R.color.font_red));
				priceChina.setVisibility(View.VISIBLE);
				priceChina.setBackgroundResource(R.drawable.store_down_price);
				priceIcon.setVisibility(View.VISIBLE);
				priceIcon.setImageResource(R.drawable.store_down);
				info.setVisibility(View.GONE);
				priceLayout.setVisibility(View.VISIBLE);
			} else if (gap < 0) {
				priceChina.setText("￥" + (Math.abs(gap)));
				priceChina.setTextColor(context.getResources().getColor(R.color.font_green));
				priceChina.setVisibility(View.VISIBLE);
				priceChina.setBackgroundResource(R.drawable.store_up_price);
				priceIcon.setVisibility(View.VISIBLE);
				priceIcon.setImageResource(R.drawable.store_up);
				info.setVisibility(View.GONE);
				priceLayout.setVisibility(View.VISIBLE);
			} else {
				// The earlier branch has already taken zero-stock or invalid beans, so here
				// isValid is true and storeNum is non-zero. That makes priceLayout and info both
				// GONE.
				priceLayout.setVisibility(storeBean.isValid ? View.GONE : View.VISIBLE);
				priceChina.setVisibility(View.GONE);
				priceIcon.setVisibility(View.GONE);
				info.setVisibility(storeBean.storeNum == 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Caches the views of both halves of an item_store row. Fields ending in 1 serve the first
	 * bean and those ending in 2 serve the second.
	 */
	private static final class StoreViewHolder {
		ImageView icon1;
		TextView title1;
		TextView price1;
		TextView priceChina1;
		View toDetail1;
		View nil1;
		ImageView priceIcon1;
		TextView info1;
		LinearLayout priceLayout1;

		ImageView icon2;
		TextView title2;
		TextView price2;
		TextView priceChina2;
		View toDetail2;
		View nil2;
		View secondItem;
		ImageView priceIcon2;
		TextView info2;
		LinearLayout priceLayout2;
		TextView titleBar;
		LinearLayout container;

		public StoreViewHolder(View v) {
			icon1 = (ImageView) v.findViewById(R.id.goods_icon1);
			title1 = (TextView) v.findViewById(R.id.goods_title1);
			price1 = (TextView) v.findViewById(R.id.goods_price1);
			priceChina1 = (TextView) v.findViewById(R.id.goods_price_china1);
			toDetail1 = v.findViewById(R.id.to_detail1);
			nil1 = v.findViewById(R.id.goods_nil1);
			priceIcon1 = (ImageView) v.findViewById(R.id.img_price1);
			info1 = (TextView) v.findViewById(R.id.goods_info1);
			priceLayout1 = (LinearLayout) v.findViewById(R.id.view_price1);

			icon2 = (ImageView) v.findViewById(R.id.goods_icon2);
			title2 = (TextView) v.findViewById(R.id.goods_title2);
			price2 = (TextView) v.findViewById(R.id.goods_price2);
			priceChina2 = (TextView) v.findViewById(R.id.goods_price_china2);
			toDetail2 = v.findViewById(R.id.to_detail2);
			nil2 = v.findViewById(R.id.goods_nil2);
			secondItem = v.findViewById(R.id.view2);
			priceIcon2 = (ImageView) v.findViewById(R.id.img_price2);
			info2 = (TextView) v.findViewById(R.id.goods_info2);
			priceLayout2 = (LinearLayout) v.findViewById(R.id.view_price2);
			titleBar = (TextView)v.findViewById(R.id.title);
			container = (LinearLayout) v.findViewById(R.id.linear2);
		}
	}
	
	
	
}
