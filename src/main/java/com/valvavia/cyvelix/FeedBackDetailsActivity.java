/*
 * Shows one support ticket's comment thread and lets the user reply with pictures. onCreate
 * resolves the layout and every view by name through ResUtils. Only when all of them are found
 * does it load the comments with a Volley GET whose listeners receive this activity. A reply with
 * pictures starts an AttachmentUploadThread, which on success sends message 3 to
 * FeedBackDetailsHandler; a reply without pictures runs dealContent at once. dealContent appends
 * the reply locally and posts it with FeedBackReplyRequest. Every Volley request is tagged with
 * the activity so that onDestroy can cancel them all.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyvelix.adapter.CommentAdapter;
import com.cyvelix.internet.SdkHttpsUrls;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ticket's conversation (extras "id", "title", "status"): its comments with their
 * attachments, and a reply box with pictures, which a closed ticket ("已关闭") does not offer.
 */
public class FeedBackDetailsActivity extends Activity implements View.OnClickListener {

	/**
	 * The layout is resolved by name at runtime through ResUtils; if it is missing, only a toast
	 * is shown.
	 */
	private static final String layoutName = "activity_feed_back_details";

	/** 选择文件的请求码 */
	private static final int CHOICE_FROM_FILE = 100;

	/** 调用相机拍照的请求码 */
	private static final int TAKE_PHOTO = 200;

	/**
	 * The same object as this, passed to the helpers that take an Activity.
	 */
	Activity activity;

	private RequestQueue mRequestQueue;

	private LoadingDialog dialog;

	/**
	 * The file the camera writes into; set by capturePicture and read back in onActivityResult.
	 */
	private File picFile;

	private ImageView imgBack;

	private TextView tvSubmit;

	ImageView imgChoiceImg; // 添加图片

	EditText etContent; // 回复内容

	TextView tvReplace; // 工单关闭后代替回复框的提示

	LinearLayout contentLayout; // 回复框

	LinearLayout imageContainerLayout; // 待发送图片的缩略图

	ListView listview;

	CommentAdapter adapter;

	List<Comment> list = new ArrayList<Comment>();

	/** Pictures picked for the next reply. */
	List<File> files = new ArrayList<File>();

	/** Their uploads, filled by the upload thread and sent with the reply. */
	List<Attachment> attachments = new ArrayList<Attachment>();

	int next_page, count, previous_page;

