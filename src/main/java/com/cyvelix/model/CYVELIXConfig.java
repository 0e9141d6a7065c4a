/*
 * Public entry point of the SDK, exposed as a single enum instance. The two init methods store the
 * caller's user info and then start a login, whose outcome reaches the caller's LoginListener
 * through a wrapper callback. The open methods start help-center or feedback screens only when
 * SdkPreferences reports a successful login; otherwise they show a dialog with the stored failure
 * text. Saving and deleting the token and switching logging on or off are passed straight through
 * to other classes.
 */
package com.cyvelix.model;

import android.content.Context;
import android.content.Intent;

import com.valvavia.cyvelix.FeedBackActivity;
import com.valvavia.cyvelix.HelpCenterActivity;
import com.valvavia.cyvelix.HelpCenterTypeActivity;
import com.valvavia.cyvelix.HelpCenterTypeChildActivity;
import com.valvavia.cyvelix.LookFeedBackActivity;
import com.cyvelix.app.KF5Application;
import com.cyvelix.callback.LoginListener;
import com.cyvelix.internet.AttachmentDownloader;
import com.cyvelix.util.SdkPreferences;
import com.cyvelix.view.MessageBox;

/**
 * An enum with one constant gives a single shared instance, created once by the JVM.
 */
public enum CYVELIXConfig{
	INSTANCE;
	/**
	 * endUser方式登录接口
	 * @param context
	 * @param HelpAddress 帮助中心的访问域名
	 * @param email 终端用户的邮箱
	 * @param password 密码
	 * @param appId 应用ID
	 * @param callback 回调
	 */
	public void initUser(Context context, String HelpAddress, String email, String password, String appId, LoginListener callback) {
        UserInfo userInfo = new UserInfo();
        userInfo.setAppId(appId);
        userInfo.setEmail(email);
        userInfo.setPassword(password);
        userInfo.setHelpAddress(HelpAddress);
        // Order matters: the store is cleared, then the new user info is saved, then login starts.
        // This way login begins only after this call's help address is stored, and every URL
        // getter reads that address.
        SdkPreferences.clear(context);
        SdkPreferences.saveUserInfo(userInfo,context);
        AttachmentDownloader.login(context,new LoginCallback(this,callback,context));
    }
	
	
    /**
	 * 游客方式登录接口
     * @param context
     * @param HelpAddress  帮助中心的访问域名
     * @param email 终端用户的邮箱
     * @param appId 应用ID
     * @param callback 回调
     */
	public void initUserWithoutPassword(Context context, String HelpAddress, String email, String appId, LoginListener callback) {
		// Takes the same steps as initUser, but no password is set and login reports through
		// LoginResultCallback rather than LoginCallback.
		UserInfo userInfo = new UserInfo();
		userInfo.setAppId(appId);
		userInfo.setEmail(email);
		userInfo.setHelpAddress(HelpAddress);
        SdkPreferences.clear(context);
        SdkPreferences.saveUserInfo(userInfo,context);
    	AttachmentDownloader.login(context,new LoginResultCallback(this,callback,context));
	}
	
	/**
	 * 保存TOKEN
	 * @param context
	 * @param deviceToken TOKEN
	 */
	public void saveToken(Context context, String deviceToken) {
		AttachmentDownloader.saveToken(context, deviceToken);
	}

    /**
     * 注销TOKEN
     * @param context
     * @param deviceToken TOKEN
     */
    public void deleteToken(Context context,String deviceToken) {
        AttachmentDownloader.deleteToken(context,deviceToken);
    }

	/**
	 * 进入帮助中心界面
     * @param context
     * @param screen    0和1进入HelpCenterActivity，2进入HelpCenterTypeActivity，3进入HelpCenterTypeChildActivity
	 */
	public void openHelpCenter(Context context ,int screen) {
		Intent intent = new Intent();
		// Screens 0 and 1 both map to HelpCenterActivity; any other value leaves the Intent
		// without a target class.
		switch (screen){
			case 0:
				intent.setClass(context, HelpCenterActivity.class);
				break;
			case 1:
				intent.setClass(context, HelpCenterActivity.class);
				break;
			case 2:
				intent.setClass(context, HelpCenterTypeActivity.class);
				break;
			case 3:
				intent.setClass(context, HelpCenterTypeChildActivity.class);
				break;
		}
		// The check runs at open time, so the screen opens only if the stored login flag is set.
		// Otherwise the dialog shows the stored failure text with a single dismiss button.
		if (SdkPreferences.isLoginSuccess(context)){
			context.startActivity(intent);
		}else{
			new MessageBox(context)
			.setTitle("温馨提示").setMessage(SdkPreferences.getFailureInfo(context)).addFirstButton("确定",null)
			.show();
		}
	}

	/**
	 * 进入留言信息界面
     * @param context
	 */
	public void openFeedBack(Context context){
		Intent intent = new Intent(context,FeedBackActivity.class);
		// Uses the same login gate as openHelpCenter.
		if (SdkPreferences.isLoginSuccess(context)){
			context.startActivity(intent);
        }else{
        	new MessageBox(context)
				.setTitle("温馨提示").setMessage(SdkPreferences.getFailureInfo(context)).addFirstButton("确定",null)
				.show();
        }
	}

	/**
	 * 查看留言信息界面
     * @param context
	 */
	public void openLookFeedBack(Context context){
		Intent intent = new Intent(context, LookFeedBackActivity.class);
        if (SdkPreferences.isLoginSuccess(context)){
            context.startActivity(intent);
        }else{
        	new MessageBox(context)
				.setTitle("温馨提示").setMessage(SdkPreferences.getFailureInfo(context)).addFirstButton("确定",null)
				.show();
        }
	}
	
	
	/**
	 * 
     * @param enabled 开启SDK日志输出（Log）
	 */
	public void setLogEnabled(boolean enabled){
		// Stores nothing here; the flag lives in the application instance.
		KF5Application.getInstance().setLogEnabled(enabled);
	}

}
