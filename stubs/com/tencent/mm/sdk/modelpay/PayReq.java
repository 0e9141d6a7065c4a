/*
 * Stand-in for the WeChat SDK's pay request (com.tencent.mm.sdk.modelpay.PayReq), which no
 * registry serves: the fields of a payment that the app fills from the server's WeChat parameters.
 */
package com.tencent.mm.sdk.modelpay;

/**
 * No BaseReq parent and no checkArgs here, unlike WeChat's PayReq.
 */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
