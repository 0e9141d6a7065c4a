package com.draretra.xishop.request;

import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONObject;

class RequestResultPoster implements Runnable {
    final RequestThread owner;
    final String result;
    
    RequestResultPoster(RequestThread owner, String result) {
        this.owner = owner;
        this.result = result;
    }
    
    @Override
    public void run() {
        try {
            if(result != null) {
                JSONObject res = null;
                res = new JSONObject(result != null ? result : "");
                if (res != null) {
                    BaseResultBean resultBean = (BaseResultBean) owner.request.parseResult(res);
                    if (resultBean == null)
                        owner.listener.onResponse(BaseResultBean.createError());
                    else
                        owner.listener.onResponse(resultBean);
                }
            } else {
                BaseResultBean resultBean = BaseResultBean.createError();
                owner.listener.onResponse(resultBean);
            } 
        } catch (Exception e) {
           System.out.print(e.getMessage());
        }            
    }
}
