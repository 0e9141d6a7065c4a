package com.draretra.xishop.request;

import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.utils.LogUtils;

import org.json.JSONObject;

/**
 * Runs on the main thread through the handler of RequestThread, parses the raw reply there and
 * calls the listener.
 */
class RequestResultPoster implements Runnable {
    final RequestThread owner;
    final String result;
    
    RequestResultPoster(RequestThread owner, String result) {
        this.owner = owner;
        this.result = result;
    }
    
    @Override
    public void run() {
        if (owner.cancelled) {
            return;
        }
        // No reply, a reply that is not JSON and one that cannot be read all give the error bean,
        // so that the listener is called exactly once (not at all once cancelled, even after the
        // worker posted); it is read into the request's own bean type where it can be, since
        // listeners cast the bean before they check it.
        BaseResultBean resultBean = null;
        try {
            if (result != null) {
                resultBean = (BaseResultBean) owner.request.parseResult(new JSONObject(result));
            }
        } catch (Exception e) {
            // Parse failures are only logged; the error path below takes over.
            LogUtils.e(owner.request.getUrl() + ": " + e);
        }
        try {
            if (resultBean == null) {
                BaseResultBean error = BaseResultBean.createError();
                resultBean = (BaseResultBean) owner.request.parseResult(
                        new JSONObject().put("code", error.code).put("msg", error.msg));
            }
        } catch (Exception e) {
            LogUtils.e(owner.request.getUrl() + ": " + e);
        }
        // If even parsing the error fails, the plain error bean is the last resort, so the
        // listener still gets a non-null bean.
        owner.listener.onResponse(resultBean != null ? resultBean : BaseResultBean.createError());
    }
}
