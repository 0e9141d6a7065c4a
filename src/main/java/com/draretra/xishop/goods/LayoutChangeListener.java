/*
 * Watches global layout changes on the goods detail screen. Whenever the root view is more than
 * 100 pixels taller than the params content view, it smoothly scrolls the scroll view toward the
 * bottom.
 */
package com.draretra.xishop.goods;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.draretra.xishop.R;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener 
{
	final GoodsDetailActivity activity;
	
	LayoutChangeListener(GoodsDetailActivity goodsDetailActivity)
	 {
	   activity = goodsDetailActivity;
	 }
    @Override
    public void onGlobalLayout()
    {
      if(activity.mParamsContentView.getRootView().getHeight() - activity.mParamsContentView.getHeight() > 100)
      {
        ScrollView scrollView = (ScrollView)activity. findViewById(R.id.srcoll);
        if(scrollView != null)
          scrollView.smoothScrollTo(0, 10000);
      }
    }
}
