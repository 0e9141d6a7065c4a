/*
 * Feeds the discover page's goods list, where each row shows a picture, a name and a price. Every
 * row view shares one click listener, which finds its goods through the view's tag. The list is
 * set from outside by setGoods and only read here, so callers notify the adapter after changing
 * it.
 */
package com.draretra.xishop.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.GoodsFindBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The goods of the discover page: picture, name and price; a tap opens the goods.
 */
public class FindGoodsAdapter extends BaseListAdapter {

    /**
     * Images are cached in memory and on disk, and the category default icon shows while loading,
     * for an empty URL and on failure.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category)
            .showImageForEmptyUri(R.drawable.default_icon_category)
            .showImageOnFail(R.drawable.default_icon_category)
            .cacheInMemory().cacheOnDisc().build();

    final Context context;

    private ArrayList<GoodsFindBean> goods;

    /**
     * One listener serves all rows; getView sets each row's tag to its goods so the click can tell
     * which goods was tapped.
     */
    private final View.OnClickListener clickListener = new FindGoodsClickListener(this);

    public FindGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setGoods(ArrayList<GoodsFindBean> goods) {
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A list not yet set counts as empty, so no rows show before the first setGoods.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_goods, parent, false);
            convertView.setOnClickListener(clickListener);
        }
        GoodsFindBean goodsBean = goods.get(position);
        // The tag is reset on every bind because a recycled view may still carry another
        // position's goods.
        convertView.setTag(goodsBean);
        ((TextView) convertView.findViewById(R.id.find_goods_name)).setText(goodsBean.name);
        ((TextView) convertView.findViewById(R.id.find_goods_price)).setText(goodsBean.currencySymbol + goodsBean.sellPrice);
        ImageLoader.getInstance().displayImage(goodsBean.img, (ImageView) convertView.findViewById(R.id.find_goods_img),
                displayOptions, ImageLoadListeners.getListener());
        return convertView;
    }
}
