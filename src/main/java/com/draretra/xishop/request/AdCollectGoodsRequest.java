/*
 * Requests one page of goods for a recommend code from the ad collect goods endpoint. The page
 * that was asked for is copied onto the parsed bean, so the caller knows which page the result
 * fills.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.AdCollectGoodsResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCollectGoodsRequest extends BaseRequest {

    private String recommendCode;
    private int page;

    /**
     * Fixed at 30 goods per page; no setter changes it.
     */
    private int pageSize = 30;

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String getUrl() {
        return ApiUrls.AD_COLLECT_GOODS;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // If no recommend code was set, JSONObject.put with null removes the key instead of
            // sending it.
            obj.put("recommend_code", recommendCode);
            obj.put("page", page);
            obj.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        AdCollectGoodsResultBean bean = AdCollectGoodsResultBean
                .fromJson(jsonObject);
        bean.page = page;
        return bean;
    }
}
