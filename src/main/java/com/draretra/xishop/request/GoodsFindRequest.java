/*
 * Builds a paged goods query from a first-level category, an order type and a last time value. The
 * parsed GoodsFindResultBean is tagged with the page that was asked for.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.GoodsFindResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFindRequest extends BaseRequest {

    private int categoryLevel1;

    private long lastTime;

    private int page;

    private int orderType;

    /**
     * Fixed at 30 items per page; there is no setter for it.
     */
    private int pageSize = 30;

    public void setCategoryLevel1(int categoryLevel1) {
        this.categoryLevel1 = categoryLevel1;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    public String getUrl() {
        return ApiUrls.GOODS_FIND;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // A category of 0, the default, is treated as no filter and left out. Every other
            // field is always sent, 0 included.
            if (categoryLevel1 != 0)
                obj.put("category_level1", categoryLevel1);

            obj.put("order_type", orderType);
            obj.put("lasttime", lastTime);
            obj.put("page_size", pageSize);
            obj.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        GoodsFindResultBean bean = GoodsFindResultBean.fromJson(jsonObject);
        // The page is copied only when fromJson produced a bean; a null bean is returned as null.
        if(null != bean) {
            bean.page = page;
        }
        
        return bean;
    }
}
