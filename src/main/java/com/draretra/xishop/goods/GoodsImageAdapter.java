/*
 * Adapter for the goods detail image gallery, with one page per GoodsParamsMapBean showing its
 * paiyunimg. Each new row is sized to the shorter screen side in width, and images load through
 * the universal image loader with a shared listener from ImageLoadListeners. The list arrives
 * through setItems, which only swaps the reference, so the adapter must be notified before the
 * gallery changes.
 */
package com.draretra.xishop.goods;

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
import com.draretra.xishop.bean.GoodsParamsMapBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GoodsImageAdapter extends BaseListAdapter {

    /**
     * Public and may be null; getSize and getCount both treat null as zero items.
     */
    public ArrayList<GoodsParamsMapBean> imageItems;

    private Context context;

    /**
     * The same default icon shows while loading, for an empty URI and on failure; images are
     * cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new
            DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory()
            .cacheOnDisc()
            .build();
    
    public GoodsImageAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<GoodsParamsMapBean> items) {
        this.imageItems = items;
    }

    public int getSize() {
        return imageItems == null ? 0 : imageItems.size();
    }

    @Override
    public int getCount() {
        return imageItems == null || imageItems.size() == 0 ?
                0 : imageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return imageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_goods_detail_img, null);
            holder = new ImageViewHolder(convertView);
            // Set only when a row is inflated: a recycled row keeps these params, so every page is
            // as wide as App.getMinScreenSide() and as tall as its content.
            Gallery.LayoutParams param = new Gallery.LayoutParams(App
                    .getMinScreenSide(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(param);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        GoodsParamsMapBean item = imageItems.get(position);
        // The listener from ImageLoadListeners is passed with every load, so all pages share the
        // same load callbacks.
        ImageLoader.getInstance().displayImage(item.paiyunimg, holder.imageView, imageOptions,
                ImageLoadListeners.getListener());
        return convertView;
    }
    
    private final static class ImageViewHolder {

        ImageView imageView;
        
        public ImageViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.home_slider_img);
        }
        
    }
    
}
