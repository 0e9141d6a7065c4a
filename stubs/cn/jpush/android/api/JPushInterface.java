/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves. There is no
 * push server: the alias, tags and notification builders that the app sets are only logged, and
 * the broadcast actions and extras are the names the app's receiver listens for.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPushInterface";

	/** Told the outcome of setTags (0: done). */
	public interface TagAliasCallback {
		void gotResult(int responseCode, String alias, Set<String> tags);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		Log.d(TAG, "alias " + alias + ", tags " + tags);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		Log.d(TAG, "tags " + tags);
		// Unlike JPush, which answers once its server replies, the callback here runs at once on
		// the calling thread and always gets 0 and a null alias.
		if (callback != null) {
			callback.gotResult(0, null, tags);
		}
	}

	public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
		Log.d(TAG, "notification builder " + builderId);
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		Log.d(TAG, "default notification builder");
	}

	public static void reportNotificationOpened(Context context, String msgId) {
		Log.d(TAG, "notification opened " + msgId);
	}
}
