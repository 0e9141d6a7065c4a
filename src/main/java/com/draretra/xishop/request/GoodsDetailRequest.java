/*
 * Fetches the detail of a goods from getGoodsDetailApi by goods id and SKU id, and reads it with
 * GoodsDetailResultBean.fromJson.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.GoodsDetailResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail of a goods.
 */
public class GoodsDetailRequest extends BaseRequest {

    private String goodsId;
    private String skuId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getGoodsDetailApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // Either id left null is dropped; for example, calling only setGoodsId("7") yields
            // {"goods_id":"7"}.
            obj.put("goods_id", goodsId);
            obj.put("sku_id", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return GoodsDetailResultBean.fromJson(jsonObject);
    }
}
