/*
 * Calls getAllCategoryApi with no keys and reads the reply through CategoryResultBean.fromJson.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.CategoryResultBean;

import org.json.JSONObject;

/**
 * All categories with their subcategories.
 */
public class AdListRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiConfig.getAllCategoryApi;
    }

    @Override
    public JSONObject buildParams() {
        // Returns an empty object, not the null that BaseRequest allows for a call with no
        // parameters.
        return new JSONObject();
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return CategoryResultBean.fromJson(jsonObject);
    }
}
