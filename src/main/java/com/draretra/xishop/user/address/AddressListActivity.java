/*
 * Fetches the user's addresses and puts them into a new AddressAdapter on each success, reloading
 * whenever the edit screen returns RESULT_OK. The select extra chooses between two modes. In
 * select mode a tap returns the address and ends the screen; otherwise it opens
 * ModifyAddressActivity. A long tap opens a two-item dialog whose choice goes to a
 * DefaultAddressDialogListener holding the tapped address. setDefaultAddress and delAddress start
 * the matching requests.
 */
package com.draretra.xishop.user.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.AddressBean;
import com.draretra.xishop.bean.AddressListResultBean;
import com.draretra.xishop.bean.BaseResultBean;

/**
 * The user's addresses: a tap changes one (or, with the extra "select", picks it and returns it
 * under "address"), a long tap offers to make it the default or delete it, and "新增" adds one.
 */
public class AddressListActivity extends BaseActivity implements ApiRequests.ResultCallback,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

	/**
	 * One request code for both adding and changing; either result reloads the whole list.
	 */
	private static final int REQUEST_EDIT = 1;

	/**
	 * Replaced by a new adapter on every successful load rather than updated in place.
	 */
	AddressAdapter mAddressAdapter;

	private ListView mListView;

	private boolean mSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		mSelect = getIntent().getBooleanExtra("select", false);
		initHeader(findViewById(R.id.header_view), mSelect ? "选择收货地址" : "收货地址", "新增", null, this);
		mListView = (ListView) findViewById(R.id.address_list);
		mListView.setEmptyView(findViewById(R.id.address_empty));
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		loadAddresses();
	}

	private void loadAddresses() {
		showProgress();
		// Needs a logged-in user, since App.loginResult is read without a check.
		ApiRequests.getAddressList(App.loginResult.userName, null, this);
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// Dismissed before the result check, so the progress closes on failure too; a failure
		// shows the server's message and keeps the old list.
		dismissProgress();
		if (result.isSuccess()) {
			mAddressAdapter = new AddressAdapter(this, ((AddressListResultBean) result).getAddresses());
			mListView.setAdapter(mAddressAdapter);
		} else {
			App.showShortToast(result.msg);
		}
	}

	@Override
	public void onClick(View v) {
		// The header is the only view given this listener here, so no id check is made; the edit
		// screen gets no address and opens in add mode.
		startActivityForResult(new Intent(this, ModifyAddressActivity.class), REQUEST_EDIT);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressBean address = mAddressAdapter.getAddress(position);
		// In select mode the address is returned without opening the editor; CreateOrderActivity
		// reads it under the same "address" key.
		if (mSelect) {
			Intent data = new Intent();
			data.putExtra("address", address);
			setResult(RESULT_OK, data);
			finish();
		} else {
			Intent intent = new Intent(this, ModifyAddressActivity.class);
			intent.putExtra("address", address);
			startActivityForResult(intent, REQUEST_EDIT);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(this).setItems(new String[] { "设为默认地址", "删除" },
				new DefaultAddressDialogListener(this, mAddressAdapter.getAddress(position))).show();
		// Returning true consumes the long tap, so no ordinary item click follows it.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			loadAddresses();
		}
	}

	/**
	 * The tapped bean goes to the callback along with the activity, so the answer can be applied
	 * to that address.
	 */
	final void setDefaultAddress(AddressBean bean) {
		showProgress();
		ApiRequests.setDefaultAddress(bean.addressNo, new SetDefaultCallback(this, bean));
	}

	final void delAddress(AddressBean bean) {
		showProgress();
		ApiRequests.deleteAddress(bean.addressNo, new DeleteAddressCallback(this, bean));
	}
}
