/*
 * Handles the result of a store request on the goods detail screen. On success, or on code 1001,
 * it calls changeStore(true), and success also sets isStore on the current params bean.
 */
package com.draretra.xishop.goods;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;

class StoreRemoveResponseListener implements ApiRequests.ResultCallback 
{
	final GoodsDetailActivity activity;
	StoreRemoveResponseListener(GoodsDetailActivity goodsDetailActivity)
	 {
	   activity = goodsDetailActivity;
	 }
    @Override
    public void onResponse(BaseResultBean result)
    {
      if( result.isSuccess() )
      {
        activity.changeStore(true);
        if( activity.mCurGoodsParamsMapBean != null )
        {
        	activity.mCurGoodsParamsMapBean.isStore = true;
        }
      }
      if( result.code == 1001 )
      {
        activity.changeStore(true);
      }
      // The server message is always shown, and the in-flight flag is then cleared so a new
      // request can start.
      App.showShortToast(result.msg);
      activity.mIsStoreRequest = false;
    }
}
