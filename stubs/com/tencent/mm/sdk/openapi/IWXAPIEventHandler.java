/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (com.tencent.mm.sdk.openapi), which no registry
 * serves: the app's <package>.wxapi.WXPayEntryActivity gets a payment's answer through it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	/**
	 * WeChat's handler also has onReq, which this stub leaves out.
	 */
	void onResp(BaseResp resp);
}
