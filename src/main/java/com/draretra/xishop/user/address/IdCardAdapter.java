/*
 * Lists ID cards for a list view, leaving out every card whose receiver name equals the current
 * filter name. The filtered list is rebuilt in getCount, and getCard reads that cached list, so
 * getCount must run before positions are read. Callers here call getCount before setAdapter. Each
 * row's detail button carries its card as the tag and shares one click listener.
 */
package com.draretra.xishop.user.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.IDCardBean;

import java.util.ArrayList;

public class IdCardAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<IDCardBean> filteredCards;

	private ArrayList<IDCardBean> idCards;

	/**
	 * Name of the cards to hide. A null value leaves out only cards whose name is null.
	 */
	private String filterName;

	private View.OnClickListener clickListener;

	public IdCardAdapter(Context context, ArrayList<IDCardBean> list,
			View.OnClickListener clickListener) {
		this.context = context;
		this.idCards = list;
		this.clickListener = clickListener;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	/**
	 * Example: cards named A, B and A with the filter A give a list of just B.
	 */
	private ArrayList<IDCardBean> filterCards() {
		ArrayList<IDCardBean> list = new ArrayList<IDCardBean>();
		for (IDCardBean idCard : idCards) {
			if (!TextUtils.equals(idCard.acceptName, filterName)) {
				list.add(idCard);
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		if (idCards == null) {
			return 0;
		} else {
			// Rebuilt on every count, so a new filter name takes effect at the next
			// notifyDataSetChanged.
			filteredCards = filterCards();
			return filteredCards.size();
		}
	}

	public IDCardBean getCard(int position) {
		return filteredCards.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.item_id, null);
		TextView nameView = (TextView) view.findViewById(R.id.id_name);
		TextView idnumView = (TextView) view.findViewById(R.id.id_num);
		TextView statusView = (TextView) view.findViewById(R.id.id_status);

		IDCardBean idCard = getCard(position);
		nameView.setText(idCard.acceptName);
		idnumView.setText(idCard.getDisplayNumber());
		statusView.setText(idCard.getStatusText());
		statusView.setTextColor(idCard.getStatusColor());
		View detailButton = view.findViewById(R.id.to_id_detail);

		// Only statuses other than 0 and 2 show the button and attach the card. For those two
		// statuses the button is invisible and takes no clicks.
		if (idCard.status != 0 && idCard.status != 2) {
			detailButton.setVisibility(View.VISIBLE);
			detailButton.setTag(idCard);
		} else {
			detailButton.setVisibility(View.INVISIBLE);
		}
		detailButton.setOnClickListener(clickListener);

		return view;
	}
}
