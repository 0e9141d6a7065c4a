/*
 * Keeps the gallery indicator in step with the selected gallery item by converting the item
 * position to an index within the image list.
 */
package com.draretra.xishop.goods;

import android.view.View;
import android.widget.AdapterView;

/**
 * 商品主图切换监听，同步指示器
 */
class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener 
{
	final GoodsDetailActivity activity;
	 GalleryItemSelectedListener(GoodsDetailActivity goodsDetailActivity)
	  {
	    activity = goodsDetailActivity;
	  }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
      // The modulo maps a position beyond the list back into range: with 4 images, position 9
      // marks indicator 1.
      activity.mGalleryIndicator.setSeletion(position % activity.mImgList.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
