/*
 * Stand-in for com.stay.pull.lib (a pull-to-refresh list library that no registry serves): told
 * when the list wants its next page.
 */
package com.stay.pull.lib;

public interface OnLoadMoreListener {
	void onLoadMore();
}
