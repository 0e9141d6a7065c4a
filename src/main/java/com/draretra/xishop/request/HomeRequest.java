/*
 * Fetches the category recommendation: getUrl names the endpoint, buildParams supplies an empty
 * object, and parseResult turns the reply into a CategoryResult.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.CategoryResult;

import org.json.JSONObject;

/**
 * The category recommendation: recommended subcategories and the ads of each category.
 */
public class HomeRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiConfig.getCategoryRecommendApi;
    }

    @Override
    public JSONObject buildParams() {
        // No parameters are set, and an empty object is returned rather than null.
        return new JSONObject();
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return CategoryResult.fromJson(jsonObject);
    }
}
