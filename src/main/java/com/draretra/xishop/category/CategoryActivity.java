/*
 * Shows a two-pane category browser: the left list holds top-level categories, and the right list
 * holds the selected category's subcategories two per row, under a header of ads. Category data
 * comes from App.categoryResult, which CategoryLoadCallback fetches when it is absent.
 * setCategoryValues then selects position 0 and requests recommendations. A successful onResponse
 * prepends the recommended category, builds the header adapter and selects position 0 again, so
 * the right pane is built twice on first display.
 */
package com.draretra.xishop.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseItemActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CategoryBean;
import com.draretra.xishop.bean.CategoryResult;
import com.draretra.xishop.bean.SecondaryCategoryData;
import com.draretra.xishop.goods.GoodsListActivity;
import com.draretra.xishop.goods.SearchActivity;
import com.draretra.xishop.utils.EventTracker;

public class CategoryActivity extends BaseItemActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ApiRequests.ResultCallback {

    // 左右两个列表
    private ListView mCategoryListView;
    private ListView mSecondaryListView;
    private CategoryListAdapter mCategoryAdapter;
    private SecondaryCategoryAdapter mSecondaryCategoryAdapter;
    private LinearLayout mHeaderView;

    /**
     * Set on each left-side selection; onClick uses its name as the title when the tapped
     * subcategory is named 全部.
     */
    CategoryBean mSelectedCategory;

    /**
     * Stays null until a recommendation response succeeds; while null, mHeaderAdapter is null too,
     * and setHeaderVaules takes the branch without a header.
     */
    private CategoryResult mCategoryRecommendResultBean;
    // 推荐广告的Header适配器
    private CategoryHeaderAdapter mHeaderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        prepareView();
        // 分类数据尚未加载时先请求，否则直接显示
        if (App.categoryResult == null) {
            showProgress();
            getAppCategory();
        } else {
            setCategoryValues();
        }
    }

    private void prepareView() {
        mCategoryListView = (ListView) findViewById(R.id.category_list);
        mSecondaryListView = (ListView) findViewById(R.id.category_level_list);
        mCategoryListView.setOnItemClickListener(this);
        // 创建listView的头Header视图
        mHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.view_category_header, null);
        findViewById(R.id.search_edit).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        initStyle(findViewById(R.id.header_view), null);
    }

    // 初始化左右的两个列表
    final void setCategoryValues() {
        // The adapter keeps the shared App.categoryResult list itself, so rows added through
        // addCategory also land in that shared result.
        mCategoryAdapter = new CategoryListAdapter(this,
                App.categoryResult.categoryBeans);
        mCategoryListView.setAdapter(mCategoryAdapter);
        // 默认选中第一个分类
        onItemClick(null, null, 0, 0);
        // 请求推荐数据，结果在onResponse中处理
        ApiRequests.getCategoryRecommend(this);
    }

    // 赋值广告等Header相关布局，并显示二级分类。
    private void setHeaderVaules(int categoryId) {
        // Both branches attach mSecondaryCategoryAdapter, so onItemClick must create it before
        // calling here.
        if (mCategoryRecommendResultBean != null) {
            // The header is removed and re-added while the list has no adapter, the order older
            // ListView versions need for addHeaderView.
            mSecondaryListView.setAdapter(null);
            mSecondaryListView.removeHeaderView(mHeaderView);
            mHeaderView.removeAllViews();
            // The id must be set before getCount, because getCount reloads the ad list that
            // getView reads; a category with 2 ads gives headerCount 2 and two ad views stacked in
            // the header.
            mHeaderAdapter.setSelectedCategoryId(categoryId);
            int headerCount = mHeaderAdapter.getCount();
            // 这个视图中的广告数是动态的，根据所选商品类目进行
            for (int i = 0; i < headerCount; i++) {
                mHeaderView.addView(mHeaderAdapter.getView(i, null, null));
            }
            mSecondaryListView.addHeaderView(mHeaderView);
            mSecondaryListView.setAdapter(mSecondaryCategoryAdapter);
            mSecondaryListView.setSelection(0);
            mSecondaryCategoryAdapter.notifyDataSetChanged();
        } else {
            mSecondaryListView.setAdapter(mSecondaryCategoryAdapter);
            mSecondaryListView.setSelection(0);
            mSecondaryCategoryAdapter.notifyDataSetChanged();
        }
        EventTracker.onEvent(this, "category_level1");
        }


    private void getAppCategory() {
        showProgress();
        // The callback stores the result and calls setCategoryValues, or shows the failure view.
        ApiRequests.getAllCategories(new CategoryLoadCallback(this));
    }

    @Override
    public void onReload() {
        super.onReload();
        showProgress();
        getAppCategory();
    }

    // 点击左侧分类时的刷新
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Selection lives in the adapter; notifying redraws rows so only the new position gets the
        // selected colour and background.
        mCategoryAdapter.setSelectedPosition(position);
        mCategoryAdapter.notifyDataSetChanged();
        // 根据位置获取左侧分类的值
        mSelectedCategory = mCategoryAdapter.getSelectedCategory();
        // 左侧分类的子分类表的值
        mSecondaryCategoryAdapter = new SecondaryCategoryAdapter(this,
                mSelectedCategory.categoryDatas, this);
        // 按所选分类的id刷新Header
        setHeaderVaules(mSelectedCategory.id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 点击子分类的2个按钮
        if (id == R.id.left_click || id == R.id.right_click) {
            SecondaryCategoryData categoryData = (SecondaryCategoryData) v
                    .getTag();
            App.setChannelTag(categoryData.htag);
            Intent intent = new Intent(this, GoodsListActivity.class);
            intent.putExtra("cid", categoryData.id);
            // For 全部 the parent category's name becomes the title; with no selected category no
            // title extra is added.
            if (categoryData.name.equalsIgnoreCase("全部")) {
                if (mSelectedCategory != null) {
                    intent.putExtra("title", mSelectedCategory.name);
                }
            } else {
                intent.putExtra("title", categoryData.name);
            }
            // Passes the whole shared result, including any inserted recommended category.
            intent.putExtra("category", App.categoryResult);
            startActivity(intent);
            // 统计二级分类的点击
            EventTracker.onEvent(this, "category_level2",
                    categoryData.name);
            // 点击搜索框
        } else if (id == R.id.search_edit) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            EventTracker.onEvent(this, "category_search");
        } else if (id == R.id.back) {
            this.finish();
        }

    }

    // 推荐服务接口返回之后调用
    @Override
    public void onResponse(BaseResultBean result) {
        // On failure nothing changes: the recommended category and ad header just stay absent.
        if (result.isSuccess()) {
            // The cast assumes getCategoryRecommend always answers with a CategoryResult.
            mCategoryRecommendResultBean = (CategoryResult) result;
            // 将推荐分类加入左侧列表
            mCategoryAdapter.addCategory(mCategoryRecommendResultBean.getRecommendCategory());
            mCategoryAdapter.notifyDataSetChanged();
            // 广告Header的适配器
            mHeaderAdapter = new CategoryHeaderAdapter(this,
                    mCategoryRecommendResultBean);
            // Rebuilds the right pane, now with the header; after an insert, position 0 is the
            // recommended category.
            onItemClick(null, null, 0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
