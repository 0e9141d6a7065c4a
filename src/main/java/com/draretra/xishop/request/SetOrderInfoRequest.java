/*
 * Pays an order: the order number, a sign string, an integer price and the public appPay value are
 * sent together, and the reply is read into a BaseResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order.
 */
public class SetOrderInfoRequest extends BaseRequest {

    /**
     * Public and without a setter, so it is assigned directly; it defaults to 0 and is always sent
     * as app_pay.
     */
    public int appPay;
    private String orderNo;
    /**
     * Sent as sign; this class passes it through as given and does not compute it.
     */
    private String sign;
    /**
     * An int sent as mm_price; 0 when setMmPrice is never called.
     */
    private int mmPrice;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setMmPrice(int mmPrice) {
        this.mmPrice = mmPrice;
    }

    @Override
    public String getUrl() {
        return ApiConfig.payApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // order_no and sign are dropped when null, while the two ints are always present.
        try {
            obj.put("order_no", orderNo);
            obj.put("sign", sign);
            obj.put("mm_price", mmPrice);
            obj.put("app_pay", appPay);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseJson(jsonObject);
        return bean;
    }
}
