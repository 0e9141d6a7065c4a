/*
 * Fetches hot search keywords from the hot keyword endpoint and parses them into a
 * HotKeywordResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.HotKeywordResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class HotKeywordRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiUrls.HOT_KEYWORD;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // The area is fixed at 1; a caller cannot change it.
            obj.put("area", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return HotKeywordResultBean.fromJson(jsonObject);
    }
}
