/*
 * Account screen: it shows login state, order badges, points, the price-drop count and a
 * favourites badge, and opens orders, addresses, coupons, score, settings, sharing and avatar
 * change. onResume rebuilds the login view, and for a logged-in user this requests order counts
 * with the activity as callback, so onResponse fills the badges. Avatar change chains activities
 * by request code: camera or gallery, then crop, then upload, and a cancelled crop reopens its
 * source. A static field exposes the latest live instance.
 */
package com.draretra.xishop.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseItemActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderNumsResultBean;
import com.draretra.xishop.share.ShareDialog;
import com.draretra.xishop.user.address.AddressListActivity;
import com.draretra.xishop.user.order.OrderListActivity;
import com.draretra.xishop.utils.ClipboardUtil;
import com.draretra.xishop.utils.EventTracker;
import com.draretra.xishop.utils.PrefsUtils;
import com.luminous.pick.CustomGalleryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Serves as the click listener for every view wired in prepareView and changeLoginStateUI, and as
 * the callback for the order-count request.
 */
public class UserActivity extends BaseItemActivity implements View.OnClickListener, ApiRequests.ResultCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static getInstance() returns this field. It is set on every create and cleared when
        // that instance is destroyed, so it refers to the latest instance alive.
        instance = this;
        // The camera's target path comes back when the screen was rebuilt while the camera was open.
        if (savedInstanceState != null) {
            mTempIconPath = savedInstanceState.getString("temp_icon_path");
        }
        setContentView(R.layout.activity_user);
        // prepareView caches the badge and text views, so it must run after setContentView and
        // before onResume touches those fields.
        prepareView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated activity would get a null path when the camera result arrives,
        // and new File(null) throws NullPointerException.
        outState.putString("temp_icon_path", mTempIconPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only while it still points here, so destroying an older instance
        // after a newer one was created keeps the newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择图片成功
        if (requestCode == SEL_PICTURE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            String path;
            // The gallery screen returns its chosen file in the single_path extra.
            path = data.getStringExtra("single_path");
            File file = new File(path);
            // If the file has gone, a toast replaces the crop step.
            if (!file.exists()) {
                App.showShortToast("图片选择失败");
                return;
            }
            // The crop screen gets the path, type 1 and camera=false; the camera flag comes back
            // on cancel so the matching source can be reopened.
            Intent intent = new Intent(this, CroppedActvity.class);
            intent.putExtra("path", path);
            intent.putExtra("type", 1);
            intent.putExtra("camera", false);
            startActivityForResult(intent, CROPPED_PICTURE_REQUEST_CODE);
            // 从图片处理回来
        } else if (requestCode == CROPPED_PICTURE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // After a successful crop, the upload runs only if the file at App.iconPath
                // exists.
                File file = new File(App.iconPath);
                if (file.exists()) {
                    uploadUserHead();
                } else {
                    App.showShortToast("图片选择失败");
                }
                // 被取消
            } else if (resultCode == RESULT_CANCELED && data != null) {
                // A cancelled crop reopens the camera or the gallery according to the echoed flag;
                // a cancel without data does nothing.
                boolean isCamera = data.getBooleanExtra("camera", false);
                if (isCamera) {
                    startCamera();
                } else {
                    Intent intent = new Intent(this, CustomGalleryActivity.class);
                    startActivityForResult(intent, SEL_PICTURE_REQUEST_CODE);
                }
            }
            // 相机选择成功
        } else if (requestCode == SELETE_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // mTempIconPath is kept in the saved state, so it is set even if the activity was
            // recreated while the camera was open.
            File file = new File(mTempIconPath);
            // A missing photo after RESULT_OK gets a toast and no crop.
            if (!file.exists()) {
                App.showShortToast("拍照失败");
                return;
            }
            // This is the same crop request as the gallery branch, but with camera=true, so a
            // cancel leads back to startCamera.
            Intent intent = new Intent(this, CroppedActvity.class);
            intent.putExtra("path", mTempIconPath);
            intent.putExtra("type", 1);
            intent.putExtra("camera", true);
            startActivityForResult(intent, CROPPED_PICTURE_REQUEST_CODE);
        }
    }

    /**
     * Item index 0 is the camera and index 1 is the gallery. UserPhotoDialogListener maps clicks by
     * this order.
     */
    private void showRightActionDialog() {
        new AlertDialog.Builder(this).setItems(new String[] { "拍照上传", "从手机选择" }, new UserPhotoDialogListener(this))
            .show();
    }

    /** 相机选择 */
    final void startCamera() {
        // The camera writes straight to a file, so external storage must be mounted; otherwise
        // only a toast appears.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Each capture gets a fresh path, which onActivityResult later reads back.
            mTempIconPath = App.createPhotoPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera saves to that file, so the result is checked by file
            // existence rather than by the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempIconPath)));
            startActivityForResult(intent, SELETE_CAMERA_REQUEST_CODE);
        } else {
            App.showShortToast("SD卡不可用.");
        }
    }

    private void uploadUserHead() {
        showProgress();
        // The upload goes through uploadUserHead with an UploadHeadCallback. The progress shown
        // here is expected to be dismissed by that callback.
        ApiRequests.uploadUserHead(new UploadHeadCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login can change on other screens, so the header, badges and favourites tip are rebuilt
        // on every resume.
        changeLoginStateUI();
        showStoreNum();
    }

    private void showStoreNum() {
        // When logged out, the favourites tip is always hidden.
        if (App.loginResult == null) {
            mNumTips.setVisibility(View.GONE);
            return;
        }
        // The tip flag is stored per user; for user name u1 the key is SHOW_DOWN_NUM.u1, and it
        // defaults to false when unset.
        String key = "SHOW_DOWN_NUM." + App.loginResult.userName;

        boolean showPoint = PrefsUtils.getInstance(UserActivity.this).getBoolean(key, false);
        if (showPoint) {
            mNumTips.setVisibility(View.VISIBLE);
        } else {
            mNumTips.setVisibility(View.GONE);
        }
    }

    private void getOrderNums() {
        // This activity is the callback, so the counts arrive in onResponse.
        ApiRequests.getOrderNums(this);// 获得全部等的数据
    }

    private void changeLoginStateUI() {
        TextView username = ((TextView) findViewById(R.id.tv_username));
        if (App.loginResult == null) {
            findViewById(R.id.unlogin_view).setVisibility(View.VISIBLE);
            findViewById(R.id.logined_info_view).setVisibility(View.GONE);
            // When logged out, the count badges are hidden here because no count request is made.
            mUnpaymentNum.setVisibility(View.GONE);
            mUnreceiveNum.setVisibility(View.GONE);
        } else {
            findViewById(R.id.unlogin_view).setVisibility(View.GONE);
            findViewById(R.id.logined_info_view).setVisibility(View.VISIBLE);

            // Every resume by a logged-in user sends a fresh count request.
            getOrderNums();
            username.setText(App.loginResult.userName);
            // A missing avatar may be null or the literal text "null"; both show the default logo.
            if (App.loginResult.userHead == null || App.loginResult.userHead.equalsIgnoreCase("null")) {
                ImageView imageView = (ImageView) findViewById(R.id.user_head);
                imageView.setImageResource(R.drawable.user_logo_default_logined);
            } else {
                // The load is asynchronous and its bitmap goes to HeadImageLoadListener; options
                // fall back to the default logo while loading, for an empty URI and on failure.
                ImageLoader.getInstance().loadImage(App.loginResult.userHead, options, new HeadImageLoadListener(this));
            }
        }
        // The order entries are rebound on each resume; a logged-out tap is redirected to login by
        // toOrderListActivity.
        findViewById(R.id.unpayment).setOnClickListener(this);
        findViewById(R.id.paymented).setOnClickListener(this);
        findViewById(R.id.order_all).setOnClickListener(this);
    }

    private void prepareView() {
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.user_settings).setOnClickListener(this);
        findViewById(R.id.user_address).setOnClickListener(this);
        findViewById(R.id.user_coupon).setOnClickListener(this);
        findViewById(R.id.user_score).setOnClickListener(this);
        findViewById(R.id.user_head).setOnClickListener(this);

        findViewById(R.id.user_store).setOnClickListener(this);
        findViewById(R.id.user_share_app).setOnClickListener(this);
        // These cached views are used later by changeLoginStateUI, showStoreNum and onResponse.
        mUnpaymentNum = ((TextView) findViewById(R.id.unpayment_num));
        mUnreceiveNum = ((TextView) findViewById(R.id.unreceive_num));
        mTvSaveNum = ((TextView) findViewById(R.id.tvSaveNum));
        mTvScore = ((TextView) findViewById(R.id.tvPoint));

        // The favourites tip whose visibility showStoreNum sets.
        mNumTips = findViewById(R.id.tips);
        findViewById(R.id.register_btn).setOnClickListener(this);
        // App.priceDropCount is shown as a count only when it is positive.
        if (App.priceDropCount > 0) {
            // The count is built before the suffix so the span end can be computed from the total
            // length.
            SpannableStringBuilder style = new SpannableStringBuilder(App.priceDropCount + "件降价");
            // The red span covers everything except the last 3 chars, the "件降价" suffix. For
            // example, with priceDropCount 12 the text is "12件降价" (5 chars) and the span is [0,2),
            // covering "12".
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_red)), 0, style.length() - 3,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSaveNum.setText(style);
        } else {
            mTvSaveNum.setText("");
        }
    }

    public void prepareViewNumber() {
        // Blanks the points and price-drop texts and hides the tips view. Each view is looked up
        // again and skipped when absent, and tips is changed only when it is visible.
        TextView tvPoint = (TextView) findViewById(R.id.tvPoint);
        TextView tvSaveNum = (TextView) findViewById(R.id.tvSaveNum);
        ImageView tips = (ImageView) findViewById(R.id.tips);
        if (tvPoint != null) {
            tvPoint.setText("");
        }
        if (tvSaveNum != null) {
            tvSaveNum.setText("");
        }
        if (tips != null && tips.getVisibility() == View.VISIBLE) {
            tips.setVisibility(View.GONE);
        }
    }

    /** 转到查看订单列表页面 */
    private void toOrderListActivity(int orderType, String orderTypeName) {
        // A logged-out user gets a toast and the login screen instead; otherwise the order list
        // receives a type number and a display name.
        if (App.loginResult == null) {
            App.showShortToastById(R.string.unlogin_msg);
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(this, OrderListActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("order_type_name", orderTypeName);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Several cases share the same logged-out fallback: a toast plus the login screen.
        switch (v.getId()) {
            case R.id.weixin:
                ClipboardUtil.copyText("mallaccount");
                App.showShortToast("\"mallaccount\"" + "已复制");
                break;
            case R.id.register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_btn:
                startActivity(new Intent(this, LoginActivity.class));
                EventTracker.onEvent(this, "user_login");
                break;
            case R.id.user_head:
                showRightActionDialog();
                break;
            case R.id.order_all:
                Toast.makeText(this, "全部订单", Toast.LENGTH_SHORT).show();
                EventTracker.onEvent(this, "user_orders", "全部订单");
                // Order types are passed as CouponStatus constants: UNUSED for all orders, USED
                // for unpaid and EXPIRED for awaiting delivery.
                toOrderListActivity(CouponStatus.UNUSED, "全部订单");
                break;
            case R.id.unpayment:
                Toast.makeText(this, "待付款订单", Toast.LENGTH_SHORT).show();
                EventTracker.onEvent(this, "user_orders", "待付款订单");
                toOrderListActivity(CouponStatus.USED, "待付款订单");
                break;
            case R.id.paymented:
                Toast.makeText(this, "待收获订单", Toast.LENGTH_SHORT).show();
                EventTracker.onEvent(this, "user_orders", "待收获订单");
                toOrderListActivity(CouponStatus.EXPIRED, "待收货订单");
                break;
            case R.id.user_address:
                // The tracking label records whether the user was logged in at click time.
                EventTracker.onEvent(this, "user_addr", App.loginResult == null ? "未登录" : "已登录");
                if (App.loginResult != null) {
                    startActivity(new Intent(this, AddressListActivity.class));
                } else {
                    App.showShortToastById(R.string.unlogin_msg);
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.user_store:
                EventTracker.onEvent(this, "user_collection", App.loginResult == null ? "未登录" : "已登录");
                if (App.loginResult != null) {
                    String key = "SHOW_DOWN_NUM." + App.loginResult.userName;
                    // Opening favourites clears this user's tip flag, so the next showStoreNum
                    // hides the tip.
                    PrefsUtils.getInstance(this).putBoolean(key, false);
                    startActivity(new Intent(this, StoreListActivity.class));
                } else {
                    App.showShortToastById(R.string.unlogin_msg);
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.user_score:
                if (App.loginResult != null) {
                    Intent intent = new Intent(this, ScoreListActivity.class);
                    // The score screen receives whatever text the points view currently holds,
                    // which is set by the last onResponse.
                    intent.putExtra(ScoreListActivity.INTENT_PARAM_SCORE, mTvScore.getText());
                    startActivity(intent);
                } else {
                    App.showShortToastById(R.string.unlogin_msg);
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.user_coupon:
                EventTracker.onEvent(this, "user_coupon", App.loginResult == null ? "未登录" : "已登录");
                if (App.loginResult != null) {
                    startActivity(new Intent(this, CouponListActivity.class));
                } else {
                    App.showShortToastById(R.string.unlogin_msg);
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.user_share_app:
                // Shares a fixed title, text and link with the launcher icon.
                share("示例商城", "示例商城，畅享全球货", "http://www.mall.example", R.drawable.ic_launcher);
                break;
            case R.id.user_settings:
                EventTracker.onEvent(this, "user_settings", App.loginResult == null ? "未登录" : "已登录");
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    private void share(String title, String content, String url, int drawable) {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setShareInfo(title, content, drawable, url, 2);
        // The share popup is anchored at the bottom of the window's decor view.
        dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onResponse(BaseResultBean response) {
        // A failed count request leaves the badges and points as they were.
        if (response.isSuccess()) {
            OrderNumsResultBean orderNums = (OrderNumsResultBean) response;
            // A badge shows only for counts above zero: 3 unpaid shows "3", and 0 hides it.
            if (orderNums.unpaymentNums > 0) {
                mUnpaymentNum.setVisibility(View.VISIBLE);
                mUnpaymentNum.setText(orderNums.unpaymentNums + "");
            } else {
                mUnpaymentNum.setVisibility(View.GONE);
            }
            if (orderNums.unreceiveNums > 0) {
                mUnreceiveNum.setVisibility(View.VISIBLE);
                mUnreceiveNum.setText(orderNums.unreceiveNums + "");
            } else {
                mUnreceiveNum.setVisibility(View.GONE);
            }
            // Points are written whatever their value, including 0.
            mTvScore.setText(orderNums.point + "");
        }
    }

    /**
     * Returns the most recently created instance that is still alive, or null before any create or
     * after that instance is destroyed.
     */
    public static UserActivity getInstance() {
        return instance;
    }

    private static UserActivity instance;
    /**
     * These request codes route onActivityResult: 1001 for gallery, 1002 for camera and 1003 for
     * crop; only the gallery code is package-visible.
     */
    static final int SEL_PICTURE_REQUEST_CODE = 1001;
    private static final int SELETE_CAMERA_REQUEST_CODE = 1002;
    private static final int CROPPED_PICTURE_REQUEST_CODE = 1003;

    private String mTempIconPath;
    private TextView mUnpaymentNum;
    private TextView mUnreceiveNum;
    private TextView mTvSaveNum;
    private TextView mTvScore;
    private View mNumTips;
    Bitmap mBitmap;
    /**
     * Shared by every avatar load; images are cached in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.user_logo_default_logined).showImageForEmptyUri(R.drawable.user_logo_default_logined)
        .showImageOnFail(R.drawable.user_logo_default_logined).cacheInMemory().cacheOnDisc().build();
}
