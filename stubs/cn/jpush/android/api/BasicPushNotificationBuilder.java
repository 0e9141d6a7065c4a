/*
 * Stand-in for JPush's BasicPushNotificationBuilder (cn.jpush.android.api), which no registry
 * serves: it only holds what the app gives it, as no push server sends notifications here.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	final Context context;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}
}
