/*
 * Checks a set of goods ids against getIsFavoriteListApi, sending all of them as one JSON array,
 * and reads the answer as a SkuListResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.SkuListResultBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which of these goods are in the favourites.
 */
public class BatchGoodsRequest extends BaseRequest {

    private String[] goodsIds;

    public void setGoodsIds(String[] goodsIds) {
        this.goodsIds = goodsIds;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getIsFavoriteListApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // Wrapping the array in a list gives JSONArray one element per id, so {"a","b"}
            // becomes ["a","b"] and an empty array gives []. A null array puts null, which leaves
            // goods_ids out.
            obj.put("goods_ids", goodsIds == null ? null : new JSONArray(java.util.Arrays.asList(goodsIds)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return SkuListResultBean.fromJson(jsonObject);
    }
}
