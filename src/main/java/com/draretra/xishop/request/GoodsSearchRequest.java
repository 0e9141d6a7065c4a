/*
 * Searches goods by keyword through searchGoodsApi, the method CategoryGoodsRequest calls with
 * cid, and reads the reply as a GoodsListResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.GoodsListResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches goods by a text.
 */
public class GoodsSearchRequest extends BaseRequest {

    private String searchText;
    /**
     * Both primitives are always sent: page_size is 0 and orderby is false unless they were set.
     */
    private int pageSize;
    private boolean orderby;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOrderby(boolean orderby) {
        this.orderby = orderby;
    }

    @Override
    public String getUrl() {
        return ApiConfig.searchGoodsApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("keyword", searchText);
            obj.put("page_size", pageSize);
            // orderby goes in as a JSON boolean here, while FavoriteStatusRequest sends its
            // orderby as a string.
            obj.put("orderby", orderby);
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
