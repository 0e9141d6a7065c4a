/*
 * Maps coupon JSON objects to beans, either one at a time or a whole array in order. isChecked is
 * never read from JSON: it starts false and holds a selection made in the client.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A coupon. JSON: {"code", "name", "type" (2 = a shop's coupon), "discount_group_type"
 * (1 = a discount rate), "imid" (the shop), "value", "start_time", "expired_time"}.
 */
public class CouponBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The two constants belong to different fields: TYPE_DISCOUNT matches discountGroupType 1, and
     * TYPE_SHOPER matches type 2.
     */
    public static final int TYPE_DISCOUNT = 1;
    public static final int TYPE_SHOPER = 2;

    public String code;
    public String name;
    public int type;
    public int discountGroupType;
    public int imid;
    public float value;
    public String startTime;
    public String expiredTime;
    public boolean isChecked;

    public static CouponBean fromJson(JSONObject json) {
        CouponBean bean = new CouponBean();
        // code defaults to an empty string. name and the two times, in contrast, stay null when
        // the key is absent or a JSON null.
        bean.code = json.optString("code", "");
        bean.name = BaseResultBean.str(json, "name");
        bean.type = json.optInt("type");
        bean.discountGroupType = json.optInt("discount_group_type");
        bean.imid = json.optInt("imid");
        // value is 0 when the key is missing or not numeric, and the double is narrowed to float.
        bean.value = (float) json.optDouble("value", 0);
        bean.startTime = BaseResultBean.str(json, "start_time");
        bean.expiredTime = BaseResultBean.str(json, "expired_time");
        return bean;
    }

    public static ArrayList<CouponBean> listFromJson(JSONArray array) {
        ArrayList<CouponBean> coupons = new ArrayList<CouponBean>();
        for (int i = 0; i < array.length(); i++) {
            coupons.add(fromJson(array.optJSONObject(i)));
        }
        return coupons;
    }
}
