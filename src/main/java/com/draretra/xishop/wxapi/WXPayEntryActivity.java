package com.draretra.xishop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with the answer of a payment. It hands the answer on to the screen
 * that paid as the broadcast ACTION_PAY_RESULT with the int extra "code" (0 paid) and the String
 * extra "msg", then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String ACTION_PAY_RESULT = "com.draretra.xishop.WECHAT_PAY_RESULT";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null);
		// An intent the WeChat API does not take brings no onResp, so the screen has to close
		// itself here.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent on the newest answer when WeChat reuses this screen.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(ACTION_PAY_RESULT);
		// Limiting the broadcast to this package means only this app's receivers get the payment
		// answer.
		intent.setPackage(getPackageName());
		intent.putExtra("code", resp.errCode);
		intent.putExtra("msg", resp.errStr);
		sendBroadcast(intent);
		finish();
	}
}
