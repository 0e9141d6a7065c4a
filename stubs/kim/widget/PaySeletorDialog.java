/*
 * Stand-in for kim.widget.PaySeletorDialog, a widget library that no registry serves: a dialog
 * that offers the app's pay types and tells its listener the one tapped, by the codes the order
 * code uses (10 快捷支付, 17 微信支付, 6 支付宝支付).
 */
package kim.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaySeletorDialog extends Dialog {
	public static final int PAY_TYPE_YINTONG = 10;
	public static final int PAY_TYPE_WECHAT = 17;
	public static final int PAY_TYPE_ALIPAY = 6;

	private static final int[] TYPES = { PAY_TYPE_YINTONG, PAY_TYPE_WECHAT, PAY_TYPE_ALIPAY };
	private static final String[] NAMES = { "快捷支付", "微信支付", "支付宝支付" };

	public interface OnPayTypeSelectedListener {
		void onPayTypeSelected(int payType);
	}

	private OnPayTypeSelectedListener listener;

	public PaySeletorDialog(Context context) {
		super(context);
		setTitle("选择支付方式");
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < TYPES.length; i++) {
			final int type = TYPES[i];
			TextView item = new TextView(context);
			item.setText(NAMES[i]);
			item.setTextSize(16);
			item.setTextColor(Color.BLACK);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding(pad, pad, pad, pad);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onPayTypeSelected(type);
					}
				}
			});
			list.addView(item);
		}
		list.setBackgroundColor(Color.WHITE);
		setContentView(list);
	}

	public void setOnPayTypeSelectedListener(OnPayTypeSelectedListener listener) {
		this.listener = listener;
	}
}
