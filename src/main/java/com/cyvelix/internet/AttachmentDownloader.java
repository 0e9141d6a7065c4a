package com.cyvelix.internet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cyvelix.callback.DownloadCallback;
import com.cyvelix.callback.RequestCallback;
import com.cyvelix.model.ApiResponse;
import com.cyvelix.model.AppConstants;
import com.cyvelix.model.JsonKeys;
import com.cyvelix.model.UserInfo;
import com.cyvelix.model.parser.ModelParser;
import com.cyvelix.util.HttpUploader;
import com.cyvelix.util.SdkPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's calls to the help desk outside the screens: login, the desk's settings, the push
 * device token and attachment downloads. Each runs on its own thread and answers on the main
 * thread.
 */
public class AttachmentDownloader {

    /**
     * Shown to the user when the server cannot be reached or its reply cannot be read.
     */
    private static final String NETWORK_ERROR = "服务器连接失败";

    /** The answer of one form post: the reply, or the reason it failed. */
    private interface Reply {
        /**
         * Exactly one of the two is non-null: json on success, error otherwise.
         */
        void onReply(JSONObject json, String error);
    }

    /**
     * Logs in with the stored settings: with their password as an end user, without one as a
     * guest. The user the server returns (with its jwt token) is stored for every later call.
     */
    public static void login(final Context context, final RequestCallback callback) {
        UserInfo userInfo = SdkPreferences.getUserInfo(context);
        Map<String, String> params = new ArrayMap<>();
        params.put(JsonKeys.APP_ID, userInfo.getAppId());
        params.put(JsonKeys.EMAIL, userInfo.getEmail());
        String url;
        // An empty or absent password picks the guest login and keeps the password out of the
        // form.
        if (TextUtils.isEmpty(userInfo.getPassword())) {
            url = SdkHttpsUrls.getUserWithoutPasswordUrl(context);
        } else {
            url = SdkHttpsUrls.getUserUrl(context);
            params.put(JsonKeys.PASSWORD, userInfo.getPassword());
        }
        post(url, params, new Reply() {
            @Override
            public void onReply(JSONObject json, String error) {
                if (error != null) {
                    callback.onFailure(error);
                    return;
                }
                try {
                    // A reply without a user object, or one that fails to parse, is reported as
                    // NETWORK_ERROR.
                    SdkPreferences.saveUser(ModelParser.parseUser(json.getJSONObject(JsonKeys.USER)), context);
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onFailure(NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Fetches the help desk's settings and stores its title (new tickets are named after it).
     */
    public static void downloadSetting(final Context context) {
        post(SdkHttpsUrls.getSettingUrl(context), userParams(context), new Reply() {
            @Override
            public void onReply(JSONObject json, String error) {
                // Errors are ignored: the stored title changes only when a setting arrives.
                JSONObject setting = json == null ? null : json.optJSONObject(JsonKeys.SETTING);
                if (setting != null) {
                    SdkPreferences.saveSdkTitle(setting.optString(JsonKeys.TITLE), context);
                }
            }
        });
    }

    /**
     * Saves a file into AppConstants.CACHE_DIR under the given name; the callback gets status 0
     * when it is there, -1 and the reason otherwise.
     */
    public static void download(Context context, final String url, final String fileName, final DownloadCallback callback) {
        new Thread() {
            @Override
            public void run() {
                final ApiResponse response = new ApiResponse();
                // This is the same path FileUtils.isDownloaded checks, so both must build it
                // alike.
                File file = new File(AppConstants.CACHE_DIR + fileName);
                try {
                    // The result of mkdirs is not checked; a missing folder surfaces when the
                    // output stream is opened.
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    response.setStatus(0);
                } catch (Exception e) {
                    // A partial file is removed, so isDownloaded does not report a broken download
                    // as present.
                    file.delete();
                    response.setStatus(-1);
                    response.setMessage(e.getMessage());
                }
                // The callback always runs on the main thread, after success and failure alike.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadResult(response);
                    }
                });
            }
        }.start();
    }

    /**
     * Registers the device token for push messages to the logged-in user.
     */
    public static void saveToken(Context context, String token) {
        Map<String, String> params = userParams(context);
        params.put(JsonKeys.DEVICE_TOKEN, token);
        // There is no reply, so a failure goes unnoticed.
        post(SdkHttpsUrls.getEndUserSaveTokenUrl(context), params, null);
    }

    /**
     * Removes the device token, so the user gets no more push messages on this device.
     */
    public static void deleteToken(Context context, String token) {
        Map<String, String> params = userParams(context);
        params.put(JsonKeys.DEVICE_TOKEN, token);
        post(SdkHttpsUrls.getEndUserDelTokenUrl(context), params, null);
    }

    /**
     * The jwt token comes from the last saved login. Before any login it reads as null.
     */
    private static Map<String, String> userParams(Context context) {
        Map<String, String> params = new ArrayMap<>();
        params.put(JsonKeys.APP_ID, SdkPreferences.getUserInfo(context).getAppId());
        params.put(JsonKeys.JWT_TOKEN, SdkPreferences.getUser(context).getJwtToken());
        return params;
    }

    /**
     * Posts the form on a new thread; the reply (a JSON without "error"), or the server's
     * message, or NETWORK_ERROR, reaches the main thread.
     */
    private static void post(final String url, final Map<String, String> params, final Reply reply) {
        new Thread() {
            @Override
            public void run() {
                JSONObject json = null;
                String error;
                try {
                    // An empty file map makes this a multipart post of form fields only.
                    json = new JSONObject(HttpUploader.upload(url, Collections.<String, File>emptyMap(), params));
                    // A JSON with an "error" key counts as a failure even on an HTTP success; its
                    // "message" becomes the reason.
                    error = json.has(JsonKeys.ERROR) ? json.optString(JsonKeys.MESSAGE) : null;
                } catch (Exception e) {
                    // An unreachable server and a reply that is not JSON both end here.
                    error = NETWORK_ERROR;
                }
                // The request has already been sent; only the answer is dropped.
                if (reply == null) {
                    return;
                }
                // A failed reply never passes its JSON on.
                final JSONObject answer = error == null ? json : null;
                final String reason = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(answer, reason);
                    }
                });
            }
        }.start();
    }
}
