/*
 * Requests one page of coupons of a given status from getCouponListApi and returns a
 * CouponResultBean marked with the page it asked for.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.CouponResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the user's coupons with a status: "unused", "used" or "expired".
 */
public class CouponRequest extends BaseRequest {

    /**
     * The defaults ask for page 1 of unused coupons. pageSize has no setter, so page_size is
     * always sent as 30.
     */
    private int page = 1;
    private String status = "unused";
    private int pageSize = 30;

    public void setPage(int page) {
        this.page = page;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getCouponListApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("status", status);
            obj.put("page", page);
            obj.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        CouponResultBean bean = CouponResultBean.fromJson(jsonObject);
        // The bean records which page was requested, for example so a caller can tell page 2 from
        // page 1. The value comes from the current page field, so changing that field between
        // building and parsing changes what is recorded.
        bean.page = page;
        return bean;
    }
}
