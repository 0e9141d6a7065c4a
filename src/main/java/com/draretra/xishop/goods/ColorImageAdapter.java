/*
 * Adapter that shows one thumbnail per colour value, loading each colorImg through the universal
 * image loader. Every row carries its GoodsParamValueBean as a keyed tag and the shared click
 * listener, which is how a tap reaches ColorClickListener with the chosen value. The value list
 * and listener are set from outside; setValues only swaps the list, so notifyDataSetChanged must
 * follow before rows change.
 */
package com.draretra.xishop.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.bean.GoodsParamValueBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ColorImageAdapter extends BaseListAdapter {
    private ArrayList<GoodsParamValueBean> values;

    private Context context;

    /**
     * The same default icon stands in while loading, for an empty URI and on failure; loaded
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new
            DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category)
            .showImageForEmptyUri(R.drawable.default_icon_category)
            .showImageOnFail(R.drawable.default_icon_category)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    private View.OnClickListener onColorClickListener;
    
    public ColorImageAdapter(Context context, ArrayList<GoodsParamValueBean> values) {
        this.values = values;
        this.context = context;
    }

    public void setValues(ArrayList<GoodsParamValueBean> values) {
        this.values = values;
    }

    public void setOnColorClickListener(View.OnClickListener listener) {
        this.onColorClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any values arrive.
        return values == null ? 0 : values.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_color, null);
            holder = new ColorViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder)convertView.getTag();
        }
        GoodsParamValueBean valueBean = values.get(position);
        ImageLoader.getInstance().displayImage(valueBean.colorImg, holder.colorImage, imageOptions);
        // Keyed by the layout id so it does not overwrite the holder kept in the plain tag;
        // ColorClickListener reads the bean back with this same key.
        convertView.setTag(R.layout.item_goods_detail_color, valueBean);
        // Set on every bind, so a listener given later through setOnColorClickListener reaches
        // rows drawn after that call.
        convertView.setOnClickListener(onColorClickListener);
        return convertView;
    }
    
    private static class ColorViewHolder {
        ImageView colorImage;
        
        public ColorViewHolder(View convertView) {
            colorImage = (ImageView) convertView.findViewById(R.id.color_img);
        }
    }

}
