/*
 * Stand-in for the WeChat SDK's response (com.tencent.mm.sdk.modelbase.BaseResp), which no
 * registry serves: what a payment answered (errCode 0: paid).
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Not abstract here and only two fields, unlike WeChat's BaseResp, which has getType.
 */
public class BaseResp {
	public int errCode;
	public String errStr;
}
