/*
 * Shows a two-level category browser: a left list of primary categories and a right list of
 * secondary categories for the selected one. The primary list comes from the shared
 * App.categoryResult, or from a network request when that cache is empty. A separate recommend
 * request later adds a recommended primary entry and a header block above the secondary list.
 * Every path that changes the selection goes through onItemClick, which then rebuilds the right
 * list via updateLevelList.
 */
package com.draretra.xishop.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CategoryBean;
import com.draretra.xishop.bean.CategoryResult;
import com.draretra.xishop.bean.SecondaryCategoryData;
import com.draretra.xishop.category.CategoryHeaderAdapter;
import com.draretra.xishop.category.CategoryListAdapter;
import com.draretra.xishop.category.SecondaryCategoryAdapter;
import com.draretra.xishop.goods.GoodsListActivity;
import com.draretra.xishop.goods.SearchActivity;
import com.draretra.xishop.utils.EventTracker;

public class CategoryFragment extends BaseItemFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		ApiRequests.ResultCallback {
	private static final String TITLE_ARG = "title";
	private static final String PAGE_ARG = "page";
	private String title;
	private int pageIndex;

	private ListView categoryList;
	private LinearLayout headerView;
	private CategoryListAdapter primaryAdapter;
	private CategoryHeaderAdapter headerAdapter;
	private SecondaryCategoryAdapter secondaryAdapter;
	/**
	 * Holds only the recommend response and stays null until onResponse succeeds; updateLevelList
	 * uses that null check to decide whether a header block can be built.
	 */
	private CategoryResult categoryResult;
	private ListView levelList;
	private View rootView;

	public CategoryFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param page page index.
	 * @param title page title.
	 * @return A new instance of fragment CategoryFragment.
	 */
	public static CategoryFragment newInstance(int page, String title) {
		CategoryFragment fragment = new CategoryFragment();
		Bundle args = new Bundle();
		args.putInt(PAGE_ARG, page);
		args.putString(TITLE_ARG, title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			pageIndex = getArguments().getInt(PAGE_ARG);
			title = getArguments().getString(TITLE_ARG);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_category,
				container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// App.categoryResult is an app-wide cache, so a fragment created after a successful load
		// skips the category request entirely.
		if (App.categoryResult == null) {
			requestCategories();
		} else {
			setupCategories();
		}
	}

	final void setupCategories() {
		primaryAdapter =
				new CategoryListAdapter(getActivity(), App.categoryResult.categoryBeans);
		categoryList.setAdapter(primaryAdapter);
		// Selects the first primary category programmatically; passing null views works because
		// onItemClick only reads the position.
		onItemClick(null, null, 0, 0);
		// Issued only after primaryAdapter exists, because onResponse adds the recommended
		// category to that adapter.
		ApiRequests.getCategoryRecommend(this);
	}

	private void requestCategories() {
		ApiRequests.getAllCategories(new CategoryResponseListener(this));
	}

	private void initViews() {
		categoryList = (ListView) rootView.findViewById(R.id.category_list);
		levelList = (ListView) rootView.findViewById(R.id.category_level_list);
		categoryList.setOnItemClickListener(this);

		// Inflated once with no parent and reused for every selection, with its children rebuilt
		// in updateLevelList.
		headerView = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.view_category_header, null);
		rootView.findViewById(R.id.search_edit).setOnClickListener(this);
		rootView.findViewById(R.id.back).setOnClickListener(this);
		onTitleBarReady(rootView.findViewById(R.id.header_view), null);
	}

	// 选择一级商品类型
	CategoryBean selectedCategory;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Requires primaryAdapter to be set, which setupCategories does before its first call
		// here.
		primaryAdapter.setSelectedPosition(position);
		primaryAdapter.notifyDataSetChanged();
		selectedCategory = primaryAdapter.getSelectedCategory();
		// A fresh adapter is built on every selection, with this fragment as its click listener,
		// so taps on its row cells reach onClick.
		secondaryAdapter = new SecondaryCategoryAdapter(getActivity(), selectedCategory.categoryDatas, this);
		updateLevelList(selectedCategory.id);
	}

	private void updateLevelList(int categoryId) {
		if (categoryResult != null) {
			// The adapter is detached before the header is swapped because older ListView versions
			// accept new header views only while no adapter is set.
			levelList.setAdapter(null);
			levelList.removeHeaderView(headerView);
			headerView.removeAllViews();
			headerAdapter.setSelectedCategoryId(categoryId);
			// Header rows are created eagerly, one child view per headerAdapter position; for
			// example, a count of 3 gives three stacked views.
			for (int i = 0, count = headerAdapter.getCount(); i < count; i++) {
				headerView.addView(headerAdapter.getView(i, null, null));
			}
			levelList.addHeaderView(headerView);
			levelList.setAdapter(secondaryAdapter);
			levelList.setSelection(0);
			secondaryAdapter.notifyDataSetChanged();
		} else {
			levelList.setAdapter(secondaryAdapter);
			levelList.setSelection(0);
			secondaryAdapter.notifyDataSetChanged();
		}
		EventTracker.onEvent(getActivity(), "category_level1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_click:
			case R.id.right_click:
				// The tapped cell's tag must hold a SecondaryCategoryData, otherwise this cast
				// throws.
				SecondaryCategoryData data = (SecondaryCategoryData) v.getTag();
				App.setHtag(data.htag);
				System.out.println("二级分类的htag为:"+data.htag);
				Intent intent = new Intent(getActivity(), GoodsListActivity.class);
				intent.putExtra("cid", data.id);
				// The catch-all entry is titled with the selected primary category's name; if none
				// is selected, no title extra is sent.
				if (data.name.equalsIgnoreCase("全部")) {
					if (selectedCategory != null) {
						intent.putExtra("title", selectedCategory.name);
					}
				} else {
					intent.putExtra("title", data.name);
				}
				// Passes the shared category tree so the goods list can offer the same categories.
				intent.putExtra("category", App.categoryResult);
				startActivity(intent);
				EventTracker.onEvent(getActivity(), "category_level2", data.name);
				break;
			case R.id.search_edit:
				Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
				searchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(searchIntent);
				EventTracker.onEvent(getActivity(), "category_search");
				break;
			case R.id.back:
				// The page's back does what the back key does on the main screen.
				getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
		}
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// Failed responses are ignored, so the page stays without the recommended entry and
		// header.
		if (result.isSuccess()) {
			categoryResult = (CategoryResult) result;
			primaryAdapter.addCategory(categoryResult.getRecommendCategory());
			primaryAdapter.notifyDataSetChanged();
			headerAdapter = new CategoryHeaderAdapter(getActivity(), categoryResult);
			// Reselects position 0 now that categoryResult is set, so updateLevelList takes the
			// header-building branch.
			onItemClick(null, null, 0, 0);
		}
	}
}
