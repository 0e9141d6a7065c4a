/*
 * Shows one goods item and lets the user pick its options, mark it as a favourite and add it to
 * the cart. load reads goods_id, sku_id and an optional list goods from the intent, shows the list
 * goods at once and requests the detail. onResponse rebuilds one GoodsParamsView per option, fills
 * the colour grid, preselects the opening SKU's values and resets the image gallery. The option
 * views report choices to one shared listener, and onClick reads mCurSku and mGoodsParamsMapBean
 * for favourites and the cart.
 */
package com.draretra.xishop.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.bean.GoodsDetailResultBean;
import com.draretra.xishop.bean.GoodsParamValueBean;
import com.draretra.xishop.bean.GoodsParamsMapBean;
import com.draretra.xishop.shoppingcart.ShoppingCartActivity;
import com.draretra.xishop.user.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;

/**
 * 商品详情: 图片(点击看大图), 选择规格和颜色(抽屉里), 收藏和取消收藏, 加入购物车.
 * 参数 goods_id, sku_id, 列表里的商品 goods.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, ApiRequests.ResultCallback {

    View mDrawerHandle;

    FlingGallery mImageGallery;

    View mParamsContentView;

    /**
     * URLs of the gallery pictures, rebuilt by setImages; the indicator's point count is its size.
     */
    ArrayList<String> mImgList = new ArrayList<String>();

    GalleryIndicator mGalleryIndicator;

    GoodsDetailResultBean mGoodsDetailResultBean;

    /**
     * 当前的SKU
     */
    String mCurSku;

    GoodsParamsMapBean mCurGoodsParamsMapBean;

    /**
     * 所选规格组合的SKU, 没有选全时为null
     */
    GoodsParamsMapBean mGoodsParamsMapBean;

    /**
     * True while a favourite add or cancel is in flight, so repeated taps on the store button send
     * nothing more.
     */
    boolean mIsStoreRequest;

    /**
     * Starts empty so reads before the first reply see no option views; onResponse replaces it
     * with one view per option.
     */
    GoodsParamsView[] mParamsViews = new GoodsParamsView[0];

    TextView seletedInfo;

    TextView mShoppingcartNum;

    private String mGoodsId;

    private boolean mStored;

    private GoodsImageAdapter mImageAdapter;

    private ColorImageAdapter mColorAdapter;

    private SlidingDrawer mDrawer;

    private TextView mStoreBtn;

    private View mAddCartBtn;

    /**
     * Shared by all option views; onResponse also calls it once with nulls and -1 after
     * preselecting the opening SKU's values.
     */
    private GoodsParamsView.OnParamSelectedListener mParamSelectedListener = new DetailParamSelectedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initHeader(findViewById(R.id.header_view), "商品详情", null, null, null);
        findViewById(R.id.srcoll).setOnTouchListener(new DetailTouchListener(this));

        mImageGallery = (FlingGallery) findViewById(R.id.detail_gallery);
        mImageAdapter = new GoodsImageAdapter(this);
        mImageGallery.setAdapter(mImageAdapter);
        mImageGallery.setOnItemClickListener(new ImageItemClickListener(this));
        mImageGallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
        mGalleryIndicator = (GalleryIndicator) findViewById(R.id.detail_indicator);
        mGalleryIndicator.setPointResources(R.drawable.recommend_point_nor, R.drawable.recommend_point_sel);

        mColorAdapter = new ColorImageAdapter(this, null);
        mColorAdapter.setOnColorClickListener(new ColorClickListener(this));
        ((GridView) findViewById(R.id.color_grid)).setAdapter(mColorAdapter);

        mDrawer = (SlidingDrawer) findViewById(R.id.params_drawer);
        mDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
        mDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        mDrawerHandle = findViewById(R.id.drawer_handle);
        mParamsContentView = findViewById(R.id.drawer_content);
        mParamsContentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        seletedInfo = (TextView) findViewById(R.id.selected_info);

        mShoppingcartNum = (TextView) findViewById(R.id.detail_cart_num);
        mStoreBtn = (TextView) findViewById(R.id.store_btn);
        mStoreBtn.setOnClickListener(this);
        mAddCartBtn = findViewById(R.id.add_cart);
        mAddCartBtn.setOnClickListener(this);
        findViewById(R.id.cart_btn).setOnClickListener(this);
        load(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that onReload, which reads getIntent, reloads this goods and
        // not the earlier one.
        setIntent(intent);
        load(intent);
    }

    private void load(Intent intent) {
        mGoodsId = intent.getStringExtra("goods_id");
        mCurSku = intent.getStringExtra("sku_id");
        // Goods passed from a list show at once while the detail loads; its id is used only when
        // no goods_id extra was given.
        GoodsBean goods = (GoodsBean) intent.getSerializableExtra("goods");
        if (goods != null) {
            showGoods(goods);
            if (mGoodsId == null) {
                mGoodsId = goods.goodsId;
            }
        }
        showProgress();
        ApiRequests.getGoodsDetail(mGoodsId, mCurSku, this);
    }

    private void showGoods(GoodsBean goods) {
        ((TextView) findViewById(R.id.detail_name)).setText(goods.name);
        ((TextView) findViewById(R.id.detail_price)).setText("￥" + goods.sellPriceRmb);
        ((TextView) findViewById(R.id.detail_merchant)).setText(goods.merchantName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mImageGallery.resume();
        // The badge shows the cart count only for a logged-in user with a cart, otherwise 0; it is
        // read again on each resume so changes made elsewhere show.
        int count = App.loginResult != null && App.getShoppingCart() != null ? App.getShoppingCart().getCount() : 0;
        mShoppingcartNum.setText("" + count);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mImageGallery.pause();
    }

    @Override
    protected void onDestroy() {
        mImageGallery.release();
        super.onDestroy();
    }

    @Override
    public void onReload() {
        super.onReload();
        load(getIntent());
    }

    /**
     * 商品详情的回复
     */
    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        if (!result.isSuccess()) {
            App.showShortToast(result.msg);
            showLoadFailedView();
            return;
        }
        mGoodsDetailResultBean = (GoodsDetailResultBean) result;
        // The reply's goods id replaces the requested one, so the favourite lookup and a
        // simple-goods cart add use the server's id.
        mGoodsId = mGoodsDetailResultBean.goodsId;
        showGoods(mGoodsDetailResultBean.goods);
        ArrayList<GoodsParamsMapBean> maps = mGoodsDetailResultBean.maps.goodsParamsMapBeans;

        LinearLayout paramsLayout = (LinearLayout) findViewById(R.id.params_layout);
        // Old option views and colour values are cleared first, since onNewIntent can load another
        // goods into this same page.
        paramsLayout.removeAllViews();
        mParamsViews = new GoodsParamsView[mGoodsDetailResultBean.params.size()];
        mColorAdapter.setValues(null);
        for (int i = 0; i < mParamsViews.length; i++) {
            GoodsDetailResultBean.Param param = mGoodsDetailResultBean.params.get(i);
            mParamsViews[i] = new GoodsParamsView(this, param, i, maps);
            mParamsViews[i].setOnParamSelectedListener(mParamSelectedListener);
            paramsLayout.addView(mParamsViews[i]);
            // An option whose first value has a colour picture feeds the colour grid; if several
            // options do, the last one wins.
            if (!TextUtils.isEmpty(param.values.get(0).colorImg)) {
                mColorAdapter.setValues(param.values);
            }
        }
        mColorAdapter.notifyDataSetChanged();
        findViewById(R.id.color_grid).setVisibility(mColorAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.params_view).setVisibility(mParamsViews.length == 0 ? View.GONE : View.VISIBLE);

        // 预先选中打开时的SKU的各个规格
        GoodsParamsMapBean first = mGoodsDetailResultBean.findSku(mCurSku);
        // If the SKU from the intent is not in the detail, the goods' own skuId is preselected
        // instead.
        if (first == null) {
            first = mGoodsDetailResultBean.findSku(mGoodsDetailResultBean.skuId);
        }
        if (first != null && !TextUtils.isEmpty(first.key)) {
            // A key joins one value sku per option with underscores, in option order, so key
            // "12_34" selects sku 12 in option 0 and sku 34 in option 1; keys or options beyond
            // the shorter count are skipped.
            String[] keys = first.key.split("_");
            for (int i = 0; i < keys.length && i < mParamsViews.length; i++) {
                for (GoodsParamValueBean value : mGoodsDetailResultBean.params.get(i).values) {
                    if (keys[i].equals(value.sku)) {
                        mParamsViews[i].setValue(value);
                    }
                }
            }
        }
        // Null shows the pictures of every SKU, and the notify step moves the gallery and
        // indicator back to the first picture.
        setImages(null);
        notifyDataSetChangedImages();
        mParamSelectedListener.onParamSelected(null, null, -1);

        if (App.loginResult != null) {
            ApiRequests.getIsFavoriteList(new String[]{mGoodsId}, new StoredSkusCallback(this));
        }
    }

    /**
     * 显示某个规格值(如一种颜色)的SKU的图片; 没有时显示全部
     */
    final void setImages(String sku) {
        // A SKU is kept when its key, split on underscores, contains sku exactly: with key
        // "12_34", sku "3" does not match but "34" does.
        ArrayList<GoodsParamsMapBean> items = new ArrayList<GoodsParamsMapBean>();
        for (GoodsParamsMapBean map : mGoodsDetailResultBean.maps.goodsParamsMapBeans) {
            if (sku != null && map.key != null && Arrays.asList(map.key.split("_")).contains(sku)) {
                items.add(map);
            }
        }
        // A null sku, or one that no SKU carries, falls back to all SKUs, so a choice that matches
        // nothing shows every picture instead of none.
        if (items.isEmpty()) {
            items.addAll(mGoodsDetailResultBean.maps.goodsParamsMapBeans);
        }
        // A new list holds one picture URL per kept SKU, in the same order as the adapter's items.
        mImgList = new ArrayList<String>();
        for (GoodsParamsMapBean map : items) {
            mImgList.add(map.paiyunimg);
        }
        mImageAdapter.setItems(items);
    }

    /**
     * Call after setImages: the indicator count comes from mImgList, and the gallery and indicator
     * both return to the first picture.
     */
    final void notifyDataSetChangedImages() {
        mImageAdapter.notifyDataSetChanged();
        mGalleryIndicator.setCount(mImgList.size());
        mImageGallery.setSelection(0);
        mGalleryIndicator.setSeletion(0);
    }

    final void changeStore(boolean stored) {
        mStored = stored;
        mStoreBtn.setText(stored ? "已收藏" : "收藏");
        mStoreBtn.setSelected(stored);
    }

    /**
     * 以这个SKU为当前的SKU
     */
    final void initByGoodsParamsMapBean(GoodsParamsMapBean bean) {
        // A null SKU leaves the current SKU and favourite state as they are and enables
        // add-to-cart; a non-null one enables it only when it is valid.
        if (bean != null) {
            mCurSku = bean.sku;
            mCurGoodsParamsMapBean = bean;
            changeStore(bean.isStore);
        }
        mAddCartBtn.setEnabled(bean == null || bean.isValid);
    }

    /**
     * 页面上的价格
     */
    final void setProdectValues(GoodsParamsMapBean bean) {
        if (bean != null) {
            ((TextView) findViewById(R.id.detail_price)).setText("￥" + bean.sellPrice);
        }
    }

    /**
     * 规格抽屉里的价格和库存
     */
    final void setProdectValueToContent(GoodsParamsMapBean bean) {
        TextView price = (TextView) findViewById(R.id.params_price);
        // With no chosen SKU the drawer's price line is blanked; otherwise it shows the price
        // followed by the stock count.
        price.setText(bean == null ? "" : "￥" + bean.sellPrice + "  库存" + bean.storeNum + "件");
    }

    /**
     * Without a login the user is told and sent to the login page, and false stops the calling
     * action.
     */
    private boolean checkLogin() {
        if (App.loginResult == null) {
            App.showShortToastById(R.string.unlogin_msg);
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cart button works before the detail loads and without a login; every other button
        // needs both.
        if (id == R.id.cart_btn) {
            Intent intent = new Intent(this, ShoppingCartActivity.class);
            intent.putExtra("frome_detail", true);
            startActivity(intent);
        } else if (mGoodsDetailResultBean == null || !checkLogin()) {
            return;
        } else if (id == R.id.store_btn) {
            // Ignored while a favourite request runs, or before any SKU is current, since the
            // request is made per SKU.
            if (mIsStoreRequest || mCurSku == null) {
                return;
            }
            mIsStoreRequest = true;
            if (mStored) {
                ApiRequests.cancelFavorite(mCurSku, new StoreAddResponseListener(this));
            } else {
                ApiRequests.addFavorite(mCurSku, new StoreRemoveResponseListener(this));
            }
        } else if (id == R.id.add_cart) {
            // Null means not every option is chosen yet, so the drawer opens to let the user
            // finish choosing.
            if (mGoodsParamsMapBean == null) {
                App.showShortToast("亲，您还有未选择的规格哦");
                mDrawer.open();
            } else if (!mGoodsParamsMapBean.isValid) {
                App.showShortToastById(R.string.sellout);
            } else {
                showProgress();
                boolean simple = mGoodsDetailResultBean.isSimple;
                // Simple goods are added by goods id and others by the chosen SKU, one piece per
                // tap.
                ApiRequests.joinCart(simple ? mGoodsId : mGoodsParamsMapBean.sku, 1, simple, new AddToCartCallback(this));
            }
        }
    }
}
