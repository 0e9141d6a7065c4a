/*
 * Lets the user write feedback, attach images from the camera or the gallery, and submit both. The
 * layout and each view are found by name through ResUtils; a name that is not found shows an error
 * and leaves later widgets unset. Picked images go into files, each with a row in
 * imgContainerLayout whose remove control takes both out again. Submitting with images starts
 * AttachmentUploadThread, which uploads them one by one, fills attachments from the replies and
 * reports back through handler messages; without images dealContent posts the text right away
 * through the activity's Volley queue.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cyvelix.internet.AttachmentDownloader;
import com.cyvelix.internet.SdkHttpsUrls;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.parser.ModelParser;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.FileUtils;
import com.cyvelix.util.HttpUploader;
import com.cyvelix.util.ImageCompressor;
import com.cyvelix.util.ImageUtils;
import com.cyvelix.util.ResUtils;
import com.cyvelix.util.SdkPreferences;
import com.cyvelix.view.ActionSheetDialog;
import com.cyvelix.view.MessageBox;
import com.cyvelix.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends Activity implements View.OnClickListener {

	/**
	 * 上下文
	 */
	Activity activity;

	/**
	 * 选择文件的请求码
	 */
	private static final int CHOICE_FROM_FILE = 100;

	/**
	 * 调用相机拍照的请求码
	 */
	private static final int TAKE_PHOTO = 200;

	/**
	 * Created on the first showDialog call and reused after that; closeDialog does nothing before
	 * then.
	 */
	private LoadingDialog dialog;

	EditText etContent; // 反馈内容

	private ImageView imgBack; // 返回按钮

	private ImageView imgChoiceImg; // 添加图片

	private RequestQueue mRequestQueue;

	private LinearLayout imgContainerLayout; // 添加图片的容器

	private TextView tvCancel;

	private TextView tvSubmit;

	/**
	 * Where the camera app writes its photo; set by capturePicture, kept across recreation through
	 * the saved state, and read when TAKE_PHOTO returns.
	 */
	private File picFile;

	/**
	 * Images chosen so far, in the order added; onActivityResult appends and
	 * AttachmentRemoveListener removes.
	 */
	List<File> files = new ArrayList<>();

	/**
	 * Parsed records of uploaded files, appended in upload order by the upload thread and emptied
	 * at the start of each submit.
	 */
	List<Attachment> attachments = new ArrayList<>();

	/**
	 * Shared by every attachment row; stays null if initWidgets stops at a missing view before
	 * reaching the end.
	 */
	private LayoutParams params = null;

	private String layoutName = "activity_feed_back";

	/**
	 * Created while the activity is built on the main thread, so messages sent from the upload
	 * thread are handled there.
	 */
	private Handler handler = new FeedBackHandler(this);

	@Override
	public void onClick(View v) {
		if (v == imgBack || v == tvCancel) {
			finish();
		} else if (v == tvSubmit) {
			// TextUtils.equals with null is only true for a null string, so the trim check is the
			// one that catches blank input such as three spaces, which is then cleared from the
			// field.
			if (TextUtils.equals(etContent.getText().toString(), null) || TextUtils.equals(etContent.getText().toString().trim(), "")) {
				new MessageBox(activity).setTitle("温馨提示").setMessage("反馈内容不能为空").addFirstButton("确定", null).show();
				etContent.setText("");
				return;
			}

			// With attachments, the upload thread posts message 0x3 after the last file. Without
			// them, the content is submitted at once, with no uploads of an earlier try.
			if (files.size() > 0) {
				// The dialog is put up before the thread starts; the thread closes it itself when
				// a file fails.
				showDialog("正在上传附件，请稍后...");
				new AttachmentUploadThread(files).start();
			} else {
				attachments.clear();
				dealContent();
			}
		} else if (v == imgChoiceImg) {
			CommonUtils.hideKeyboard(activity, etContent);
			new ActionSheetDialog(activity).init().setCancelable(true).setCanceledOnTouchOutside(true)
					.addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue, new CapturePictureListener(this))
					.addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ChooseFileListener(this)).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		activity = this;

		// The camera may still be writing into the photo file of a screen that was made anew.
		if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
		}

		ResUtils.init(activity);

		int viewId = ResUtils.getLayoutId(layoutName);

		// With no layout of that name only a toast appears, mRequestQueue stays null and no widget
		// is set up, which is why onDestroy checks the queue for null.
		if (viewId > 0) {
			setContentView(viewId);

			mRequestQueue = Volley.newRequestQueue(activity);

			initWidgets();

			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			CommonUtils.showToast(activity, "名为：" + layoutName + "的布局文件不存在!\n亲检查您的代码");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (picFile != null) {
			// Read back in onCreate under the same key.
			outState.putString("picFile", picFile.getAbsolutePath());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mRequestQueue != null) {
			// Volley drops queued and running requests whose tag equals this activity.
			mRequestQueue.cancelAll(activity);
		}
	}

	/**
	 * 初始化控件需要的参数
	 */
	private void initWidgets() {

		// Each view is looked up in turn and the first missing id ends setup, so the views after
		// it stay null and get no click listener.
		int containerId = ResUtils.getId("feed_back_image_layout");

		if (containerId == 0) {
			CommonUtils.showLayoutError(activity, layoutName, "feed_back_image_layout", "LinearLayout");

			return;
		} else {
			imgContainerLayout = (LinearLayout) findViewById(containerId);
		}

		int backId = ResUtils.getId("return_img");

		if (backId == 0) {
			CommonUtils.showLayoutError(activity, layoutName, "return_img", "ImageView");

			return;
		} else {
			imgBack = (ImageView) findViewById(backId);
			imgBack.setOnClickListener(this);
		}

		int cancelId = ResUtils.getId("feed_back_cancel");

		if (cancelId == 0) {
			CommonUtils.showLayoutError(activity, layoutName, "feed_back_cancel", "TextView");

			return;
		} else {
			tvCancel = (TextView) findViewById(cancelId);
			tvCancel.setOnClickListener(this);
		}

		int submitId = ResUtils.getId("feed_back_submit");

		if (submitId == 0) {
			CommonUtils.showLayoutError(activity, layoutName, "feed_back_submit", "TextView");

			return;
		} else {
			tvSubmit = (TextView) findViewById(submitId);
			tvSubmit.setOnClickListener(this);
		}

		int editId = ResUtils.getId("feed_back_content_et");

		if (editId == 0) {
			CommonUtils.showLayoutError(activity, layoutName, "feed_back_content_et", "EditText");

			return;
		} else {
			etContent = (EditText) findViewById(editId);
			etContent.setOnTouchListener(new FeedBackEditTouchListener(this));
		}

		int choiceId = ResUtils.getId("feed_back_choice_img");

		if (choiceId == 0) {
			CommonUtils.showLayoutError(activity, layoutName, "feed_back_choice_img", "ImageView");

			return;
		} else {
			imgChoiceImg = (ImageView) findViewById(choiceId);
			imgChoiceImg.setOnClickListener(this);
		}

		// The SDK settings are fetched only while no title has been stored.
		if (TextUtils.equals(SdkPreferences.getSdkTitle(activity), null) || TextUtils.equals(SdkPreferences.getSdkTitle(activity), "")) {
			AttachmentDownloader.downloadSetting(activity);
		}

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Leaves a 1-pixel gap under each attachment row.
		params.bottomMargin = 1;
	}

	/**
	 * 弹出加载框
	 * 
	 * @Title: showDialog
	 */
	public void showDialog(String message) {
		if (dialog == null) {
			dialog = new LoadingDialog(activity);
		}
		// A call while the dialog is up changes nothing, not even the text; after an upload, the
		// submit call keeps the upload message showing.
		if (!dialog.isShowing()) {
			dialog.show();
			dialog.setMessage(message);
		}
	}

	/** 关闭弹框 */
	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 提交反馈内容
	 * 
	 * @Title: dealContent
	 */
	final void dealContent() {
		try {
			showDialog("正在提交...");
			// The POST goes to the create URL; its outcome comes back through
			// FeedBackSubmitListener or FeedBackSubmitErrorListener.
			FeedBackSubmitRequest request = new FeedBackSubmitRequest(this, Request.Method.POST, SdkHttpsUrls.getCreateRequestUrl(activity), new FeedBackSubmitListener(
					this), new FeedBackSubmitErrorListener(this));
			mRequestQueue.add(request);
		} catch (Exception e) {
		}
	}

	// 选择文件回调的方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK ends here; only a camera cancel removes its empty placeholder
		// file.
		if (resultCode != Activity.RESULT_OK) {
			// 如果没有选取文件，删除临时生成的文件
			if (requestCode == TAKE_PHOTO) {
				if (picFile != null) {
					picFile.delete();
				}
			}
			return;
		}

		File file = null;

		switch (requestCode) {
		case CHOICE_FROM_FILE:
			// Without an Intent no file is taken; the gallery Uri is turned into a path first.
			if (data != null) {
				String path = FileUtils.getPathFromUri(activity, data.getData());
				// Images below the 30720.0 threshold of getFileSize are attached as they are;
				// bigger ones are replaced by the file ImageCompressor returns.
				if (ImageUtils.getFileSize(path, 1) < 30720.0) {
					file = new File(path);
				} else {
					file = ImageCompressor.compress(path);
				}
			}
			break;
		case TAKE_PHOTO:
			// data is not read for the camera; the image is taken from picFile, where
			// capturePicture told the camera to write.
			if (ImageUtils.getFileSize(picFile.getAbsolutePath(), 1) < 30720.0) {
				file = picFile;
			} else {
				file = ImageCompressor.compress(picFile.getAbsolutePath());
			}
			break;
		}

		// A null or missing file, such as when no Intent came back, adds no row.
		if (file != null && file.exists()) {
			files.add(file);
			// Made visible again because removing the last row hides the container.
			imgContainerLayout.setVisibility(View.VISIBLE);
			imgContainerLayout.addView(getView(file), params);
		}
	}

	/**
	 * 生成附件条目的视图
	 */
	public View getView(File file) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; onActivityResult adds it to imgContainerLayout with the
		// shared params.
		View view = inflater.inflate(ResUtils.getLayoutId("upload_attach_item"), null);

		TextView tvValue = (TextView) view.findViewById(ResUtils.getId("value"));
		ImageView imgType = (ImageView) view.findViewById(ResUtils.getId("type_icon"));
		TextView tvScan = (TextView) view.findViewById(ResUtils.getId("scan"));

		tvValue.setText(file.getName());

		// The listener keeps this file and row, so a click removes exactly these.
		tvScan.setOnClickListener(new AttachmentRemoveListener(file, view));

		return view;
	}

	/**
	 * 调用相机照相
	 */
	public void capturePicture() {
		// A fresh random name each time, placed at the root of external storage.
		picFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UUID.randomUUID() + ".jpg");

		try {
			if (!picFile.exists()) {
				// The empty file is made up front; an IOException is only printed and the camera
				// is launched anyway.
				picFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image into picFile rather than returning it in the result
		// Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	/**
	 * 文件选择器
	 * 
	 * @Title: chooseFile
	 */
	public void chooseFile() {
		Intent intent = new Intent();
		// Asks any app able to provide an image; the reply arrives in onActivityResult under
		// CHOICE_FROM_FILE.
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, CHOICE_FROM_FILE);
	}

	/**
	 * 删除附件的 监听器
	 */
	public class AttachmentRemoveListener implements View.OnClickListener {

		private View view;

		private File file;

		public AttachmentRemoveListener(File file, View view) {
			this.file = file;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			imgContainerLayout.removeView(view);
			files.remove(file);
			// When the removed row was the last, the empty container is hidden.
			if (files.size() == 0) {
				imgContainerLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 用于同步上传所有添加的图片
	 */
	private class AttachmentUploadThread extends Thread {

		/**
		 * The images to send, read by index in upload order.
		 */
		private List<File> pendingFiles;

		public AttachmentUploadThread(List<File> pendingFiles) {
			this.pendingFiles = pendingFiles;
		}

		@Override
		public void run() {
			super.run();
			// Tokens of an earlier, failed run are dropped so a retry does not send them twice.
			attachments.clear();

			for (int i = 0; i < pendingFiles.size(); i++) {

				// One single-entry map per file, keyed by the file name, so each upload request
				// carries one image.
				Map<String, File> files = new ArrayMap<>();
				files.put(pendingFiles.get(i).getName(), pendingFiles.get(i));

				Map<String, String> params = new ArrayMap<>();
				// Each request also carries the app id and JWT token from SdkPreferences.
				params.put("appid", SdkPreferences.getUserInfo(activity).getAppId());
				params.put("jwttoken", SdkPreferences.getUser(activity).getJwtToken());

				String result = "";
				try {
					result = HttpUploader.upload(SdkHttpsUrls.getAttachmentCreateUrl(activity), files, params);

					// An empty reply ends the run, skipping the remaining files; message 1 tells that
					// the upload failed.
					if (result.length() < 1) {
						handler.sendEmptyMessage(1);
						break;
					}
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A refused file stops the run; message 5 shows the server's message and
						// nothing is submitted.
						if (jsonObject.has("error")) {
							handler.obtainMessage(5, result).sendToTarget();
							break;
						}
						if (jsonObject != null) {
							// A reply without a datas array throws JSONException and stops the
							// run, just as an unparsable one does.
							JSONArray jsonArray = jsonObject.getJSONArray("datas");
							if (jsonArray != null) {
								// Every element of datas becomes one Attachment, so a file may
								// yield several and attachments keeps upload order.
								for (int index = 0; index < jsonArray.length(); index++) {
									JSONObject attachmentJson = jsonArray.getJSONObject(index);
									Attachment attachment = ModelParser.parseAttachment(attachmentJson);
									attachments.add(attachment);
								}
								// 0x3 is only sent when the last file's reply parses with a
								// "datas" array; the dialog then stays up while the content is
								// submitted.
								if (i == pendingFiles.size() - 1) {
									handler.sendEmptyMessage(0x3);
									// The return skips the closeDialog call after the loop.
									return;
								}
							}
						}
					} catch (JSONException e) {
						// A reply that is no upload result stops the run, as an empty one does.
						handler.sendEmptyMessage(1);
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Message 0 tells that the network failed; nothing is submitted.
					handler.sendEmptyMessage(0);
					break;
				}
			}
			
			// Reached after the first file that failed.
			closeDialog();
		}
	}
}
