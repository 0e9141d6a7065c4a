package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The WeChat pay parameters of an order, as a PayReq takes them. JSON data: {"appid",
 * "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"}.
 */
public class WeixinPayResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    /**
     * Maps the reply keys to PayReq-style names; "package" goes to packageValue because package is
     * a Java keyword. Timestamp stays a string.
     */
    public static WeixinPayResultBean fromJson(JSONObject json) {
        WeixinPayResultBean bean = new WeixinPayResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        bean.appId = str(data, "appid");
        bean.partnerId = str(data, "partnerid");
        bean.prepayId = str(data, "prepayid");
        bean.packageValue = str(data, "package");
        bean.nonceStr = str(data, "noncestr");
        bean.timeStamp = str(data, "timestamp");
        bean.sign = str(data, "sign");
        return bean;
    }
}
