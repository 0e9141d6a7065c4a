/*
 * Lists the goods of one category by sending its id as cid to searchGoodsApi, the method
 * GoodsSearchRequest calls with a keyword, and reads the reply as a GoodsListResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.GoodsListResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods of a category.
 */
public class CategoryGoodsRequest extends BaseRequest {

    private String categoryId;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getUrl() {
        return ApiConfig.searchGoodsApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // A null category id leaves cid out, and the object is then empty.
            obj.put("cid", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return GoodsListResultBean.fromJson(jsonObject);
    }
}
