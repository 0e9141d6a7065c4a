/*
 * On a successful recommendation response, builds a RecommendAdapter from the goods list, sizes
 * the page indicator to the adapter's page count, keeps the indicator in step with the gallery
 * through RecommendSelectListener, and fades in the recommendation section. A failed response
 * leaves the section unchanged.
 */
package com.draretra.xishop.shoppingcart;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.RecommendGoodsResultBean;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;

class RecommendLoadListener implements ApiRequests.ResultCallback {

    final ShoppingCartActivity activity;


    RecommendLoadListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final BaseResultBean resultBean) {
        if (resultBean.isSuccess()) {
            RecommendGoodsResultBean recommendResult = (RecommendGoodsResultBean) resultBean;
            GalleryIndicator indicator = (GalleryIndicator) activity.findViewById(R.id.recommend_indicator);
            indicator.setPointResources(R.drawable.recommend_point_nor, R.drawable.recommend_point_sel);
            FlingGallery gallery = (FlingGallery) activity.findViewById(R.id.cart_recommend);

            activity.mRecommendAdapter = new RecommendAdapter(activity, recommendResult.goodsList);
            // The point count is the page count; for example, 5 goods give 2 points, and an empty
            // list still gives 1.
            indicator.setCount(activity.mRecommendAdapter.getCount());
            gallery.setOnItemSelectedListener(new RecommendSelectListener(this, indicator));
            gallery.setAdapter(activity.mRecommendAdapter);

            final View view = activity.findViewById(R.id.recommend_view);
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
            // The fade-in is started before the section becomes visible, so it shows from its
            // first frame.
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }
    }
}
