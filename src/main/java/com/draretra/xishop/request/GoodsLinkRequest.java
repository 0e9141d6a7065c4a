/*
 * Sends a URL to the goods link endpoint and parses the reply into a GoodsLinkResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.GoodsLinkResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsLinkRequest extends BaseRequest {

    /**
     * getUrl returns the endpoint, not this field; this value travels in the body under the key
     * url.
     */
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return ApiUrls.GOODS_LINK;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return GoodsLinkResultBean.fromJson(jsonObject);
    }
}
