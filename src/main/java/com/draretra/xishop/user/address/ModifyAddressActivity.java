/*
 * Fills the form from the given address, or leaves it empty to add one, and loads the province,
 * city and district tree from a raw JSON resource. Area choice runs as a chain of dialogs writing
 * into mChosenAreas, whose names are shown in mAreaView. Watchers and callbacks for the add mode
 * or for the change mode are picked in onCreate by whether an address was given, and each is
 * handed this activity. Saving checks the fields, then sends the mobile for checking with a
 * callback that holds the values to save.
 */
package com.draretra.xishop.user.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.bean.AreaBean;
import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.AddressBean;
import com.draretra.xishop.bean.IDCardBean;
import com.draretra.xishop.bean.MyIDListResultBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Adds an address, or changes the one given in the extra "address": the receiver, the mobile, the
 * area and the street. The receiver's ID card is matched by name: the matching card is shown, or
 * "add ID card" when there is none, and the other saved cards are listed to pick a receiver from.
 * The mobile is checked first, then the address is saved; RESULT_OK tells the caller.
 */
public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Request code of the ID card editor; any RESULT_OK from it reloads the card list.
	 */
	private static final int REQUEST_ID_CARD = 2;

	/**
	 * Static, so it is shared by every instance of this screen and outlives each one; onCreate
	 * resets it to null before loading cards.
	 */
	static MyIDListResultBean mIdListResultBean;

	IdCardAdapter mIdAdapter;
	ListView mIDListView;
	EditText mAcceptName;
	EditText mAddress;
	TextWatcher mTextWatcher;

	private EditText mMobile;
	private TextView mAreaView;
	private AddressBean mAddressBean;
	/**
	 * The receiver's matching card, set by showIDItem; save sends its number with a new address,
	 * or an empty string when none is set.
	 */
	private IDCardBean mIdCard;

	/** The areas to choose from (res/raw/areas), and the province, city and area chosen. */
	ArrayList<AreaBean> mAreas;
	/**
	 * Index 0 is the province, 1 the city, 2 the district; a null entry means that level and every
	 * deeper one are unchosen.
	 */
	final AreaBean[] mChosenAreas = new AreaBean[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_address);
		// A missing extra means add mode; the null test on mAddressBean later decides the title,
		// the helpers, the card callback and the save path.
		mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");
		initHeader(findViewById(R.id.header_view), mAddressBean == null ? "新增收货地址" : "修改收货地址",
				null, null, null);
		mAcceptName = (EditText) findViewById(R.id.address_name);
		mMobile = (EditText) findViewById(R.id.address_mobile);
		mAreaView = (TextView) findViewById(R.id.address_area);
		mAddress = (EditText) findViewById(R.id.address_detail);
		mIDListView = (ListView) findViewById(R.id.id_list);
		mIDListView.setOnItemClickListener(this);
		mAreaView.setOnClickListener(this);
		findViewById(R.id.add_id).setOnClickListener(this);
		findViewById(R.id.to_id_detail).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		mAreas = loadAreas();

		if (mAddressBean != null) {
			mAcceptName.setText(mAddressBean.acceptName);
			mMobile.setText(mAddressBean.mobile);
			mAddress.setText(mAddressBean.address);
			// Rebuilds the chosen chain from the saved names: each level is searched among the
			// children of the area found before, and a name not found stops the walk. For example,
			// a known province with an unknown city gives {province, null, null}, so save asks for
			// an area again.
			ArrayList<AreaBean> level = mAreas;
			String[] names = { mAddressBean.provinceName, mAddressBean.cityName, mAddressBean.areaName };
			for (int i = 0; i < 3 && level != null; i++) {
				mChosenAreas[i] = findArea(level, names[i]);
				level = mChosenAreas[i] == null ? null : mChosenAreas[i].childAreas;
			}
			// The stored address text is shown as it is, even if the walk above could not match
			// every level.
			mAreaView.setText(mAddressBean.getAddressInfo());
		}

		// The add screen's and the change screen's helpers do the same jobs.
		mIdListResultBean = null;
		if (mAddressBean == null) {
			mAcceptName.addTextChangedListener(new IdSearchWatcher(this));
			mTextWatcher = new AddressTextWatcher(this);
		} else {
			mAcceptName.addTextChangedListener(new AcceptNameTextWatcher(this));
			mTextWatcher = new ModifyAddressTextWatcher(this);
		}
		mAddress.addTextChangedListener(mTextWatcher);
		// Cards are requested after the watchers are attached, with the callback that matches the
		// mode.
		loadIdCards();
	}

	private void loadIdCards() {
		ApiRequests.getMyIdList(mAddressBean == null ? new IdListCallback(this)
				: new ModifyAddressIdCallback(this));
	}

	/**
	 * Reads the whole resource as one string: the \A delimiter matches only at the start of input,
	 * so next() returns everything. An empty resource, a read error or bad JSON is printed and
	 * yields an empty list, and the area dialog then offers nothing.
	 */
	private ArrayList<AreaBean> loadAreas() {
		try {
			InputStream in = getResources().openRawResource(R.raw.areas);
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return toAreas(new JSONArray(text));
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<AreaBean>();
		}
	}

	/**
	 * Builds the tree recursively. A node without a children array gets null from optJSONArray,
	 * which the loop's null test turns into an empty list, so childAreas built here is never null.
	 * A missing id or name throws and ends the whole load.
	 */
	private static ArrayList<AreaBean> toAreas(JSONArray array) throws JSONException {
		ArrayList<AreaBean> areas = new ArrayList<AreaBean>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			AreaBean area = new AreaBean();
			area.areaId = json.getInt("id");
			area.name = json.getString("name");
			area.childAreas = toAreas(json.optJSONArray("children"));
			areas.add(area);
		}
		return areas;
	}

	/**
	 * Linear search by exact name; TextUtils.equals also matches two nulls, and when names repeat
	 * the first match wins.
	 */
	private static AreaBean findArea(ArrayList<AreaBean> areas, String name) {
		for (AreaBean area : areas) {
			if (TextUtils.equals(area.name, name)) {
				return area;
			}
		}
		return null;
	}

	/**
	 * Offers the areas of one level: 0 the provinces, then the cities and the districts of the
	 * one chosen before.
	 */
	final void chooseArea(int level) {
		// Level 0 uses the full list; a deeper level needs the level above already chosen. That
		// holds when the call comes from onClick with 0 or from AreaChoiceListener, which stores a
		// level before asking for the next.
		ArrayList<AreaBean> areas = level == 0 ? mAreas : mChosenAreas[level - 1].childAreas;
		String[] names = new String[areas.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = areas.get(i).name;
		}
		// Each pick goes to a new AreaChoiceListener for this level and this list.
		new AlertDialog.Builder(this).setTitle("选择所在地区")
				.setItems(names, new AreaChoiceListener(this, areas, level)).show();
	}

	/**
	 * Joins the chosen names with single spaces, skipping nulls; for example {A, B, null} shows "A
	 * B".
	 */
	final void showChosenArea() {
		StringBuilder text = new StringBuilder();
		for (AreaBean area : mChosenAreas) {
			if (area != null) {
				text.append(text.length() > 0 ? " " : "").append(area.name);
			}
		}
		mAreaView.setText(text);
	}

	/**
	 * Shows the receiver's ID card in place of "add ID card".
	 */
	final void showIDItem(IDCardBean card) {
		// Keeping the card here is what gives a new address its ID number in save.
		mIdCard = card;
		findViewById(R.id.add_id).setVisibility(View.GONE);
		View item = findViewById(R.id.id_item);
		item.setVisibility(View.VISIBLE);
		((TextView) item.findViewById(R.id.id_name)).setText(card.acceptName);
		((TextView) item.findViewById(R.id.id_num)).setText(card.getDisplayNumber());
		TextView status = (TextView) item.findViewById(R.id.id_status);
		status.setText(card.getStatusText());
		status.setTextColor(card.getStatusColor());
		View detail = item.findViewById(R.id.to_id_detail);
		detail.setTag(card);
		// The detail link appears only for statuses other than 0 and 2, and INVISIBLE keeps its
		// space. The card is kept as its tag, which onClick uses to reopen that card.
		detail.setVisibility(card.status != 0 && card.status != 2 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the card's name is copied into the receiver field; the card itself is not stored
		// here.
		mAcceptName.setText(mIdAdapter.getCard(position).acceptName);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.address_area) {
			chooseArea(0);
		} else if (v.getId() == R.id.save) {
			save();
		} else if (v.getId() == R.id.add_id) {
			// A new card needs the receiver's name, the only value it is created with before the
			// editor opens.
			String name = mAcceptName.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				App.showShortToast("请输入收货人姓名");
				return;
			}
			IDCardBean card = new IDCardBean();
			card.acceptName = name;
			openIdCard(card);
		} else if (v.getTag() instanceof IDCardBean) {
			// to_id_detail of the card shown or of a listed card
			openIdCard((IDCardBean) v.getTag());
		}
	}

	private void openIdCard(IDCardBean card) {
		Intent intent = new Intent(this, ModifyIDActivity.class);
		intent.putExtra("id_card", card);
		startActivityForResult(intent, REQUEST_ID_CARD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ID_CARD && resultCode == RESULT_OK) {
			// Reloads so that a card added or changed in the editor shows up, using the callback
			// for the current mode.
			loadIdCards();
		}
	}

	private void save() {
		String name = mAcceptName.getText().toString().trim();
		String mobile = mMobile.getText().toString().trim();
		String detail = mAddress.getText().toString().trim();
		// Checks in form order and reports only the first missing item; the area counts as chosen
		// only when the district at index 2 is set.
		if (TextUtils.isEmpty(name)) {
			App.showShortToast("请输入收货人姓名");
		} else if (TextUtils.isEmpty(mobile)) {
			App.showShortToast("请输入手机号码");
		} else if (mChosenAreas[2] == null) {
			App.showShortToast("请选择所在地区");
		} else if (TextUtils.isEmpty(detail)) {
			App.showShortToast("请输入详细地址");
		} else {
			showProgress();
			// Both paths check the mobile with the server first; the callback keeps the strings
			// read here, so edits made while it waits do not change what is saved.
			if (mAddressBean == null) {
				ApiRequests.validMobileNum(mobile, new CreateAddressCallback(this, name,
						mIdCard == null ? "" : mIdCard.number, mobile, detail));
			} else {
				ApiRequests.validMobileNum(mobile, new ModifyAddressCallback(this, name, mobile,
						mAreaView.getText().toString(), detail));
			}
		}
	}

	/**
	 * Saves the new address once its mobile is checked (the ID card goes with the receiver's name).
	 */
	final void createAddress(String name, String idNo, String mobile, String detail) {
		// Indexes 0 to 2 are read without null tests. This relies on save going on only when index
		// 2 is set, and a district is never chosen without its province and city. A new address is
		// sent with no number, an empty zip and as not default.
		ApiRequests.addAddress(null, name, mobile, detail, mChosenAreas[0].areaId,
				mChosenAreas[1].areaId, mChosenAreas[2].areaId, "", false,
				new CreateAddressSuccessCallback(this));
	}

	/**
	 * Saves the changed address once its mobile is checked; area is the chosen area's text.
	 */
	final void modifyAddress(String name, String mobile, String area, String detail) {
		// Sends the stored address number, zip and default flag, so a change keeps the address's
		// default status.
		ApiRequests.addAddress(mAddressBean.addressNo, name, mobile, detail, mChosenAreas[0].areaId,
				mChosenAreas[1].areaId, mChosenAreas[2].areaId, mAddressBean.zip,
				mAddressBean.isDefault, new AddAddressCallback(this));
	}
}
