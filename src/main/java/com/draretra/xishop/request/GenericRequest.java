/*
 * Sends to the generic request endpoint with no body parameters. Only the shared code and message
 * of the reply are read back.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONObject;

public class GenericRequest extends BaseRequest {
    
    @Override
    public String getUrl() {
        return ApiUrls.GENERIC_REQUEST;
    }

    @Override
    public JSONObject buildParams() {
        return null;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseJson(jsonObject);
        return bean;
    }
}
