/*
 * Sends the cart's checked and unchecked lines for a price check. setCheckIn and setCheckOut take
 * ready-built objects, buildParams nests them under check_in and check_out, and the reply is
 * parsed into a CheckShoppingcartResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the cart's prices: the checked goods lines (setCheckIn) and the unchecked ones (setCheckOut), each {combine_id: count}.
 */
public class SearchGoodsRequest extends BaseRequest {

    /**
     * The setter keeps the caller's object itself, so changes made to it before buildParams runs
     * show up in the parameters.
     */
    private JSONObject checkIn;
    private JSONObject checkOut;

    public void setCheckIn(JSONObject checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckOut(JSONObject checkOut) {
        this.checkOut = checkOut;
    }

    @Override
    public String getUrl() {
        return ApiConfig.submitCartApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // A null object leaves its key out; for example, with only setCheckIn called, the result
        // holds check_in alone.
        try {
            obj.put("check_in", checkIn);
            obj.put("check_out", checkOut);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return CheckShoppingcartResultBean.fromJson(jsonObject);
    }
}
