/*
 * Shows the coupons attached to a checked shopping-cart order and lets the user tick them,
 * refusing a tick that would conflict with coupons already checked. A typed coupon code is
 * rejected if it matches a listed coupon, and is otherwise sent to the server with the order's
 * freight, cost and order key; CouponCheckResponseListener handles the reply. The back button, the
 * back key and the OK button each return the adapter's coupon list with RESULT_OK. A description
 * popup drops below the header after each resume and on conflicting taps, and msgBg is made
 * visible while it shows.
 */
package com.draretra.xishop.user.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.bean.CouponBean;
import com.draretra.xishop.utils.EventTracker;

import java.util.ArrayList;

public class CouponSeletorActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mListView;
    /**
     * Coupon list taken from the order extra, null when that extra is absent; clicks and results
     * read the list back through mCouponAdapter.getCoupons().
     */
    ArrayList<CouponBean> mCouponBeans;

    private View mHeader;

    CouponAdapter mCouponAdapter;

    /**
     * Created during field initialisation on the main thread, so the runnables it posts run on the
     * UI thread.
     */
    Handler mHandler = new Handler();

    /**
     * Overlay whose visibility serves as the "popup open" flag in onClick, onItemClick and
     * onKeyDown.
     */
    View msgBg;

    /**
     * Created lazily by showDescription and reused afterwards; it is null until the first call.
     */
    PopupWindow mTopPopupWindow;

    private CheckShoppingcartResultBean mCheckShoppingcartResultBean;

    public static String INTENT_PARAM_COUPONS = "coupons";

    public static String INTENT_PARAM_ORDER = "order";

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_coupon);

        prepareView();

        Intent intent = getIntent();
        // If the order extra is missing, mCouponBeans stays null and the list shows as empty.
        mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) intent.getSerializableExtra(INTENT_PARAM_ORDER);
        if(null != mCheckShoppingcartResultBean){
            mCouponBeans = mCheckShoppingcartResultBean.couponBeans;
        }

        mCouponAdapter = new CouponAdapter(this, mCouponBeans);
        mListView.setAdapter(mCouponAdapter);

        if(mCouponBeans == null || mCouponBeans.isEmpty()){
            findViewById(R.id.coupon_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts a new ShowDescriptionRunnable to run 1000 ms later.
        mHandler.postDelayed(new ShowDescriptionRunnable(this), 1000);
    }

    private void prepareView() {
        mListView = (ListView) findViewById(R.id.coupon_list);
        mListView.setOnItemClickListener(this);
        mEditText = (EditText) findViewById(R.id.coupon_num);
        mHeader = findViewById(R.id.header_view);

        findViewById(R.id.btnOk).setOnClickListener(this);

        ImageView rightImage = (ImageView) findViewById(R.id.right);
        rightImage.setImageResource(R.drawable.coupon_msg_icon);
        rightImage.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.use_btn).setOnClickListener(this);

        msgBg = findViewById(R.id.msg_bg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            EventTracker.onEvent(this, "ordercheck_coupon_back");
            // The back button and btnOk return the same result: the adapter's current list with
            // its checked flags.
            ArrayList<CouponBean> couponBeans = mCouponAdapter.getCoupons();

            Intent intent = new Intent();
            intent.putExtra(INTENT_PARAM_COUPONS, couponBeans);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.right) {

            // The visibility check keeps the popup from being shown again while it is already
            // open.
            if (msgBg.getVisibility() != View.VISIBLE) {
                showDescription();
            }
        } else if (v.getId() == R.id.use_btn) {
            EventTracker.onEvent(this, "ordercheck_coupon_choice");
            // Empty input only shows a toast; otherwise the keyboard is hidden before the check
            // request.
            if (mEditText.getText().length() == 0) {
                App.showShortToast("请选择优惠券");
            } else {
                this.closeInput();
                checkCoupon();
            }
        } else if (v.getId() == R.id.btnOk) {
            EventTracker.onEvent(this, "ordercheck_coupon_ok");
            ArrayList<CouponBean> couponBeans = mCouponAdapter.getCoupons();

            Intent intent = new Intent();
            intent.putExtra(INTENT_PARAM_COUPONS, couponBeans);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean conflicting = false;
        ArrayList<CouponBean> couponBeans = mCouponAdapter.getCoupons();

        // Tapping a checked coupon unchecks it without any conflict check.
        if (couponBeans.get(position).isChecked) {
            couponBeans.get(position).isChecked = false;
        } else {
            // A non-shop coupon conflicts with any other checked non-shop coupon; a shop coupon
            // conflicts only with a checked shop coupon of the same imid. Example: with shop
            // coupon A (imid 5, checked), tapping shop coupon B (imid 5) opens the description
            // popup instead of checking B, while a shop coupon with imid 7 can still be checked.
            if (couponBeans.get(position).type != CouponBean.TYPE_SHOPER) {// 这次操作点击了不是店铺的优惠券
                for (int i = 0; i < couponBeans.size(); i++) {
                    if (couponBeans.get(i).type != CouponBean.TYPE_SHOPER) {
                        if (couponBeans.get(i).isChecked) {
                            conflicting = true;
                            break;
                        }
                    }
                }
            } else {
                for (int i = 0; i < couponBeans.size(); i++) {
                    if (couponBeans.get(i).type == CouponBean.TYPE_SHOPER) {
                        if (couponBeans.get(i).isChecked && couponBeans.get(position).imid == couponBeans.get(i).imid) {
                            conflicting = true;
                            break;
                        }
                    }
                }
            }

            if (conflicting) {
                if (msgBg.getVisibility() != View.VISIBLE) {
                    showDescription();// 提示该优惠券不能使用
                }
            } else
                mCouponAdapter.toggleChecked(position);
        }
        // The list is redrawn and the event logged on every tap, conflicting ones included.
        mCouponAdapter.notifyDataSetChanged();
        EventTracker.onEvent(this, "ordercheck_coupon_used");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // With the popup open, back only dismisses it and consumes the key; otherwise the
            // result is set and the default back handling proceeds. mTopPopupWindow is non-null
            // here because showDescription creates it before making msgBg visible.
            if (msgBg.getVisibility() == View.VISIBLE) {
                mTopPopupWindow.dismiss();
                return true;
            } else {
                ArrayList<CouponBean> couponBeans = mCouponAdapter.getCoupons();
                Intent intent = new Intent();
                intent.putExtra(INTENT_PARAM_COUPONS, couponBeans);
                setResult(RESULT_OK, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built once with this activity during field initialisation and reused for every checkCoupon
     * request.
     */
    ApiRequests.ResultCallback mServerListener = new CouponCheckResponseListener(this);

    public void checkCoupon() {
        if (mEditText.getText().length() < 0) {
            Toast.makeText(this, "请输入优惠券验证码", Toast.LENGTH_SHORT).show();
            return;
        } else {

            if(null != mCouponBeans){
                for (CouponBean orderCoupon : mCouponBeans) {
                    // Codes are compared ignoring case; a match with a coupon already in the list
                    // shows a toast and returns without a request.
                    if (orderCoupon.code.equalsIgnoreCase(mEditText.getText().toString())) {
                        Toast.makeText(CouponSeletorActivity.this,
                                "您已添加过该兑换码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            // The request is sent only when the order bean and its orderBeans exist; otherwise
            // nothing happens and no progress is shown.
            if(null != mCheckShoppingcartResultBean &&  null != mCheckShoppingcartResultBean.orderBeans){
                this.showProgress();
                ApiRequests.checkCoupon((mEditText.getText()) + "",//优惠券码
                        mCheckShoppingcartResultBean.freightPrice,//运费
                        mCheckShoppingcartResultBean.costPrice,//商品总价
                        mCheckShoppingcartResultBean.getOrderKey().toString(), this.mServerListener);//order key
            }
        }
    }

    private void closeInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void showDescription() {
        if (!isFinishing()) {
            // The popup view is inflated once; later calls only apply the settings again and show
            // the same window.
            if (mTopPopupWindow == null) {
                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.popup_description, null);
                mTopPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
            }
            mTopPopupWindow.setFocusable(true);
            mTopPopupWindow.setOutsideTouchable(true);
            // A background drawable is set so that outside touches and the back key can dismiss
            // the popup.
            mTopPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mTopPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            mTopPopupWindow.showAsDropDown(mHeader, 0, 0);
            mTopPopupWindow.update();

            // msgBg is shown together with the popup and acts as its open marker.
            msgBg.setVisibility(View.VISIBLE);

            // A new dismiss listener is attached on every show, replacing the previous one.
            mTopPopupWindow.setOnDismissListener(new CouponPopupDismissListener(this));
        }
    }

}
