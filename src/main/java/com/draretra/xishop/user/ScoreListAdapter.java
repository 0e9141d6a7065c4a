/*
 * Adapts a list of ScoreBean records to item_score_list rows, each showing the detail text, the
 * time and the point change. Recycled row views are reused through a holder kept in the view tag.
 * The list passed in is held as given rather than copied, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.draretra.xishop.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.ScoreBean;

import java.util.ArrayList;

public class ScoreListAdapter extends BaseAdapter {

	private ArrayList<ScoreBean> beans;

	private Context context;


	public ScoreListAdapter(Context context, ArrayList<ScoreBean> beans){
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return beans == null ? 0 : beans.size();
	}

	public ScoreBean getScoreBean(int position) {
		return beans.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getScoreBean(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows have no stable ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		ScoreViewHolder holder = null;
		// convertView is null only when no recycled row is available. The layout is then inflated
		// and its TextViews are cached in a holder set as the tag, so later reuse skips
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_score_list, null);
			holder = new ScoreViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ScoreViewHolder) convertView.getTag();
		}

		ScoreBean bean = getScoreBean(position);

		holder.detail.setText(bean.modifyDetail);
		holder.time.setText(bean.datetime);
		// Appending an empty string makes setText receive text built from modifyPoint instead of a
		// raw number.
		holder.points.setText(bean.modifyPoint+"");
		return convertView;
	}

	/**
	 * Holds the three TextViews of one inflated score row.
	 */
	private static final class ScoreViewHolder {
		TextView detail, time, points;

		public ScoreViewHolder(View convertView) {
			detail = (TextView) convertView.findViewById(R.id.tvMsg);
			time = (TextView) convertView.findViewById(R.id.tvTime);
			points=(TextView) convertView.findViewById(R.id.tvNum);
		}
	}

}
