/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no registry serves.
 * Made by WXAPIFactory; see there for what a payment answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Starts the payment; false when the app has no WXPayEntryActivity to take the answer. */
	boolean sendReq(PayReq req);

	/** Hands the answer that the entry activity was started with to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
