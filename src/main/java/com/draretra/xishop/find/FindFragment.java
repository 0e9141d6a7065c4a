package com.draretra.xishop.find;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.CategoryBean;
import com.draretra.xishop.bean.GoodsFindResultBean;
import com.draretra.xishop.fragments.BaseFragment;
import com.huewu.pla.lib.XListView;

/**
 * The discover page: the goods of a category (all of them for id 0), newest first, on a waterfall
 * list. Scrolling to the bottom loads older goods, pulling down (or the page-state broadcast for
 * this page) newer ones. The host is told the page state once the page holds goods.
 */
public class FindFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Asks the page whose state is the int extra onpagestate_param to look for new goods.
     */
    public static final String ACTION_PAGE_STATE = "com.draretra.xishop.find.PAGE_STATE";

    private static final String TITLE_ARG = "title";
    private static final String PAGE_ARG = "page";

    /**
     * The host, told which page holds goods.
     */
    public interface OnPageStateListener {
        void setPageState(int pageState);
    }

    /**
     * This page's index, from the arguments.
     */
    int pageState;
    CategoryBean category;
    OnPageStateListener stateCallback;
    XListView listView;
    FindGoodsAdapter adapter;
    GoodsFindResultBean resultBean;
    boolean loading;
    private View failedView;
    private FindPageStateReceiver receiver;

    public static FindFragment newInstance(int page, String title) {
        FindFragment fragment = new FindFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_ARG, page);
        args.putString(TITLE_ARG, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnPageStateListener, otherwise attaching throws
        // ClassCastException.
        stateCallback = (OnPageStateListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the name comes from the arguments; the id keeps the CategoryBean default.
        category = new CategoryBean();
        if (getArguments() != null) {
            pageState = getArguments().getInt(PAGE_ARG);
            category.name = getArguments().getString(TITLE_ARG);
        }
        receiver = new FindPageStateReceiver(this);
        // Registered on the activity for the fragment's whole life; onDestroy unregisters it.
        getActivity().registerReceiver(receiver, new IntentFilter(ACTION_PAGE_STATE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find, container, false);
        listView = (XListView) rootView.findViewById(R.id.find_list);
        adapter = new FindGoodsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        failedView = rootView.findViewById(R.id.find_failed);
        rootView.findViewById(R.id.find_reload).setOnClickListener(new FindReloadListener(this));

        // The cached goods show at once and the first page replaces them.
        GoodsFindResultBean cached = (GoodsFindResultBean) new GoodsFindResultBean().loadCacheByKey(getActivity(), category.id + "");
        if (cached != null) {
            resultBean = cached;
            adapter.setGoods(cached.goodsBeans);
            adapter.notifyDataSetChanged();
            // Flagged as a refresh, matching the first page replacing the cached goods.
            listView.refreshing = true;
            // Page 1 of the goods listed up to now, in epoch seconds.
            loadGoods(1, 1, System.currentTimeMillis() / 1000);
        }
        // Without goods the list's bottom shows at once, which asks for the first page.
        listView.setOnScrollListener(new FindScrollListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Asks for a page of goods: orderType 1 for those listed up to lastTime (epoch seconds), 0 for
     * those listed after it. One request at a time.
     */
    void loadGoods(int page, int orderType, long lastTime) {
        // A call while a reply is pending is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        ApiRequests.getLastTimeGoods(category.id, orderType, page, lastTime, new FindResponseListener(this));
    }

    /**
     * Asks for the goods newer than the newest shown; they replace the list.
     */
    void refresh() {
        // Ends the pull-down spinner at once when the request would be dropped anyway.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        listView.refreshing = true;
        boolean empty = resultBean == null || resultBean.goodsBeans == null || resultBean.goodsBeans.isEmpty();
        // With no goods, lastTime 0 asks for everything; otherwise for goods newer than the first,
        // newest, item.
        loadGoods(1, 0, empty ? 0 : resultBean.goodsBeans.get(0).lastTime);
    }

    /**
     * The load-failed view's button: loads the first page again.
     */
    void reload() {
        failedView.setVisibility(View.GONE);
        // The same first request as for cached goods.
        loadGoods(1, 1, System.currentTimeMillis() / 1000);
    }

    @Override
    public void showFailed() {
        failedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        if (resultBean == null || resultBean.goodsBeans == null || resultBean.goodsBeans.isEmpty()) {
            loadGoods(1, 1, System.currentTimeMillis() / 1000);
        } else {
            // Asks from one second before the oldest shown goods so that item is not fetched
            // again; e.g. oldest lastTime 1700 asks for goods up to 1699.
            loadGoods(resultBean.page, 1, resultBean.goodsBeans.get(resultBean.goodsBeans.size() - 1).lastTime - 1);
        }
    }
}
