/*
 * The user profile tab. It shows login state, user name, avatar, order counts, points and a
 * price-drop count, and sends taps on to login, registration, orders, address, favourites,
 * coupons, points, sharing, help and settings. Screens that need a user first check
 * App.loginResult and open login when it is null. Changing the avatar is a chain of activity
 * results: camera or gallery, then the crop screen, then an upload whose reply saves the URL and
 * loads the image into headBitmap. onResume refreshes user info each time, and the order counts it
 * requests come back to this class's onResponse.
 */
package com.draretra.xishop.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderNumsResultBean;
import com.draretra.xishop.user.CouponListActivity;
import com.draretra.xishop.user.CouponStatus;
import com.draretra.xishop.user.CroppedActvity;
import com.draretra.xishop.user.LoginActivity;
import com.draretra.xishop.user.RegisterActivity;
import com.draretra.xishop.user.ScoreListActivity;
import com.draretra.xishop.user.SettingsActivity;
import com.draretra.xishop.user.StoreListActivity;
import com.draretra.xishop.user.ViewXipinActivity;
import com.draretra.xishop.user.address.AddressListActivity;
import com.draretra.xishop.user.order.OrderListActivity;
import com.draretra.xishop.share.ShareDialog;
import com.draretra.xishop.utils.EventTracker;
import com.draretra.xishop.utils.PrefsUtils;
import com.cyvelix.model.CYVELIXConfig;
import com.luminous.pick.CustomGalleryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;

