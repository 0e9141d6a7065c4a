package com.draretra.xishop.bean;

import android.content.Context;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;

import org.json.JSONObject;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * The logged-in user and the session id that every request sends. JSON data: {"user_name",
 * "user_head", "sid", "message_receiver_enable", "order_receiver_enable"}.
 */
public class LoginResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public String userName;
    public String userHead;
    public String sid;
    public boolean messageReceiverEnable;
    public boolean orderReceiverEnable;

    public static LoginResultBean fromJson(JSONObject json) {
        LoginResultBean bean = new LoginResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        bean.userName = str(data, "user_name");
        bean.userHead = str(data, "user_head");
        bean.sid = str(data, "sid");
        // Both receive switches default to on when the server leaves them out.
        bean.messageReceiverEnable = data.optBoolean("message_receiver_enable", true);
        bean.orderReceiverEnable = data.optBoolean("order_receiver_enable", true);
        return bean;
    }

    /**
     * Keeps the login, so that the next start is logged in.
     */
    public void save(Context context) {
        saveCache(context);
    }

    /**
     * The saved login, or null.
     */
    public static LoginResultBean load(Context context) {
        // Works on a fresh instance, and the cast expects the cached object to be a
        // LoginResultBean.
        return (LoginResultBean) new LoginResultBean().loadCache(context);
    }

    /**
     * Applies the two receive switches as push tags: a message kind is pushed only to the devices
     * that carry its tag.
     */
    public void update() {
        // Uses the application context, so it does not need an activity.
        Context context = App.getInstance();
        Set<String> tags = new HashSet<String>();
        if (orderReceiverEnable) {
            tags.add(context.getString(R.string.RECEIVE_LOGISTICS_MESSAGE));
        }
        if (messageReceiverEnable) {
            tags.add(context.getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE));
        }
        // The set holds only the tags of the switches that are on. With both switches off it is
        // empty.
        JPushInterface.setTags(context, tags, null);
    }

    public void clear(Context context) {
        // Deletes the file at cachePath(context, null) and ignores the result of delete. The
        // fields of this object stay set.
        new File(cachePath(context, null)).delete();
    }
}
