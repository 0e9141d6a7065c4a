/*
 * Parses one page of coupons; append merges each later page into the first.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the user's coupons. JSON data: {"coupons": [CouponBean...], "page"}.
 */
public class CouponResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public int page;

    public ArrayList<CouponBean> couponBeans = new ArrayList<CouponBean>();

    public static CouponResultBean fromJson(JSONObject json) {
        CouponResultBean bean = new CouponResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        bean.couponBeans = CouponBean.listFromJson(array(data, "coupons"));
        // page is 1 when the key is absent.
        bean.page = data.optInt("page", 1);
        return bean;
    }

    /**
     * Adds next's coupons after the current ones and takes over its page number, so the bean
     * tracks the last page loaded. Appending the same page twice lists its coupons twice.
     */
    public void append(CouponResultBean next) {
        couponBeans.addAll(next.couponBeans);
        page = next.page;
    }
}
