/*
 * Runs one request synchronously on whatever thread calls run, and hands the result to the
 * listener on that same thread. With no network, or when the reply is missing, is not JSON or
 * parses to null, the listener gets the shared error bean. Unlike RequestThread, it has no
 * re-login and no cancel.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.utils.NetworkUtils;
import com.draretra.xishop.utils.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起请求返回结果
 * 
 */
public class RequestTask implements Runnable {

    private BaseRequest request;

    private ApiRequests.ResultCallback listener;

    /**
     * 构建API请求task
     * 
     * @param request
     *            请求
     * @param listener
     *            监听器
     */
    public RequestTask(BaseRequest request, ApiRequests.ResultCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        // When offline, RequestUtils.execute is never called; the listener gets the error bean
        // straight away.
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {

            BaseResultBean resultBean = BaseResultBean.createError();

            if (listener != null) {
                listener.onResponse(resultBean);
            }
        } else {

            String result = RequestUtils.execute(request);
            // A null listener is allowed; the request is still sent, but its reply is dropped
            // unparsed.
            if (listener != null) {
                JSONObject res = null;
                try {
                    // A null reply becomes an empty string, which JSONObject rejects, so it ends
                    // in the error branch below.
                    res = new JSONObject(result != null ? result : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (res != null) {
                    BaseResultBean resultBean = (BaseResultBean) request
                            .parseResult(res);
                    if (resultBean == null)
                        listener.onResponse(BaseResultBean.createError());
                    else
                        listener.onResponse(resultBean);
                } else {
                    listener.onResponse(BaseResultBean.createError());
                }
            }
        }
    }
}
