/*
 * Drives the cart screen from the shared App.getShoppingCart() object. When logged in, onResume
 * shows the cached cart at once if it belongs to the same user, then asks the server through
 * ShoppingCartResponseListener. Row changes arrive as onVisiableChange. That method either clears
 * the totals when nothing is selected, or shows progress and sends a check whose
 * CheckResponseListener fills the footer and enables submit. mResultLock guards those footer
 * updates, and only the newest check's listener applies its result. Delete and submit show
 * progress and hand their answers to other listener classes.
 */
package com.draretra.xishop.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseItemActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;
import com.draretra.xishop.user.LoginActivity;

import org.json.JSONObject;

import kim.widget.FlingGallery;
import kim.widget.MyCheckBox;
import kim.widget.PinnedSectionListView;

/**
 * 购物车页(主界面的第三个标签页, 或从商品详情打开): 按商家分组的商品, 勾选, 修改数量, 删除,
 * 服务器核算的合计, 结算; 购物车为空时显示推荐商品.
 */
public class ShoppingCartActivity extends BaseItemActivity implements View.OnClickListener,
        CartItemScrollView.VisibleChangeListener, CartItemScrollView.DeleteClickListener {

    /**
     * 购物车所属的用户名; 换了用户(退出登录时置为"")就重新加载
     */
    public static String sUserName = "";

    /**
     * 推荐商品一页中点击的是第几个
     */
    int childIndex;

    PinnedSectionListView mPinnedSectionListView;

    /**
     * Starts with a null order list; onResume fills it from the cart, or empties it after logout.
     */
    ShoppingcartAdapter mOrderAdapter;

    /**
     * Held while the footer switches to progress and a check is sent, and while a check result is
     * written, so the two never interleave.
     */
    final Object mResultLock = new Object();

    RecommendAdapter mRecommendAdapter;

    /**
     * Last successful check; set back to null when nothing is selected.
     */
    CheckShoppingcartResultBean mCheckShoppingcartResultBean;

    TextView mWeight;
    TextView mFreight;
    TextView mCostPrice;
    TextView mTaxPrice;
    private TextView mScore;
    private TextView mTitle;
    private View mFooterView;
    private View mSubmitButton;
    private View mUnloginView;
    private MyCheckBox mCheckAllBox;
    /**
     * A single instance, so refreshOrderCheckBox can detach and reattach the same listener.
     */
    private MyCheckBox.OnCheckedChangeListener mCheckAllListener = new CheckAllListener(this);
    /**
     * Listener of the newest check; each older one is flagged cancelled.
     */
    private CheckResponseListener mCheckListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("购物车");
        // The back button appears only when the extra "frome_detail" is true; as a tab the screen
        // has none.
        if (getIntent().getBooleanExtra("frome_detail", false)) {
            View back = findViewById(R.id.back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        }
        mPinnedSectionListView = (PinnedSectionListView) findViewById(R.id.shoopingcart_list);
        findViewById(R.id.login_btn).setOnClickListener(this);
        mUnloginView = findViewById(R.id.unlogin_view);

        // Inflated without a parent and then added to info_view, so its views are looked up
        // through mFooterView.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.view_shoppingcart_footer, null);
        mWeight = (TextView) mFooterView.findViewById(R.id.order_weight);
        mFreight = (TextView) mFooterView.findViewById(R.id.order_feight_price);
        mCostPrice = (TextView) mFooterView.findViewById(R.id.shoppingcart_price);
        mTaxPrice = (TextView) mFooterView.findViewById(R.id.order_tax_price);
        mScore = (TextView) mFooterView.findViewById(R.id.give_score);
        mSubmitButton = mFooterView.findViewById(R.id.submit_shoppingcart);
        mSubmitButton.setOnClickListener(this);
        mCheckAllBox = (MyCheckBox) mFooterView.findViewById(R.id.order_box);
        mCheckAllBox.setOnCheckedChangeListener(mCheckAllListener);
        ((LinearLayout) findViewById(R.id.info_view)).addView(mFooterView);

        mOrderAdapter = new ShoppingcartAdapter(this, null, this, this, new ScrollHideRefreshListener(this));
        mOrderAdapter.setSelectionChangedListener(new OrderRefreshListener(this));
        mOrderAdapter.setListView(mPinnedSectionListView);
        mPinnedSectionListView.setAdapter(mOrderAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged out: show the login prompt, clear the list and set the title to 0, which also
        // shows the empty state.
        if (App.loginResult == null) {
            mUnloginView.setVisibility(View.VISIBLE);
            findViewById(R.id.info_view).setVisibility(View.GONE);
            mOrderAdapter.setOrders(null);
            mPinnedSectionListView.invalidateViews();
            setShoppingcartTitle(0);
            return;
        }
        mUnloginView.setVisibility(View.INVISIBLE);
        findViewById(R.id.info_view).setVisibility(View.VISIBLE);
        // 先显示缓存的购物车, 再向服务器要最新的
        if (App.getShoppingCart() != null && TextUtils.equals(sUserName, App.loginResult.userName)) {
            mOrderAdapter.setOrders(App.getShoppingCart().orderBeans);
            mPinnedSectionListView.invalidateViews();
            setShoppingcartTitle(App.getShoppingCart().getCount());
            refreshOrderCheckBox();
        } else {
            // No cache for this user: a full progress shows until the server answers.
            showProgress();
        }
        // Recorded before the request, so the next onResume treats the cached cart as this user's.
        sUserName = App.loginResult.userName;
        // Sent even when the cache was just shown, so the list is refreshed from the server.
        ApiRequests.getMyCart(new ShoppingCartResponseListener(this));
    }

    /**
     * 合计处显示进度, 核算结果回来前不能结算
     */
    final void showCheckProgress() {
        // Three spinners take the place of the five values; submit stays disabled until a check
        // result enables it.
        mFooterView.findViewById(R.id.progress0).setVisibility(View.VISIBLE);
        mFooterView.findViewById(R.id.progress1).setVisibility(View.VISIBLE);
        mFooterView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
        mWeight.setVisibility(View.GONE);
        mFreight.setVisibility(View.GONE);
        mCostPrice.setVisibility(View.GONE);
        mTaxPrice.setVisibility(View.GONE);
        mScore.setVisibility(View.GONE);
        mSubmitButton.setEnabled(false);
    }

    /**
     * Leaves submit alone: after a failed check it stays disabled, and after a success
     * CheckResponseListener decides.
     */
    private void dismissCheckProgress() {
        mFooterView.findViewById(R.id.progress0).setVisibility(View.GONE);
        mFooterView.findViewById(R.id.progress1).setVisibility(View.GONE);
        mFooterView.findViewById(R.id.progress2).setVisibility(View.GONE);
        mWeight.setVisibility(View.VISIBLE);
        mFreight.setVisibility(View.VISIBLE);
        mCostPrice.setVisibility(View.VISIBLE);
        mTaxPrice.setVisibility(View.VISIBLE);
        mScore.setVisibility(View.VISIBLE);
    }

    /**
     * 没有选中的商品: 清空合计
     */
    final void dismissCheckProgressOnEmpty() {
        dismissCheckProgress();
        // Dropping the result keeps stale totals from standing for an empty selection.
        mCheckShoppingcartResultBean = null;
        mWeight.setText("");
        mFreight.setText("");
        mCostPrice.setText("");
        mTaxPrice.setText("");
        mScore.setText("");
        mSubmitButton.setEnabled(false);
        refreshOrderCheckBox();
    }

    /**
     * 核算选中的商品(同时把各商品的数量和勾选告诉服务器); 只有最新的一次核算结果会显示
     */
    final void checkOrderForChange(JSONObject checkInParams, JSONObject checkOutParams) {
        // Only flags the older listener so its late answer is ignored; that request is still sent
        // and is not aborted.
        if (mCheckListener != null) {
            mCheckListener.cancelled = true;
        }
        mCheckListener = new CheckResponseListener();
        ApiRequests.checkCart(checkInParams, checkOutParams, mCheckListener);
    }

    /**
     * cancelled is set only by checkOrderForChange, when a newer check starts.
     */
    private class CheckResponseListener implements ApiRequests.ResultCallback {
        boolean cancelled;

        @Override
        public void onResponse(BaseResultBean result) {
            // A superseded answer leaves the footer in progress for the newer check to finish.
            if (cancelled) {
                return;
            }
            synchronized (mResultLock) {
                dismissCheckProgress();
                if (result.isSuccess()) {
                    mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) result;
                    mWeight.setText("总重量" + mCheckShoppingcartResultBean.totalWeight + "kg");
                    mFreight.setText("￥" + mCheckShoppingcartResultBean.freightPrice);
                    mCostPrice.setText("￥" + mCheckShoppingcartResultBean.costPrice);
                    mTaxPrice.setText("￥" + mCheckShoppingcartResultBean.taxPrice);
                    // The cast binds to costPrice alone, so the score is the cost cut to an int
                    // minus freight; e.g. cost 128.5 and freight 10 give 128 − 10 = 118 before
                    // turning into text.
                    mScore.setText((int) mCheckShoppingcartResultBean.costPrice
                            - mCheckShoppingcartResultBean.freightPrice + "");
                    // The shared cart takes the check result, and the redraw below shows it.
                    App.getShoppingCart().applyCheckResult(mCheckShoppingcartResultBean);
                    // Submit needs both at least one selected item and the server's pass flag.
                    mSubmitButton.setEnabled(App.getShoppingCart().getSelectedCount() != 0
                            && mCheckShoppingcartResultBean.isCheckedPass);
                    mPinnedSectionListView.invalidateViews();
                } else {
                    // On failure the footer shows its previous texts again, and submit stays
                    // disabled from showCheckProgress.
                    App.showShortToast(result.msg);
                }
            }
        }
    }

    /**
     * 标题显示商品数; 为空时隐藏合计, 显示推荐商品
     */
    final void setShoppingcartTitle(int count) {
        // e.g. count 3 shows 购物车(3); 0 shows plain 购物车.
        mTitle.setText(count == 0 ? "购物车" : "购物车(" + count + ")");
        if (count == 0) {
            mFooterView.setVisibility(View.INVISIBLE);
            findViewById(R.id.amount_view).setVisibility(View.INVISIBLE);
            findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
            // Recommendations are requested only while recommend_view is not visible.
            if (findViewById(R.id.recommend_view).getVisibility() != View.VISIBLE) {
                FlingGallery gallery = (FlingGallery) findViewById(R.id.cart_recommend);
                gallery.setOnTouchListener(new ChildIndexTouchListener(this));
                gallery.setOnItemClickListener(new RecommendItemClickListener(this));
                ApiRequests.getRandomHot(new RecommendLoadListener(this));
            }
        } else {
            mFooterView.setVisibility(View.VISIBLE);
            findViewById(R.id.amount_view).setVisibility(View.VISIBLE);
            findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
        }
        refreshCartNumber();
    }

    /**
     * 全选框跟随商品的勾选, 不触发全选监听
     */
    final void refreshOrderCheckBox() {
        if (App.getShoppingCart() == null) {
            return;
        }
        int selected = App.getShoppingCart().getSelectedCount();
        // The listener is detached while the box is set, so this sync does not select or clear
        // every item.
        mCheckAllBox.setOnCheckedChangeListener(null);
        // Checked only when every item is selected and there is at least one; an empty cart leaves
        // it unchecked.
        mCheckAllBox.setChecked(selected != 0 && selected == App.getShoppingCart().getCount());
        mCheckAllBox.setOnCheckedChangeListener(mCheckAllListener);
        // Submit is only ever turned off here; turning it on is left to a check result.
        if (selected == 0) {
            mSubmitButton.setEnabled(false);
        }
    }

    /**
     * 显示或收起所有商品的编辑区域
     */
    final void showEdit(boolean show) {
        if (App.getShoppingCart() == null) {
            return;
        }
        for (ShoppingcartOrderBean order : App.getShoppingCart().orderBeans) {
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
                // Only the flags change; the redraw makes the rows pick them up.
                goods.isShowEdit = show;
            }
        }
        mPinnedSectionListView.invalidateViews();
    }

    /**
     * 商品的勾选或数量变了(view为null时是勾选): 重新核算
     */
    @Override
    public void onVisiableChange(CartItemScrollView view, int visible) {
        // Other visibility values skip the check and only resync the select-all box and the cart.
        if (view == null || visible == View.INVISIBLE) {
            if (App.getShoppingCart().getSelectedCount() == 0) {
                dismissCheckProgressOnEmpty();
            } else {
                // Progress and the request happen under the lock, so a check result cannot land
                // between them.
                synchronized (mResultLock) {
                    showCheckProgress();
                    checkOrderForChange(App.getShoppingCart().getCheckInParams(),
                            App.getShoppingCart().getCheckOutParams());
                }
            }
        }
        refreshOrderCheckBox();
        App.getShoppingCart().update(this);
    }

    @Override
    public void onDeleteClick(CartItemScrollView view, int action) {
        ShoppingcartGoodsBean goods = view.getShoppingcartGoodsBean();
        showProgress();
        // Answered by a ShoppingCartResponseListener, the same kind onResume uses.
        ApiRequests.deleteCartGoods(goods.combineId, goods.isSimple, new ShoppingCartResponseListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (id == R.id.submit_shoppingcart) {
            if (App.getShoppingCart().getSelectedCount() == 0) {
                App.showShortToast("请选择要购买的商品");
            } else {
                showProgress();
                // Runs the check again with the current params. CreateOrderResponseListener takes
                // the answer, so mCheckListener and the footer are left alone.
                ApiRequests.checkCart(App.getShoppingCart().getCheckInParams(),
                        App.getShoppingCart().getCheckOutParams(), new CreateOrderResponseListener(this));
            }
        } else if (id == R.id.back) {
            finish();
        }
    }
}
