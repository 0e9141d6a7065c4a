/*
 * Adapter for the cart's recommendation gallery that packs goods three to a page, so page p shows
 * goods 3p, 3p+1 and 3p+2. For example, 7 goods give (7 + 2) / 3 = 3 pages, and the last page
 * holds only index 6. Each page is a full-width row reused through a RecommendViewHolder, and
 * images load through Universal Image Loader with one placeholder for loading, empty and failed
 * images. getGoodsAt maps a page and slot to goods for RecommendItemClickListener. getItem takes a
 * flat goods index, not a page index.
 */
package com.draretra.xishop.shoppingcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.GoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {
    /**
     * The same placeholder covers loading, a missing URI and a failed load; images are cached in
     * memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category)
            .showImageForEmptyUri(R.drawable.default_icon_category)
            .showImageOnFail(R.drawable.default_icon_category).cacheInMemory()
            .cacheOnDisc().build();

    private ArrayList<GoodsBean> goods;

    private Context context;

    public RecommendAdapter(Context context, ArrayList<GoodsBean> goods) {
        this.goods = goods;
        this.context = context;
    }

    // 每页显示三个商品
    @Override
    public int getCount() {
        // Each gallery page shows three items, the last page what is left. An empty or null list
        // still gives one page, which stays blank.
        return goods == null || goods.isEmpty() ? 1 : (goods.size() + 2) / 3;
    }

    /**
     * Example: page 2, slot 1 maps to flat index 7; past the end, or with a null list, the result
     * is null.
     */
    public GoodsBean getGoodsAt(int position, int child) {
        return getGoods(position * 3 + child);
    }

    public GoodsBean getGoods(int position) {
        return goods == null || position >= goods.size() ? null
                : goods.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    @Override
    public long getItemId(int position) {
        // Every page reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_recommend, null);
            // The view is inflated without a parent, so its gallery params are set here: full
            // short-side width and 1/5.5 of the long side as height, for example 1920 / 5.5 = 349
            // px.
            convertView.setLayoutParams(new Gallery.LayoutParams(App.getMinScreenSide(), (int) (App.getMaxScreenSide() / 5.5f)));
            holder = new RecommendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        // Flat index of the page's first item.
        int i = position * 3;
        GoodsBean goods = getGoods(i);
        // The first slot is empty only on the single page of an empty or null list; in that case
        // the view is returned without binding.
        if (goods != null) {
            ImageLoader.getInstance().displayImage(goods.img, holder.icon, imageOptions);
            holder.price.setText("￥" + goods.sellPriceRmb);
            holder.clickView.setTag(goods);

            // The second and third slots have their visibility set both ways because views are
            // reused across pages.
            i++;
            goods = getGoods(i);
            if (goods != null) {
                holder.clickView1.setTag(goods);
                ImageLoader.getInstance().displayImage(goods.img, holder.icon1, imageOptions);
                holder.price1.setText("￥" + goods.sellPriceRmb);
                holder.icon1.setVisibility(View.VISIBLE);
                holder.price1.setVisibility(View.VISIBLE);

                i++;
                goods = getGoods(i);
                if (goods != null) {
                    holder.clickView2.setTag(goods);
                    ImageLoader.getInstance().displayImage(goods.img, holder.icon2, imageOptions);
                    holder.price2.setText("￥" + goods.sellPriceRmb);
                    holder.icon2.setVisibility(View.VISIBLE);
                    holder.price2.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the missing slot's space, so the shown items stay in their
                    // slots; for example, the third page of 7 goods shows only its first slot.
                    holder.icon2.setVisibility(View.INVISIBLE);
                    holder.price2.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.icon1.setVisibility(View.INVISIBLE);
                holder.price1.setVisibility(View.INVISIBLE);
                holder.icon2.setVisibility(View.INVISIBLE);
                holder.price2.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the nine child views, found once when the page view is inflated.
     */
    private class RecommendViewHolder {
        ImageView icon, icon1, icon2;
        TextView price, price1, price2;
        View clickView, clickView1, clickView2;

        public RecommendViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.icon);
            price = (TextView) convertView.findViewById(R.id.price);
            icon1 = (ImageView) convertView.findViewById(R.id.icon1);
            price1 = (TextView) convertView.findViewById(R.id.price1);
            icon2 = (ImageView) convertView.findViewById(R.id.icon2);
            price2 = (TextView) convertView.findViewById(R.id.price2);

            clickView = convertView.findViewById(R.id.click_view);
            clickView1 = convertView.findViewById(R.id.click_view1);
            clickView2 = convertView.findViewById(R.id.click_view2);
        }
    }
}