public class MeFragment extends BaseItemFragment implements View.OnClickListener, ApiRequests.ResultCallback {
	/**
	 * Used by both the resume-time head load and the post-upload load. A missing, empty or failed
	 * image shows the default avatar, and images are cached in memory and on disk.
	 */
	DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.user_logo_default_logined)
			.showImageForEmptyUri(R.drawable.user_logo_default_logined)
			.showImageOnFail(R.drawable.user_logo_default_logined)
			.cacheInMemory().cacheOnDisc().build();

	private static final String ARG_PAGE = "page";
	private static final String ARG_TITLE = "title";
	private int page;
	private String title;

	/**
	 * Package-visible, unlike the other request codes, so other classes in this package can use
	 * it.
	 */
	static final int REQUEST_PICK_IMAGE = 1001;
	private static final int REQUEST_CAPTURE = 1002;
	private static final int REQUEST_CROP = 1003;
	private TextView unpaymentNumView, unreceiveNumView;
	private TextView pointView;
	private TextView saveNumView;
	private View tipsView;
	/**
	 * Target file of the current camera capture. The capture result is checked against it, so it
	 * is saved with the instance state.
	 */
	private String imagePath;
	/**
	 * Bitmap shown in the head view after an upload. AvatarLoadListener recycles the old one
	 * before replacing it.
	 */
	Bitmap headBitmap;
	/**
	 * Inflated layout. Listeners in this package look views up through it, so it must be set
	 * before their callbacks run.
	 */
	View rootView;

	/**
	 * Page and title go into a Bundle so that the platform can recreate the fragment with the same
	 * values.
	 */
	public static MeFragment newInstance(int page, String title) {
		MeFragment fragment = new MeFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		args.putString(ARG_TITLE, title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			page = getArguments().getInt(ARG_PAGE);
			title = getArguments().getString(ARG_TITLE);
		}
		// The camera's target path comes back when the page was rebuilt while the camera was open.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("image_path");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved even when null. onCreate reads it back only when a saved state exists.
		outState.putString("image_path", imagePath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews reads rootView, so rootView is assigned before the call.
		rootView = inflater.inflate(R.layout.activity_user, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Wires the entries that are always shown to this click handler and fills the price-drop
	 * label. Login-dependent content is set later by refreshUserInfo on resume.
	 */
	private void initViews() {
		rootView.findViewById(R.id.login_btn).setOnClickListener(this);
		rootView.findViewById(R.id.user_settings).setOnClickListener(this);
		rootView.findViewById(R.id.user_address).setOnClickListener(this);
		rootView.findViewById(R.id.user_coupon).setOnClickListener(this);
		rootView.findViewById(R.id.user_score).setOnClickListener(this);
		rootView.findViewById(R.id.user_head).setOnClickListener(this);
		rootView.findViewById(R.id.user_store).setOnClickListener(this);
		rootView.findViewById(R.id.user_share_app).setOnClickListener(this);
		rootView.findViewById(R.id.user_view_app).setOnClickListener(this);
		// The help centre of the help-desk SDK (openKf5Support), shown on this form of the page.
		rootView.findViewById(R.id.user_help).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.user_help).setOnClickListener(this);

		unpaymentNumView = (TextView) rootView.findViewById(R.id.unpayment_num);
		unreceiveNumView = (TextView) rootView.findViewById(R.id.unreceive_num);
		saveNumView = (TextView) rootView.findViewById(R.id.tvSaveNum);
		pointView = (TextView) rootView.findViewById(R.id.tvPoint);
		tipsView = rootView.findViewById(R.id.tips);
		rootView.findViewById(R.id.register_btn).setOnClickListener(this);

		// With a count of zero or less the label is cleared, so no "0件降价" text is shown.
		if (App.priceDropCount > 0) {
			// For example, priceDropCount 12 gives "12件降价" of length 5, and the span covers indexes 0 to
			// 2, the digits only.
			SpannableStringBuilder builder = new SpannableStringBuilder(App.priceDropCount + "件降价");
			// highlight the number, not the trailing three-character suffix
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_red)), 0, builder.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			saveNumView.setText(builder);
		} else {
			saveNumView.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		// The order_all, unpayment and paymented ids get this listener in refreshUserInfo, not in
		// initViews.
		switch (view.getId()) {
		case R.id.register_btn:
			startActivity(new Intent(getActivity(), RegisterActivity.class));
			break;
		case R.id.login_btn:
			startActivity(new Intent(getActivity(), LoginActivity.class));
			EventTracker.onEvent(getActivity(), "user_login");
			break;
		case R.id.user_head:
			showAvatarDialog();
			break;
		case R.id.order_all:
			EventTracker.onEvent(getActivity(), "user_orders", "全部订单");
			openOrderList(CouponStatus.UNUSED, "全部订单");
			break;
		case R.id.unpayment:
			EventTracker.onEvent(getActivity(), "user_orders", "待付款订单");
			openOrderList(CouponStatus.USED, "待付款订单");
			break;
		case R.id.paymented:
			EventTracker.onEvent(getActivity(), "user_orders", "待收获订单");
			openOrderList(CouponStatus.EXPIRED, "待收货订单");
			break;
		case R.id.user_address:
			EventTracker.onEvent(getActivity(), "user_addr",
					App.loginResult == null ? "未登录" : "已登录");
			if (App.loginResult == null) {
				App.showShortToastById(R.string.unlogin_msg);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), AddressListActivity.class));
			}
			break;
		case R.id.user_store:
			EventTracker.onEvent(getActivity(), "user_collection",
					App.loginResult == null ? "未登录" : "已登录");
			if (App.loginResult == null) {
				App.showShortToastById(R.string.unlogin_msg);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				// Opening favourites clears this per-user flag, the same key updateTipsVisibility
				// reads, so the tips view is hidden on the next resume.
				String key = "SHOW_DOWN_NUM."
						+ App.loginResult.userName;
				PrefsUtils.getInstance(getActivity()).putBoolean(key, false);
				startActivity(new Intent(getActivity(), StoreListActivity.class));
			}
			break;
		case R.id.user_score:
			Intent intent = null;
			if (App.loginResult == null) {
				App.showShortToastById(R.string.unlogin_msg);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				intent = new Intent(getActivity(), ScoreListActivity.class);
				// The points shown on this page, filled in by onResponse, are passed on as the
				// score extra.
				intent.putExtra(ScoreListActivity.INTENT_PARAM_SCORE, pointView.getText());
				startActivity(intent);
			}
			break;
		case R.id.user_coupon:
			EventTracker.onEvent(getActivity(), "user_coupon",
					App.loginResult == null ? "未登录" : "已登录");
			if (App.loginResult == null) {
				App.showShortToastById(R.string.unlogin_msg);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), CouponListActivity.class));
			}
			break;
		case R.id.user_share_app:
			// Shares the store with a fixed title, slogan and the launcher icon.
			showSharePopup("好物商城", "好物商城，畅享全球货", "http://www.shop.example", R.drawable.ic_launcher);
			break;
		case R.id.user_view_app:
			startActivity(new Intent(getActivity(), ViewXipinActivity.class));
			break;
		case R.id.user_help:
			openKf5Support();
			break;
		case R.id.user_settings:
			EventTracker.onEvent(getActivity(), "user_settings",
					App.loginResult == null ? "未登录" : "已登录");
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;
		}
	}

	private void openKf5Support() {
		CYVELIXConfig.INSTANCE.openHelpCenter(getActivity(), 3);
	}

	private void showSharePopup(String title, String content, String url,
			int logoResid) {
		ShareDialog sharePopup = new ShareDialog(getActivity());
		// The logo id comes before the URL here, the reverse of this method's parameter order.
		sharePopup.setShareInfo(title, content, logoResid, url, 2);
		sharePopup.showAtLocation(
				getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void showAvatarDialog(){
		// Item 0 is camera upload and item 1 is choose from phone. MePhotoPickDialogListener
		// receives the index that was tapped.
		new AlertDialog.Builder(getActivity())
		.setItems(new String[] { "拍照上传", "从手机选择" },
			new MePhotoPickDialogListener(this)).show();
	}
	
	final void openCamera(){
		// Capture writes its output to external storage, so without mounted storage only a toast
		// is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// A fresh path is made for each capture and kept in imagePath. The camera writes to
			// EXTRA_OUTPUT, and the REQUEST_CAPTURE result looks for the photo there.
			imagePath = App.createPhotoPath();
			Intent innerIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			innerIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(imagePath)));
			startActivityForResult(innerIntent, REQUEST_CAPTURE);
		} else {
			App.showShortToast("SD卡不可用.");
		}
	}
	
	/**
	 * Login is checked first; the type and its name are handed to the order list as extras.
	 */
	private void openOrderList(int orderType, String typeName) {
		if (App.loginResult == null) {
			App.showShortToastById(R.string.unlogin_msg);
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			Intent intent = new Intent(getActivity(), OrderListActivity.class);
			intent.putExtra("order_type", orderType);
			intent.putExtra("order_type_name", typeName);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		// Refreshing on every resume picks up a login, logout or avatar change made on another
		// screen.
		super.onResume();
		refreshUserInfo();
		updateTipsVisibility();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		System.out.println("MeFragment_setUserVisibleHint");
	}

	/**
	 * The tips view is shown only when a user is logged in and that user's SHOW_DOWN_NUM flag is
	 * true. The flag defaults to false.
	 */
	private void updateTipsVisibility() {
		if (App.loginResult != null) {
			String key = "SHOW_DOWN_NUM." + App.loginResult.userName;
			if (PrefsUtils.getInstance(getActivity()).getBoolean(key, false)) {
				tipsView.setVisibility(View.VISIBLE);
			} else {
				tipsView.setVisibility(View.GONE);
			}
		} else {
			tipsView.setVisibility(View.GONE);
		}
	}

	private void refreshUserInfo() {
		TextView userNameView = (TextView) rootView.findViewById(R.id.tv_username);
		// The logged-out state also hides the order badges, since no counts are requested for it.
		if (App.loginResult == null) {

			rootView.findViewById(R.id.unlogin_view).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.logined_info_view).setVisibility(
					View.GONE);

			unpaymentNumView.setVisibility(View.GONE);
			unreceiveNumView.setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.unlogin_view).setVisibility(View.GONE);
			rootView.findViewById(R.id.logined_info_view).setVisibility(
					View.VISIBLE);

			loadOrderNums();
			userNameView.setText(App.loginResult.userName);
			// The literal string "null" is treated like a missing URL, so both show the default
			// avatar.
			if (App.loginResult.userHead == null || App.loginResult.userHead.equalsIgnoreCase("null")) {
				((ImageView) rootView.findViewById(R.id.user_head)).setImageResource(R.drawable.user_logo_default_logined);
			} else {
				// The head is requested at 128 by 128 pixels, and MeHeadImageLoadListener receives
				// the result.
				ImageSize size = new ImageSize(128, 128);
				ImageLoader.getInstance().loadImage(
						App.loginResult.userHead,
						size,
						headOptions,
						new MeHeadImageLoadListener(this));

			}

		}
		// These order entries get their listener on every refresh, logged in or not. openOrderList
		// does the login check.
		rootView.findViewById(R.id.unpayment).setOnClickListener(this);
		rootView.findViewById(R.id.paymented).setOnClickListener(this);
		rootView.findViewById(R.id.order_all).setOnClickListener(this);
	}

	private void loadOrderNums() {
		ApiRequests.getOrderNums(this);
	}

	/**
	 * Answers loadOrderNums. A badge is shown only when its count is above zero, and points are
	 * written on every success. A failed request leaves all three views untouched.
	 */
	@Override
	public void onResponse(BaseResultBean result) {
		if (result.isSuccess()) {
			OrderNumsResultBean resultBean = (OrderNumsResultBean) result;
			if (resultBean.unpaymentNums > 0) {
				unpaymentNumView.setVisibility(View.VISIBLE);
				unpaymentNumView.setText("" + resultBean.unpaymentNums);
			} else {
				unpaymentNumView.setVisibility(View.GONE);
			}
			if (resultBean.unreceiveNums > 0) {
				unreceiveNumView.setVisibility(View.VISIBLE);
				unreceiveNumView.setText("" + resultBean.unreceiveNums);
			} else {
				unreceiveNumView.setVisibility(View.GONE);
			}
			pointView.setText("" + resultBean.point);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result. The picked file's path comes back as the single_path extra, and the file
		// must exist before it is cropped.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == getActivity().RESULT_OK && data != null) {
			String path = data.getStringExtra("single_path");
			
			if (!new File(path).exists()) {
				App.showShortToast("图片选择失败");
				return;
			}
			Intent intent = new Intent(getActivity(),
					CroppedActvity.class);
			intent.putExtra("path", path);
			// The cancel branch below reads a camera flag from the returned data to choose which
			// source to reopen.
			intent.putExtra("type", 1);
			intent.putExtra("camera", false);
			startActivityForResult(intent, REQUEST_CROP);
		} else if (requestCode == REQUEST_CROP && resultCode == getActivity().RESULT_OK) {
			// After a successful crop the image is looked for at App.iconPath, and the upload
			// starts only if that file exists.
			if (new File(App.iconPath).exists()) {
				uploadAvatar();
			} else {
				App.showShortToast("图片选择失败");
			}
			
		} else if (requestCode == REQUEST_CROP && resultCode == getActivity().RESULT_CANCELED && data != null) {
			// cropping was cancelled: go back to the source the image came from
			if(data.getBooleanExtra("camera", false))
				openCamera();
			else
				startActivityForResult(new Intent(getActivity(),
						CustomGalleryActivity.class), REQUEST_PICK_IMAGE);
		} else if (requestCode == REQUEST_CAPTURE && resultCode == getActivity().RESULT_OK) {
			// Depends on imagePath, which onCreate restores if the fragment was rebuilt while the
			// camera was open.
			if (!new File(imagePath).exists()) {
				App.showShortToast("拍照失败");
				return;
			}
			Intent intent = new Intent(getActivity(),
					CroppedActvity.class);
			intent.putExtra("path", imagePath);
			intent.putExtra("type", 1);
			intent.putExtra("camera", true);
			startActivityForResult(intent, REQUEST_CROP);
		}
	}

	private void uploadAvatar() {
		// The loading indicator stays up until AvatarUploadCallback hides it.
		showLoading();
		ApiRequests.uploadUserHead(new AvatarUploadCallback(this));
	}
}
