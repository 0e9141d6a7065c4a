/*
 * Feeds a list view with address rows from the list given at construction. The adapter keeps that
 * same list and edits it in place. markDefault and removeAddress change the list by address
 * number, and callers then call notifyDataSetChanged so getView redraws. Each row shows the
 * receiver, the address text, a default flag, a check status with its colour, and a phone number.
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
import com.draretra.xishop.bean.AddressBean;
import com.draretra.xishop.bean.IDCardBean;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AddressBean> addressList;

	public AddressAdapter(Context context, ArrayList<AddressBean> list) {
		this.context = context;
		this.addressList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return addressList == null ? 0 : addressList.size();
	}

	/**
	 * Makes every entry whose number matches the default and clears all others. TextUtils.equals
	 * is null-safe, so a null number matches entries whose number is null, and duplicate numbers
	 * all become default.
	 */
	public void markDefault(String addressNo) {
		if (addressList != null) {
			for (AddressBean address : addressList) {
				if (TextUtils.equals(address.addressNo, addressNo)) {
					address.isDefault = true;
				} else {
					address.isDefault = false;
				}
			}
		}
	}

	public void removeAddress(String addressNo) {
		if (addressList != null) {
			for (AddressBean address : addressList) {
				if (TextUtils.equals(address.addressNo, addressNo)) {
					// The break right after remove ends the for-each before its iterator steps
					// over the changed list. Only the first match is removed.
					addressList.remove(address);
					break;
				}
			}
		}
	}

	public AddressBean getAddress(int position) {
		return addressList.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getAddress(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row carries its holder as the tag, so the child views are looked up only once
		// per row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_address, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AddressBean address = getAddress(position);
		viewHolder.acceptNameView.setText(address.acceptName);
		viewHolder.addressInfoView.setText(address.getAddressInfo());
		if (address.isDefault) {
			viewHolder.defaultFlagView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the flag's space, so text in rows with and without
			// the flag lines up.
			viewHolder.defaultFlagView.setVisibility(View.INVISIBLE);
		}
		viewHolder.statusView.setText(IDCardBean
				.getStatusText(address.checkStatus));
		viewHolder.statusView.setTextColor(IDCardBean
				.getStatusColor(address.checkStatus));

		// The mobile number wins; the landline is shown only when the mobile number is null or
		// empty.
		if (!TextUtils.isEmpty(address.mobile)) {
			viewHolder.telView.setText(address.mobile);
		} else {
			viewHolder.telView.setText(address.telphone);
		}

		viewHolder.addressView.setText(address.address);
		return convertView;
	}

	private static final class ViewHolder {
		TextView acceptNameView;
		TextView statusView;
		TextView telView;
		TextView addressInfoView;
		TextView addressView;
		View defaultFlagView;

		public ViewHolder(View view) {
			acceptNameView = (TextView) view.findViewById(R.id.accept_name);
			statusView = (TextView) view.findViewById(R.id.status);
			telView = (TextView) view.findViewById(R.id.tel);
			addressInfoView = (TextView) view.findViewById(R.id.address_info);
			addressView = (TextView) view.findViewById(R.id.address);
			defaultFlagView = view.findViewById(R.id.default_flag);
		}
	}
}
