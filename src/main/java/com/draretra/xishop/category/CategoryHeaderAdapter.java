/*
 * Builds the ad views shown above the subcategory list, filtered by the selected category id. The
 * caller sets the id, then calls getCount, which reloads the ads from the recommendation result.
 * Only after that does it call getView for each index; getView and getAd read whatever list the
 * last getCount left behind. Clicks on any ad view go to one shared RecommendClickListener, which
 * reads the AdBean from the view's tag.
 */
package com.draretra.xishop.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.AdBean;
import com.draretra.xishop.bean.CategoryResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CategoryHeaderAdapter extends BaseAdapter {
    /**
     * Package-visible so RecommendClickListener can open ads with it.
     */
    Context context;

    /**
     * The category id passed in by CategoryActivity, not a list position.
     */
    private int selectedCategoryId;
    // Category推荐服务表返回的数据就存在这
    private CategoryResult recommendResult;
    /**
     * Null until the first getCount with a non-null result.
     */
    private ArrayList<AdBean> ads;
    /**
     * One listener instance serves every ad view; the view tag tells the ads apart.
     */
    private View.OnClickListener clickListener = new RecommendClickListener(
            this);
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory().cacheOnDisc().build();

    public CategoryHeaderAdapter(Context context, CategoryResult result) {
        this.context = context;
        this.recommendResult = result;
    }

    // 更新所选分类的id
    public void setSelectedCategoryId(int categoryId) {
        this.selectedCategoryId = categoryId;
    }

    @Override
    public Object getItem(int position) {
        return this.getAd(position);
    }

    // 获取item总数
    @Override
    public int getCount() {
        int count = 0;
        // With no result the count is 0 and ads keeps its previous value.
        if (this.recommendResult == null) {
            count = 0;
        } else {
            // 返回由id值，组织的广告表
            ads = recommendResult.getAds(this.selectedCategoryId);
            // 返回广告数
            count = this.ads.size();
        }
        return count;
    }

    // 获取广告值
    public AdBean getAd(int position) {
        return this.ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on each call and ignores convertView; CategoryActivity passes null
        // and adds the views straight into a LinearLayout.
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.item_category_header, null);
        View recommendClickView = view.findViewById(R.id.recommend_click);
        recommendClickView.setOnClickListener(this.clickListener);
        ImageView recommendIconView = (ImageView) view
                .findViewById(R.id.recommend_icon);
        // 这里是ad表中的某一项
        AdBean ad = this.getAd(position);
        recommendClickView.setTag(ad);
        // A null entry keeps the stub image, and its click view is tagged with null.
        if (ad != null) {
            // 加载广告图片
            ImageLoader.getInstance().displayImage(ad.picUlr,
                    recommendIconView, this.displayOptions, ImageLoadListeners.getListener());
        }
        return view;
    }

}
