/*
 * Handles JPush broadcasts by their action. Registration id, custom message and notification
 * arrival are only logged. An opened notification is reported to JPush, its extra JSON supplies
 * view, param, title and ptag, the ptag becomes the app's source tag, and AdNavigator opens the
 * target. Any exception on that path starts MainActivityGroup in a new task instead.
 */
package com.draretra.xishop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.AdBean;
import com.draretra.xishop.home.AdNavigator;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String logTag = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {

		// The extras bundle is read for every action, and each branch takes the keys it needs from
		// it.
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.e(logTag,
					"[MyReceiver] 接收Registration Id : "
							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.e(logTag,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.e(logTag, "[MyReceiver] 接收到推送下来的通知");

			Log.e(logTag,
					"[MyReceiver] 接收到推送下来的通知的ID: "
							+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			try {
				
				// A missing or malformed extra makes this constructor throw, which sends control
				// to the catch and the main screen.
				JSONObject json = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
                 
				System.out.println("极光推送的json串是:"+json);
				// optString returns an empty string for an absent key, so missing fields reach the
				// AdBean as empty rather than null.
				String view = json.optString("view");
				String param = json.optString("param");
				String title = json.optString("title");
				
				String ptag = json.optString("ptag");
				System.out.println("即将打开，这个ptag的值是:"+ptag+"原始ptag的值是:"+App.getUserAgent());
				// The source tag is set before navigation, so the screen opened next already sees
				// the new tag.
				App.setSourceTag(ptag);
				AdBean adBean = new AdBean();
				adBean.adviewName = view;
				adBean.adviewValue = param;
				adBean.title = title;
				AdNavigator.open(adBean, context, true);
			} catch (Exception e) {
				e.printStackTrace();	

				startMainActivity(context);
			
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection state is read here and not used further.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);

		}

	}

	// 打开主界面
	private void startMainActivity(Context context) {

		Intent intent = new Intent(context, MainActivityGroup.class);
		// A receiver context is not an activity, so starting an activity from it requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
