/*
 * Edits an ID card passed in as the "id_card" extra. The receiver name is shown read-only, the
 * number can be edited, and the front and back photos can come from the camera or the gallery.
 * onActivityResult routes each picture by request code into mFrontPath or mBackPath and displays
 * it. Save checks the name and number, then uploads both photos through ApiRequests with this
 * activity as the callback. On success the updated card goes back to the caller in the result
 * intent.
 */
package com.draretra.xishop.user.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.IDCardBean;
import com.draretra.xishop.utils.EventTracker;
import com.draretra.xishop.utils.IdCardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;

public class ModifyIDActivity extends BaseActivity implements View.OnClickListener,
		ApiRequests.ResultCallback {
	/**
	 * The two package-visible codes are for gallery picks and the two private ones for camera
	 * shots. Within each pair, the first is the front and the second the back.
	 */
	static final int SELETE_FRONT_REQUEST_CODE = 1000;
	private static final int SELETE_FRONT_CAMERA_REQUEST_CODE = 1001;
	static final int SELETE_BACKGROUD_REQUEST_CODE = 1002;
	private static final int SELETE_BACKGROUND_CAMERA_REQUEST_CODE = 1003;

	private EditText mAcceptEdit;
	private EditText mIDEdit;

	private IDCardBean mIdCardBean;

	private String mFrontPath;
	private String mBackPath;
	/** The file the camera is writing; it becomes a side's path only once the shot is there. */
	private String mCameraPath;

	/**
	 * The same placeholder is shown while loading, for an empty URI and on failure, and images are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj)
			.cacheInMemory().cacheOnDisc().build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera path is restored here because the activity can be recreated while the camera
		// app is open, and the result handler then needs that path.
		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString("camera_path");
		}
		setContentView(R.layout.activity_modify_id);
		// The intent must carry the card, since prepareView reads its fields directly.
		mIdCardBean = (IDCardBean) getIntent().getSerializableExtra("id_card");
		prepareView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_path", mCameraPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELETE_FRONT_CAMERA_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// The file check catches a camera that returned OK without writing the picture; in
			// that case the side's path is left unchanged.
			if (!new File(mCameraPath).exists()) {
				App.showShortToast("拍照失败");
			} else {
				mFrontPath = mCameraPath;
				ImageLoader.getInstance().displayImage(
						"file://" + mFrontPath,
						(ImageView) findViewById(R.id.id_front_pic), options,
						ImageLoadListeners.getListener());
				findViewById(R.id.id_front_exite).setVisibility(View.GONE);
				findViewById(R.id.id_front_pic).setVisibility(View.VISIBLE);
			}
		} else if (requestCode == SELETE_FRONT_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// The gallery picker returns the chosen file path in the "single_path" extra.
			mFrontPath = data
					.getStringExtra("single_path");
			ImageLoader.getInstance().displayImage(
					"file://" + mFrontPath,
					(ImageView) findViewById(R.id.id_front_pic), options,
					ImageLoadListeners.getListener());
			findViewById(R.id.id_front_exite).setVisibility(View.GONE);
			findViewById(R.id.id_front_pic).setVisibility(View.VISIBLE);
		} else if (requestCode == SELETE_BACKGROUND_CAMERA_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			if (!new File(mCameraPath).exists()) {
				App.showShortToast("拍照失败");
			} else {
				mBackPath = mCameraPath;
				ImageLoader.getInstance().displayImage(
						"file://" + mBackPath,
						(ImageView) findViewById(R.id.id_back_pic), options,
						ImageLoadListeners.getListener());
				findViewById(R.id.id_back_exist).setVisibility(View.GONE);
				findViewById(R.id.id_back_pic).setVisibility(View.VISIBLE);
			}
		} else if (requestCode == SELETE_BACKGROUD_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			mBackPath = data.getStringExtra("single_path");
			ImageLoader.getInstance().displayImage(
					"file://" + mBackPath,
					(ImageView) findViewById(R.id.id_back_pic), options,
					ImageLoadListeners.getListener());
			findViewById(R.id.id_back_exist).setVisibility(View.GONE);
			findViewById(R.id.id_back_pic).setVisibility(View.VISIBLE);
		}
	}

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		mAcceptEdit = (EditText) findViewById(R.id.id_name);
		mAcceptEdit.setText(mIdCardBean.acceptName);
		// The receiver name is fixed; only the number and the photos can change.
		mAcceptEdit.setEnabled(false);
		mIDEdit = (EditText) findViewById(R.id.id_number);
		findViewById(R.id.id_front).setOnClickListener(this);
		findViewById(R.id.id_background).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);

		TextView reasonView = (TextView) findViewById(R.id.reason);
		// When no reason is given, the card's status text is shown instead.
		if (TextUtils.isEmpty(mIdCardBean.reason)) {
			reasonView.setText(mIdCardBean.getStatusText());
		} else {
			reasonView.setText(mIdCardBean.reason);
		}
		mIDEdit.setText(mIdCardBean.number);

		// When the card already has a front picture, the existing-picture view is shown instead of
		// the picture view. The back side follows the same rule below.
		if (!TextUtils.isEmpty(mIdCardBean.frontPic)) {
			findViewById(R.id.id_front_exite).setVisibility(View.VISIBLE);
			findViewById(R.id.id_front_pic).setVisibility(View.GONE);
		} else {
			findViewById(R.id.id_front_exite).setVisibility(View.GONE);
			findViewById(R.id.id_front_pic).setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(mIdCardBean.backPic)) {
			findViewById(R.id.id_back_exist).setVisibility(View.VISIBLE);
			findViewById(R.id.id_back_pic).setVisibility(View.GONE);
		} else {
			findViewById(R.id.id_back_exist).setVisibility(View.GONE);
			findViewById(R.id.id_back_pic).setVisibility(View.VISIBLE);
		}

	}

	private void upload() {
		String acceptName = mAcceptEdit.getText().toString().trim();
		if (TextUtils.isEmpty(acceptName)) {
			App.showShortToast("请输入收货人姓名");
			return;
		}
		String idNumber = mIDEdit.getText().toString().trim();
		if (TextUtils.isEmpty(idNumber)) {
			App.showShortToast("请输入身份证号码");
			return;
		}

		// The checkIdCard result decides the path. A null result, which also follows a
		// ParseException, gives a generic error, and a non-empty string is shown as the error.
		// Only an empty result lets the upload go on.
		String res = null;
		try {
			res = IdCardUtils.checkIdCard(idNumber);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (res == null) {
			App.showShortToast("请输入正确的身份证号");
			return;
		} else if (!TextUtils.isEmpty(res)) {
			App.showShortToast(res);
			return;
		}

		// A side not chosen in this session stays null and is passed as null.
		File front = null;
		File back = null;

		if (mFrontPath != null) {
			front = new File(mFrontPath);
		}
		if (mBackPath != null) {
			back = new File(mBackPath);
		}

		showProgress();
		ApiRequests.uploadIdCard(acceptName, idNumber, front, back, this);
	}

	private void showRightActionDialog(final int side) {
		new AlertDialog.Builder(this).setItems(new String[] { "拍照上传", "从手机选择" },
				new IdPhotoDialogClickListener(this, side)).show();
	}

	/**
	 * Makes a fresh photo path before launching the camera. The camera writes to that path, and
	 * onActivityResult gives it to the chosen side once the shot is there.
	 */
	final void startCamera(final int side) {
		// The camera needs external storage to be mounted. Otherwise only a toast is shown and
		// nothing is started.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			mCameraPath = App.createPhotoPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(mCameraPath)));
			// Side 0 maps to the front camera code and any other value to the back.
			startActivityForResult(intent,
					side == 0 ? SELETE_FRONT_CAMERA_REQUEST_CODE
							: SELETE_BACKGROUND_CAMERA_REQUEST_CODE);
		} else {
			App.showShortToast("SD卡不可用.");
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.back == v.getId()) {
			finish();
			EventTracker.onEvent(this, "id_cancel");
		} else if (R.id.id_front == v.getId()) {
			// As onClick passes it, side 0 is the front and 1 the back.
			showRightActionDialog(0);
		} else if (R.id.id_background == v.getId()) {
			showRightActionDialog(1);
		} else if (R.id.save == v.getId()) {
			EventTracker.onEvent(this, "id_save");
			upload();
		}
	}

	@Override
	public void onResponse(BaseResultBean resultBean) {
		dismissProgress();
		if (resultBean.isSuccess()) {
			Intent intent = new Intent();
			// The bean gets the edited number and, for each side changed in this session, the
			// local file path, so the caller can show the new data without reloading.
			mIdCardBean.number = mIDEdit.getText().toString().trim();
			if (mFrontPath != null) {
				mIdCardBean.frontPic = mFrontPath;
			}
			if (mBackPath != null) {
				mIdCardBean.backPic = mBackPath;
			}
			intent.putExtra("id_card", mIdCardBean);
			setResult(RESULT_OK, intent);
			finish();
		}
		// The server message is shown in both outcomes.
		App.showShortToast(resultBean.msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The Back key logs the same cancel event as the on-screen back button, and default
			// handling then closes the activity.
			EventTracker.onEvent(this, "id_cancel");
		}
		return super.onKeyDown(keyCode, event);
	}
}
