/*
 * Search screen. It requests hot keywords at creation and shows the cached set meanwhile, lists
 * past searches from SearchHistoryManager, and switches between history and hot keywords with a
 * radio tab. A tap on a history row or a hot keyword fills the box and calls doSearch, which
 * either resolves a link-like keyword through ApiRequests.getLinkGoods or opens GoodsListActivity
 * and records the keyword. The screen fades in on creation and fades out on back or on the action
 * button.
 */
package com.draretra.xishop.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.HotKeywordResultBean;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, ApiRequests.ResultCallback {

    KeywordHistoryAdapter mRecommendHistoryAdapter;

    ListView mRecommendListView;

    View mClearBtn;

    ListView mHistoryListView;

    private KeywordHistoryAdapter mHistoryAdapter;

    GridView mGridView;

    private HotKeywordAdapter mHotKeywordAdapter;

    HotKeywordResultBean mHotKeywordResultBean;
    
    private TextView mActionBtn;

    EditText mSearchEditText;

    RadioGroup mRadioGroup;

    private View mFooterClearView;

    /**
     * One watcher instance is kept so it can be removed and re-added around the programmatic text
     * changes in onClick.
     */
    private TextWatcher mTextWatcher = new SearchTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // onResponse uses mHotKeywordAdapter, which prepareView creates right after this call.
        ApiRequests.getHotKeywords(this);
        prepareView();
    }

    /*
     * 准备view
     */
    private void prepareView() {
        mRecommendListView = (ListView) findViewById(R.id.recommend_list);
        mRecommendListView.setOnItemClickListener(this);
        mRecommendHistoryAdapter = new KeywordHistoryAdapter(this);
        mRecommendListView.setAdapter(mRecommendHistoryAdapter);
        
        mClearBtn = findViewById(R.id.clear_keyword_btn);
        mClearBtn.setOnClickListener(this);
        
        mFooterClearView = LayoutInflater.from(this).inflate(
                R.layout.view_history_clear, null);
        mFooterClearView.findViewById(R.id.clear_history)
                .setOnClickListener(this);
        mHistoryListView = (ListView) findViewById(R.id.history_list);
        mHistoryListView.setOnItemClickListener(this);
        // The footer is added before setAdapter; on older Android versions addFooterView after
        // setAdapter throws.
        mHistoryListView.addFooterView(mFooterClearView);
        mHistoryAdapter = new KeywordHistoryAdapter(this);
        mHistoryAdapter.setMaxSize(10);
        mHistoryAdapter.setKeywords(SearchHistoryManager.getInstance()
                .getKeywordDatas());
        mHistoryListView.setAdapter(mHistoryAdapter);
        // INVISIBLE rather than GONE, so the clear footer keeps its space while the history is
        // empty.
        mFooterClearView.setVisibility(mHistoryAdapter.getCount() == 0 ? View.INVISIBLE
                : View.VISIBLE);

        mGridView = (GridView) findViewById(R.id.hot_grid);
        mHotKeywordAdapter = new HotKeywordAdapter(this, this);
        // The cached hot keywords stay shown until the fresh request answers; with no cache the
        // grid starts empty.
        mHotKeywordResultBean = (HotKeywordResultBean) new HotKeywordResultBean()
                .loadCache(this);
        if (mHotKeywordResultBean != null) {
            mHotKeywordAdapter.setKeywords(mHotKeywordResultBean.keywordBeans);
        }
        mGridView.setAdapter(mHotKeywordAdapter);

        mSearchEditText = (EditText) findViewById(R.id.search_edit);
        mSearchEditText.addTextChangedListener(mTextWatcher);
        mActionBtn = (TextView) findViewById(R.id.action_btn);
        mActionBtn.setOnClickListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.search_tab);
        mRadioGroup.setOnCheckedChangeListener(this);

        doInAnimation();

        mSearchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        initStyle(findViewById(R.id.header_view), null);
    }
    
    /**
     * 搜索事件
     * @param btnName 按钮名称
     */
    final void doSearch(String btnName) {
        App.setChannelTag("4.1.7");
        // Whitespace-only input trims to empty and only shows a toast.
        String keyword = mSearchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            App.showShortToast("请输入关键字");
        } else {
            hideSystemKeyBoard(mSearchEditText);

            // A keyword containing http or www, such as a pasted product URL, is resolved as a
            // link; anything else opens the goods list.
            if (isLink(keyword)) {
                searchLink(keyword);
            } else {
                Intent intent = new Intent(SearchActivity.this,
                        GoodsListActivity.class);
                // REORDER_TO_FRONT brings an existing GoodsListActivity in the task forward
                // instead of stacking another, so that instance receives the new keyword through
                // onNewIntent.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("keyword", keyword);
                intent.putExtra("title", keyword);
                startActivity(intent);
                
                // Only keyword searches are recorded; link searches never enter the history.
                reLoadHistory(keyword);                
            }
        }        
        
    }
    
    /**
     * Moves the keyword to the top of the history and persists it, refreshes the list and its
     * footer, then hides the recommendations and restores whichever tab is checked.
     */
    final void reLoadHistory(String keyword) {
        SearchHistoryManager.getInstance().addKeyword(keyword);
        SearchHistoryManager.getInstance().saveHistory(this);
        mHistoryAdapter.notifyDataSetChanged();
        mFooterClearView.setVisibility(mHistoryAdapter.getCount() == 0 ? View.INVISIBLE
                : View.VISIBLE);

        mRecommendListView.setVisibility(View.GONE);
        mRadioGroup.setVisibility(View.VISIBLE);
        int checkId = mRadioGroup.getCheckedRadioButtonId(); 
        // radio0 is the history tab; any other checked id shows the hot keyword grid, the same
        // rule as onCheckedChanged.
        mHistoryListView.setVisibility(checkId == R.id.radio0 ? View.VISIBLE : View.INVISIBLE);
        mGridView.setVisibility(checkId != R.id.radio0 ? View.VISIBLE : View.INVISIBLE);
    }    

    /**
     * 判断是否为连接
     * 
     * @param keyword 输入的关键字
     * @return 是否为连接
     */
    private boolean isLink(String keyword) {
        // A plain substring test, so text containing http or www anywhere, even inside a longer
        // word, counts as a link.
        return keyword.contains("http") || keyword.contains("www");
    }

    private void searchLink(String url) {
        showProgress();
        ApiRequests.getLinkGoods(url, new LinkResponseListener(this));
    }

    private void doInAnimation() {
        // Fades the content in over 300 ms; the exit fade in doOutAnimation is shorter at 200 ms.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(300);
        findViewById(R.id.search_content_view).startAnimation(animation);
    }

    private void doOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(200);
        findViewById(R.id.search_content_view).startAnimation(animation);
        // What happens after the fade-out ends is left to AnimationEndListener.
        animation.setAnimationListener(new AnimationEndListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key still goes to super, so the default back handling runs alongside the fade.
            doOutAnimation();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResponse(BaseResultBean res) {
        // A failed request changes nothing and leaves the cached keywords in place; a success is
        // saved as the cache for the next launch.
        if (res.isSuccess()) {
            mHotKeywordResultBean = (HotKeywordResultBean) res;
            mHotKeywordResultBean.saveCache(this);
            mHotKeywordAdapter.setKeywords(mHotKeywordResultBean.keywordBeans);
            mHotKeywordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The id checks must stay before the instanceof branch, because mActionBtn is itself a
        // TextView and would otherwise start a search.
        if (v.getId() == R.id.action_btn) {
            doOutAnimation();
        } else if (v.getId() == R.id.clear_history) {
            SearchHistoryManager.getInstance().clearKeywords();
            SearchHistoryManager.getInstance().saveHistory(this);
            mHistoryAdapter.notifyDataSetChanged();
            // Hidden directly, since the history list is now empty.
            mFooterClearView.setVisibility(View.INVISIBLE);
            mHistoryAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.clear_keyword_btn) {
        	// The watcher is detached while the text is cleared, so it does not react to this
        	// change, then reattached.
        	mSearchEditText.removeTextChangedListener(mTextWatcher);
            mSearchEditText.setText("");
            mSearchEditText.addTextChangedListener(mTextWatcher);
            v.setVisibility(View.GONE);
        } else if (v instanceof TextView) {
            String keyword = ((TextView) v).getText().toString().trim();
            mSearchEditText.removeTextChangedListener(mTextWatcher);
            mSearchEditText.setText(keyword);
            mSearchEditText.setSelection(keyword.length());
            mSearchEditText.addTextChangedListener(mTextWatcher);
            doSearch("search_hot");//点击了热门搜索
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // INVISIBLE keeps both views in the layout, so switching tabs does not shift it.
        mHistoryListView.setVisibility(checkedId == R.id.radio0 ? View.VISIBLE : View.INVISIBLE);
        mGridView.setVisibility(checkedId != R.id.radio0 ? View.VISIBLE : View.INVISIBLE);
    }
    
    public void hideSystemKeyBoard(View v) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token; flag 0 adds no extra conditions.
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Serves both the history and recommendation lists. Each row must contain a TextView with id
     * keyword, except the history's footer, which has its own clear button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view == mFooterClearView) {
            return;
        }
        // The row's keyword TextView supplies the text, trimmed before it fills the box.
        String keyword = ((TextView)view.findViewById(R.id.keyword)).getText().toString().trim();
        mSearchEditText.setText(keyword);
        mSearchEditText.setSelection(keyword.length());
        doSearch("search_history");//点击了搜所历史
    }
    
}
