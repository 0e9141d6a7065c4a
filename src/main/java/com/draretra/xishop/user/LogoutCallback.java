/*
 * Handles the logout response for SettingsActivity. It dismisses progress and clears the push
 * alias, the stored login result and the saved user and password. It also resets the shopping cart
 * and cart user name, hides the logout button, and registers the two default receive-message push
 * tags again.
 */
package com.draretra.xishop.user;

import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ConfigPreferences;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.shoppingcart.ShoppingCartActivity;

import java.util.HashSet;
import java.util.Set;

class LogoutCallback implements ApiRequests.ResultCallback {

	final SettingsActivity activity;
	LogoutCallback(SettingsActivity _activity){
		activity= _activity;
	}
	@Override
	public void onResponse(BaseResultBean baseBean) {
		// The response is not inspected, so every reply runs the full logout.
		activity.dismissProgress();

		JPushInterface.setAliasAndTags(activity, "", null);

		// clear is called on the current login object, so it must run before App.loginResult is
		// set to null.
		App.loginResult.clear(activity);
		App.loginResult = null;

		ConfigPreferences.getInstance().setUser("");
		ConfigPreferences.getInstance().setPassword("");
		App.showShortToast("成功退出");

		App.setShoppingCart(null);
		ShoppingCartActivity.sUserName = "";

		// INVISIBLE hides the button but keeps its space in the layout.
		activity.findViewById(R.id.unlogin_btn).setVisibility(View.INVISIBLE);

		// 注销后，重新设置JPush标签
		Set<String> tagSet = new HashSet<String>();
		// The tag set is built from two string resources, so the tag values can change without
		// touching code.
		tagSet.add(activity.getString(R.string.RECEIVE_LOGISTICS_MESSAGE));
		tagSet.add(activity.getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE));
		JPushInterface.setTags(activity, tagSet, null);
		JPushInterface.setTags(activity, tagSet, null);
	
		
	}

}
