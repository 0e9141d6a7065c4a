/*
 * Runnable that ends the pull-to-refresh state of an AdCollectGoodsActivity list and redraws its
 * goods adapter; it touches views, so it must run on the UI thread.
 */
package com.draretra.xishop.goods;

class AdCollectRefreshTask implements Runnable {

    final AdCollectGoodsActivity activity;

    AdCollectRefreshTask(AdCollectGoodsActivity adCollectGoodsActivity)
    {
        activity = adCollectGoodsActivity;
    }

    @Override
    public void run()
    {
        activity.mPullToRefreshListView.onRefreshComplete();
        activity.mGoodsAdapter.notifyDataSetChanged();
    }
}
