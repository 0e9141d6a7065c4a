/*
 * Pull-to-refresh restarts paging at page 1, shows the footer at full height and reloads through
 * the activity's sendRequest.
 */
package com.valvavia.cyvelix;

import com.cyvelix.view.RefreshListView;

class LookFeedBackRefreshListener implements RefreshListView.OnRefreshListener {

	final LookFeedBackActivity activity;
	LookFeedBackRefreshListener(LookFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// 数据读取
		activity.nextPage = 1;
		activity.footer.setPadding(0, 0, 0, 0);
		activity.sendRequest();
	}
	
}
