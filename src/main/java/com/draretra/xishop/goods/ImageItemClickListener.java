/*
 * Opens PhotoDetailActivity when a gallery image is tapped. It passes the tapped position and the
 * full image list, and does nothing when the list is null or empty.
 */
package com.draretra.xishop.goods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 商品图片点击监听
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener 
{
	final GoodsDetailActivity activity;
	ImageItemClickListener(GoodsDetailActivity goodsDetailActivity)
	  {
	    activity = goodsDetailActivity;
	  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if(activity.mImgList != null && activity.mImgList.size() > 0)
    {
      Intent intent = new Intent(activity, PhotoDetailActivity.class);
      intent.putExtra("position", position);
      intent.putExtra("photo_urls", activity.mImgList);
      activity.startActivity(intent);
    }
  }
}
