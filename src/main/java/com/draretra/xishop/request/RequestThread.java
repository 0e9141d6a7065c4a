/*
 * Runs one request on its own thread and posts the raw reply to the main thread, where
 * RequestResultPoster parses it and calls the listener. If the first reply carries code -16 and
 * saved credentials exist, it logs in again with them, sends the request once more and posts the
 * second reply instead. cancel sets a volatile flag, checked both before posting and when the
 * posted runnable runs.
 */
package com.draretra.xishop.request;

import android.os.Handler;
import android.text.TextUtils;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ConfigPreferences;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.utils.LogUtils;
import com.draretra.xishop.utils.NetworkUtils;
import com.draretra.xishop.utils.RequestUtils;

import org.json.JSONObject;

/**
 * 发起请求返回结果
 * 
 */
public class RequestThread extends Thread {
    /**
     * One handler on the main looper is shared by every instance, so cancelAllPending drops the
     * waiting results of all requests, not just one.
     */
    private static Handler handler = new Handler(App.getInstance().getMainLooper());

    volatile boolean cancelled;

    BaseRequest request;

    ApiRequests.ResultCallback listener;

    /**
     * 构建API请求线程
     * 
     * @param request
     *            请求
     * @param listener
     *            监听器
     */
    public RequestThread(BaseRequest request, ApiRequests.ResultCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    public void cancel() {
        this.cancelled = true;
    }
    
    private void postResult(String result) {
        if(listener != null && !cancelled) {
            handler.post(new RequestResultPoster(this, result));
        }
    }
    
    @Override
    public void run() {
        super.run();
        if (NetworkUtils.isNetworkAvailable(App.getInstance())) {
            String result = RequestUtils.execute(request);
            
            LogUtils.e(request.getUrl() + ": " + result);
            
            // This bean is only used to read the code for the -16 check; the listener later gets
            // its own bean, parsed by the request.
            BaseResultBean bean;
            try {
                JSONObject res = new JSONObject(result);
                bean = new BaseResultBean();
                bean.parseJson(res);
            } catch (Exception e) {
                // A null or unreadable reply gives the error bean here, whose code is then
                // compared with -16.
                bean = BaseResultBean.createError();
            }

            // -16: 重新登录后再次请求
            if (bean.code == -16) {
                String userId = ConfigPreferences.getInstance().getUser();
                String password = ConfigPreferences.getInstance().getPassword();

                if (!TextUtils.isEmpty(userId)
                        && !TextUtils.isEmpty(password)) {
                    RequestUtils.login(userId, password);
                    
                    // The new reply replaces the first one; it is sent a second time only once,
                    // whatever code it carries.
                    result = RequestUtils.execute(request);
                }
            }
            
            postResult(result);

        } else {
            // When offline, null is posted, and RequestResultPoster turns it into the error bean
            // for the listener.
            postResult(null);
        }
    }

    /**
     * 取消所有等待的任务
     */
    public static void cancelAllPending() {
        // Clears every queued callback and message on the shared handler, whichever request posted
        // it.
        handler.removeCallbacksAndMessages(null);
    }
}
