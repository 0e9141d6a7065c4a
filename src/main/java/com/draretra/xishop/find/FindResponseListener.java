/*
 * Handles a goods-list response for the find fragment. It either replaces the held result or
 * appends the new page to it, then hands the list to the adapter. It switches pull-to-load-more on
 * the fragment's list view according to the result's size. On every response, success or failure,
 * it ends both the refresh and load-more indicators and clears the fragment's loading flag.
 */
package com.draretra.xishop.find;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GoodsFindResultBean;

class FindResponseListener implements ApiRequests.ResultCallback {

    final FindFragment fragment;

    FindResponseListener(FindFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            GoodsFindResultBean resultBean = (GoodsFindResultBean) result;
            fragment.listView.setPullLoadEnable(true);
            if (resultBean != null && resultBean.goodsBeans != null && resultBean.goodsBeans.size() > 0) {
                // Replace rather than append when nothing is held yet or a pull-to-refresh is
                // under way; any other page is a load-more and goes through append.
                if (fragment.resultBean == null || fragment.resultBean.goodsBeans == null||fragment.resultBean.goodsBeans.size()==0||fragment.listView.refreshing) {
                    fragment.resultBean = resultBean;
                    if (fragment.resultBean.getCount() == 0) {
                        fragment.showLoading();
                    } else if (fragment.resultBean.getCount() < 30) {
                        fragment.listView.setPullLoadEnable(false);
                    }
                    if (fragment.resultBean.getCount()>0){
                        // Caches the replaced result under the category id as a string, e.g. id 7
                        // gives the key "7".
                        fragment.resultBean.saveCache(fragment.getActivity(),fragment.category.id + "");
                    }

                } else {
                    fragment.resultBean.append(resultBean);

                }

                if (fragment.stateCallback != null) {
                    fragment.stateCallback.setPageState(fragment.pageState);
                }
                fragment.adapter.setGoods(fragment.resultBean.goodsBeans);
                fragment.adapter.notifyDataSetChanged();
            } else {
                // An empty page during a refresh only shows a toast; outside a refresh it marks
                // the end of the list, so load-more is disabled.
                if (fragment.listView.refreshing) {
                    App.showShortToast("已经最新");
                } else {
                    fragment.listView.setPullLoadEnable(false);
                }
            }
        } else {
            App.showShortToast(result.msg);

            // The failed view appears only when nothing has been shown yet, so items already on
            // screen stay visible.
            if (fragment.resultBean == null || fragment.resultBean.goodsBeans == null||fragment.resultBean.goodsBeans.size()==0) {
                fragment.showFailed();
            }
        }

        // Runs after both success and failure so the list is never left showing a spinner.
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        fragment.loading = false;

    }

}
