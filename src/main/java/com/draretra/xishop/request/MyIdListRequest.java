/*
 * Asks the my ID list endpoint for its list, with no body parameters, and parses the reply into a
 * MyIDListResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.MyIDListResultBean;

import org.json.JSONObject;

public class MyIdListRequest extends BaseRequest {
    
    @Override
    public String getUrl() {
        return ApiUrls.MY_ID_LIST;
    }

    @Override
    public JSONObject buildParams() {
        return null;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return MyIDListResultBean.fromJson(jsonObject);
    }
}
