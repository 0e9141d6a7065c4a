/*
 * Binds each progress step to a row showing its content and time in list order, reusing recycled
 * rows.
 */
package com.draretra.xishop.user.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.OrderProgressBean;

import java.util.ArrayList;

/**
 * The steps of an order's progress, newest first: what happened and when.
 */
public class OrderProgressAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<OrderProgressBean> steps;

	public OrderProgressAdapter(Context context, ArrayList<OrderProgressBean> steps) {
		this.context = context;
		this.steps = steps;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so an answer without steps shows no rows instead of
		// failing.
		return steps == null ? 0 : steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since steps carry none of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; both texts are set on every call, so no earlier
		// step's values remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_progress, null);
		}
		OrderProgressBean step = steps.get(position);
		((TextView) convertView.findViewById(R.id.progress_content)).setText(step.content);
		((TextView) convertView.findViewById(R.id.progress_time)).setText(step.time);
		return convertView;
	}
}
