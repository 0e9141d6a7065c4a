/*
 * Opens the ad stored in the clicked view's tag through AdNavigator, using the owning adapter's
 * context.
 */
package com.draretra.xishop.category;

import android.view.View;

import com.draretra.xishop.bean.AdBean;
import com.draretra.xishop.home.AdNavigator;

class RecommendClickListener implements View.OnClickListener {
    final CategoryHeaderAdapter owner;

    RecommendClickListener(CategoryHeaderAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // CategoryHeaderAdapter.getView sets this tag, and it is null when that ad entry was null.
        AdBean ad = (AdBean) v.getTag();
        // 广告点击交由AdNavigator处理
        AdNavigator.open(ad, this.owner.context, false);
    }
}
