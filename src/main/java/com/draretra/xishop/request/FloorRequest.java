/*
 * Asks the floor endpoint for the fixed index_new_floor area and parses the reply into a
 * FloorResultBean. It takes no caller input.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.FloorResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class FloorRequest extends BaseRequest {
    @Override
    public String getUrl() {
        return ApiUrls.FLOOR;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // Uses the same ad_area key as the channel and slider requests, but goes to
            // ApiUrls.FLOOR.
            obj.put("ad_area", "index_new_floor");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return FloorResultBean.fromJson(jsonObject);
    }
}