	/**
	 * Built with this activity; the upload thread sends message 3 to it.
	 */
	private Handler handler = new FeedBackDetailsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		// ResUtils must be initialised before any getLayoutId or getId lookup below.
		ResUtils.init(activity);
		int layout = ResUtils.getLayoutId(layoutName);
		// A non-positive id means no layout of that name, and the screen stays empty.
		if (layout > 0) {
			setContentView(layout);
			mRequestQueue = Volley.newRequestQueue(activity);
			// initData runs only when every view was found, since it uses listview.
			if (initWidgets()) {
				initData();
			}
			// Resize mode keeps the reply box above the soft keyboard.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			CommonUtils.showToast(activity, "名为：" + layoutName + "的布局文件不存在!\n亲检查您的代码");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			// cancelAll(this) drops every request tagged with this activity, so their listeners do
			// not run for a destroyed screen.
			mRequestQueue.cancelAll(this);
		}
	}

	/** The layout's view of this id name, or null after telling that the layout lacks it. */
	private View findView(String idName, String viewClass) {
		int id = ResUtils.getId(idName);
		// An id of 0 means the layout has no view of that name.
		if (id == 0) {
			CommonUtils.showLayoutError(activity, layoutName, idName, viewClass);
			return null;
		}
		return findViewById(id);
	}

	private boolean initWidgets() {
		imgBack = (ImageView) findView("activity_feed_back_back_img", "ImageView");
		TextView tvTitle = (TextView) findView("title", "TextView");
		listview = (ListView) findView("activity_feed_back_details_listview", "ListView");
		tvReplace = (TextView) findView("activity_feed_back_replace_tv", "TextView");
		contentLayout = (LinearLayout) findView("send_content_layout", "LinearLayout");
		imageContainerLayout = (LinearLayout) findView("image_container_layout", "LinearLayout");
		imgChoiceImg = (ImageView) findView("activity_feed_back_choice_img", "ImageView");
		etContent = (EditText) findView("activity_feed_back_content", "EditText");
		tvSubmit = (TextView) findView("activity_feed_back_submit", "TextView");
		// Each missing view has already reported its error in findView; any one of them stops
		// setup.
		if (imgBack == null || tvTitle == null || listview == null || tvReplace == null || contentLayout == null
				|| imageContainerLayout == null || imgChoiceImg == null || etContent == null || tvSubmit == null) {
			return false;
		}
		tvTitle.setText(getIntent().getStringExtra("title"));
		imgBack.setOnClickListener(this);
		imgChoiceImg.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		etContent.setOnTouchListener(new FeedBackDetailsTouchListener(this));
		listview.setOnScrollListener(new FeedBackDetailsScrollListener(this));
		// For a closed ticket, the notice replaces the reply box.
		if (TextUtils.equals(getIntent().getStringExtra("status"), "已关闭")) {
			tvReplace.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
		return true;
	}

	private void initData() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initialised with defaults only when nothing has initialised the shared loader yet.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		adapter = new CommentAdapter(activity, list, imageLoader);
		listview.setAdapter(adapter);
		showDialog("正在加载...");
		// The ticket's comments URL gets appid and jwttoken appended as query parameters from the
		// saved user data.
		String requestUrl = SdkHttpsUrls.getRequestCommentsUrl(getIntent().getStringExtra("id"), activity) + "&" + "appid" + "=" + SdkPreferences.getUserInfo(activity).getAppId() + "&" + "jwttoken" + "=" + SdkPreferences.getUser(activity).getJwtToken();
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new FeedBackCommentsListener(this), new FeedBackDetailsErrorListener(this));
		// The tag ties this request to cancelAll in onDestroy.
		request.setTag(this);
		mRequestQueue.add(request);
	}

	public void showDialog(String message) {
		if (dialog == null) {
			dialog = new LoadingDialog(activity);
		}
		// While the dialog is showing, a new message is ignored and the old one stays.
		if (!dialog.isShowing()) {
			dialog.show();
			dialog.setMessage(message);
		}
	}

	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == imgBack) {
			finish();
		} else if (v == imgChoiceImg) {
			CommonUtils.hideKeyboard(activity, etContent);
			new ActionSheetDialog(activity).init().setCancelable(true).setCanceledOnTouchOutside(true)
					.addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue, new DetailsCapturePictureListener(this))
					.addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new DetailsChooseFileListener(this)).show();
		} else if (v == tvSubmit) {
			// Whitespace-only text counts as empty, and the field is then cleared so the spaces go
			// too.
			if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
				new MessageBox(activity).setTitle("温馨提示").setMessage("回复内容不能为空").addFirstButton("确定", null).show();
				etContent.setText("");
				return;
			}
			// Pictures are uploaded first; the thread's message 3 then sends the reply. The picker
			// waits until then. A reply without pictures carries no uploads of an earlier one.
			if (files.size() > 0) {
				// The upload thread's error path puts this listener back.
				imgChoiceImg.setOnClickListener(null);
				showDialog("正在上传附件，请稍后...");
				// A copy is uploaded, so later picks or removals on the UI thread do not change
				// the list the thread iterates.
				new AttachmentUploadThread(new ArrayList<File>(files)).start();
			} else {
				attachments.clear();
				dealContent();
			}
		}
	}

	/**
	 * Adds the reply to the conversation, marked as sending, and posts it with the uploads.
	 */
	final void dealContent() {
		// Also reached after a successful upload, so this closes the upload dialog.
		closeDialog();
		String content = etContent.getText().toString();
		Comment comment = new Comment();
		comment.setContent(content);
		comment.setAuthorName(SdkPreferences.getUser(activity).getName());
		comment.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		// These local attachments carry file paths so the new comment can show the pictures; the
		// uploaded attachments are kept separately in attachments.
		List<Attachment> local = new ArrayList<Attachment>();
		for (File file : files) {
			Attachment attachment = new Attachment();
			attachment.setName(file.getName());
			attachment.setContentUrl(file.getAbsolutePath());
			local.add(attachment);
		}
		comment.setAttachments(local);
		list.add(comment);
		adapter.notifyDataSetChanged();
		// Scrolls to the new last row.
		listview.setSelection(list.size() - 1);
		etContent.setText("");
		// The text is passed in, and the request also gets this activity, which holds the uploaded
		// attachments.
		FeedBackReplyRequest request = new FeedBackReplyRequest(this, Request.Method.POST, SdkHttpsUrls.getUpdateRequestUrl(activity),
				new ReplySuccessListener(this), new ReplyErrorListener(this), content);
		request.setTag(this);
		mRequestQueue.add(request);
	}

	/** 调用相机照相 */
	public void capturePicture() {
		// A random UUID name in the external storage root keeps each photo from overwriting an
		// earlier one.
		picFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UUID.randomUUID() + ".jpg");
		try {
			if (!picFile.exists()) {
				// Created empty beforehand; a failure is only printed, and the camera is still
				// started.
				picFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write into picFile, so onActivityResult reads the photo
		// from that file rather than from data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	/** 文件选择器 */
	public void chooseFile() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, CHOICE_FROM_FILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			// A cancelled camera leaves the empty file behind, so it is deleted.
			if (requestCode == TAKE_PHOTO && picFile != null) {
				picFile.delete();
			}
			return;
		}
		String path = null;
		if (requestCode == CHOICE_FROM_FILE && data != null) {
			// The picked content URI is turned into a file path; a null path ends the handling
			// below.
			path = FileUtils.getPathFromUri(activity, data.getData());
		} else if (requestCode == TAKE_PHOTO && picFile != null) {
			path = picFile.getAbsolutePath();
		}
		if (path == null) {
			return;
		}
		// Pictures of 30 KB and more are sent compressed.
		File file = ImageUtils.getFileSize(path, 1) < 30720.0 ? new File(path) : ImageCompressor.compress(path);
		// A null or missing file is skipped without notice.
		if (file != null && file.exists()) {
			files.add(file);
			// Inflated against the container for its layout params but not attached; addView below
			// adds it.
			ImageView thumbnail = (ImageView) LayoutInflater.from(activity).inflate(ResUtils.getLayoutId("item_imageview"), imageContainerLayout, false);
			ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), thumbnail);
			// The holder ties the thumbnail view to its file path for the removal dialog.
			ImageHolder holder = new ImageHolder();
			holder.detailsActivity = this;
			holder.imageView = thumbnail;
			holder.filePath = file.getAbsolutePath();
			thumbnail.setOnClickListener(holder);
			imageContainerLayout.addView(thumbnail);
		}
	}

	/**
	 * A picked picture's thumbnail; tapping it offers to remove the picture from the reply.
	 */
	class ImageHolder implements View.OnClickListener {

		FeedBackDetailsActivity detailsActivity;

		View imageView;

		String filePath;

		@Override
		public void onClick(View v) {
			// The remove button's label is the string resource named "remove", looked up by name.
			new MessageBox(activity).setTitle("温馨提示").setMessage("是否移除该图片？").addFirstButton("取消", null)
					.addSecondButton(getString(ResUtils.getStringId("remove")), new RemoveImageDialogListener(this)).show();
		}
	}

	/**
	 * Uploads the pictures one by one. When all are up, message 3 sends the reply; at the first
	 * refused or failed one, nothing is sent and the reason is shown.
	 */
	private class AttachmentUploadThread extends Thread {

		/**
		 * A copy of files taken when the reply was submitted.
		 */
		private final List<File> pendingFiles;

		AttachmentUploadThread(List<File> pendingFiles) {
			this.pendingFiles = pendingFiles;
		}

		@Override
		public void run() {
			// Starts empty so that uploads from an earlier attempt are not sent again.
			attachments.clear();
			Map<String, String> params = new ArrayMap<>();
			params.put("appid", SdkPreferences.getUserInfo(activity).getAppId());
			params.put("jwttoken", SdkPreferences.getUser(activity).getJwtToken());
			String error = null;
			for (File file : pendingFiles) {
				Map<String, File> one = new ArrayMap<>();
				// Each picture goes in its own upload, keyed by its file name.
				one.put(file.getName(), file);
				try {
					JSONObject json = new JSONObject(HttpUploader.upload(SdkHttpsUrls.getAttachmentCreateUrl(activity), one, params));
					// A reply with an "error" key is a refusal: its message is shown and the
					// remaining pictures are not uploaded.
					if (json.has("error")) {
						error = json.optString("message");
						break;
					}
					// One upload can return several attachments in "datas", and all of them are
					// kept in order.
					JSONArray datas = json.getJSONArray("datas");
					for (int i = 0; i < datas.length(); i++) {
						attachments.add(ModelParser.parseAttachment(datas.getJSONObject(i)));
					}
				} catch (Exception e) {
					// Any exception, from the upload or from reading the JSON, ends the loop with
					// a general message.
					error = "附件上传失败";
					break;
				}
			}
			if (error == null) {
				// Going through the handler sends the reply from the handler's thread, not from
				// this upload thread.
				handler.sendEmptyMessage(3);
				return;
			}
			final String message = error;
			// The error path touches views, so it runs on the UI thread; the message is copied to
			// a final local for the Runnable.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closeDialog();
					// Gives the picker back the click listener that was removed on submit.
					imgChoiceImg.setOnClickListener(FeedBackDetailsActivity.this);
					new MessageBox(activity).setTitle("温馨提示").setMessage(message).addFirstButton("确定", null).show();
				}
			});
		}
	}
}
