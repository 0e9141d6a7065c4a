/*
 * Reads the number, amount and risk_item of a just-submitted order from the reply's data object,
 * after the shared parseJson step.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * A submitted order, to be paid. JSON data: {"order_no", "amount", "risk_item"}.
 */
public class OrderResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public String orderNo;
    public String amount;
    public String riskItem;

    public static OrderResultBean fromJson(JSONObject json) {
        OrderResultBean bean = new OrderResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        bean.orderNo = str(data, "order_no");
        // The amount stays a string and is "0" when the key is absent.
        bean.amount = data.optString("amount", "0");
        bean.riskItem = str(data, "risk_item");
        return bean;
    }
}
