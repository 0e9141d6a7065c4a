/*
 * Lets the user pan, zoom and rotate a local image behind a crop frame, then saves the framed
 * part. The intent supplies "type", "path" and "camera". "type" picks the layout and the frame
 * shape, and the file at "path" is loaded through ImageLoader. Submit shows progress and starts
 * CropSaveThread with this activity. The two save methods draw the view into a bitmap, copy a
 * region and write it to App.iconPath. Cancel returns RESULT_CANCELED with the camera flag.
 */
package com.draretra.xishop.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import kim.widget.TouchImageView;

public class CroppedActvity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
		path = getIntent().getStringExtra("path");
		// Type 1 uses the icon layout; any other value uses the general layout.
		if (type != 1) {
			setContentView(R.layout.activity_cropped);
		} else {
			setContentView(R.layout.activity_cropped_icon);
		}
		isFromCamera = getIntent().getBooleanExtra("camera", false);
		prepareView();
		
		//	ImageLoader ui
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_icon_category)
		.showImageForEmptyUri(R.drawable.default_icon_category)
		.showImageOnFail(R.drawable.default_icon_category)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		ImageLoader.getInstance().displayImage(
				"file://" + path , mTouchImageView, options, ImageLoadListeners.getListener());
	}

	private void prepareView() {
		findViewById(R.id.rotate).setOnClickListener(this);
		mTouchImageView = (TouchImageView) findViewById(R.id.cropped_img);
		// Zoom is limited to between 0.1x and 4x.
		mTouchImageView.setMaxZoom(4f);
		mTouchImageView.setMinZoom(0.1f);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.cropped_cancel).setOnClickListener(this);
		
		View cropFrame = findViewById(R.id.cropped_frame);
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)cropFrame.getLayoutParams();
		
		// Type 0 gets a band one third of the longest screen side tall, for example 1920 / 3 =
		// 640. Any other type gets a square three fifths of the shortest side, for example 1080
		// gives 648 x 648.
		if (type == 0) {
			params.height = App.getMaxScreenSide()/3;
		}
		else {
			params.height = (int)(App.getMinScreenSide()/5.0f*3);
			params.width = params.height ;
		}
		cropFrame.setLayoutParams(params);
		findViewById(R.id.cropped_submit).setOnClickListener(this);
	}

	private boolean isFromCamera;
	int type;
	private String path;

	private TouchImageView mTouchImageView;

	final void saveCroppedBackgroundPicture() {
		int minSide = App.getMinScreenSide();
		int maxSide = App.getMaxScreenSide();
		// RGB_565 has no alpha channel and uses two bytes per pixel. The whole view, with its
		// current zoom and rotation, is drawn into it.
		Bitmap bmp = Bitmap.createBitmap(mTouchImageView.getWidth() , mTouchImageView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		mTouchImageView.draw(canvas);

		Bitmap border = Bitmap.createBitmap(minSide, maxSide/3, Bitmap.Config.RGB_565);
		// Copies the middle third by height at full width. For a 1080 x 1920 screen that is rows
		// 640 to 1280, saved as 1080 x 640.
		Rect src = new Rect(0, (maxSide/3), minSide, maxSide - (maxSide/3));
		Rect dst = new Rect(0, 0, minSide, maxSide/3);
		Canvas borderCanvas = new Canvas(border);
		borderCanvas.drawBitmap(bmp, src, dst, null);
		// The source pixels are released once copied, so only the cropped bitmap stays in memory.
		bmp.recycle();
		
		ImageUtils.saveBitmap(border,App.iconPath);
		border.recycle();
	}

	// -------------------------------------------------------------------------------------
	// 裁剪头像后保存
	final void saveCroppedIconPicture() {
		int viewWidth =  mTouchImageView.getWidth();
		int viewHeight = mTouchImageView.getHeight();
		Bitmap bmp = Bitmap.createBitmap(mTouchImageView.getWidth() , mTouchImageView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		mTouchImageView.draw(canvas);
		// The square is centred and three fifths of the view width. For example, with a 1080 x
		// 1600 view, iconSide is 648 and src is (216, 476, 864, 1124), scaled down to 180 x 180.
		int iconSide = (int)(viewWidth/5.0f*3);
		Bitmap border = Bitmap.createBitmap(180, 180, Bitmap.Config.RGB_565);
		Rect src = new Rect((viewWidth - iconSide)/2, (viewHeight - iconSide)/2, viewWidth - (viewWidth - iconSide)/2,viewHeight - (viewHeight - iconSide)/2);
		Rect dst = new Rect(0, 0, 180, 180);
		Canvas borderCanvas = new Canvas(border);
		borderCanvas.drawBitmap(bmp, src, dst, null);
		bmp.recycle();
		
		ImageUtils.saveBitmap(border,App.iconPath);
		border.recycle();
	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			this.finish();
		} else if (v.getId() == R.id.rotate) {
				mTouchImageView.rotate();	
		} else if (v.getId() == R.id.cropped_submit) {
			showProgress();
			// The save runs on its own thread; the progress indicator is shown first.
			new CropSaveThread(this).start();
		} else if (v.getId() == R.id.cropped_cancel) {
			Intent intent = new Intent();
			// Returns the camera flag so the caller knows where the cancelled image came from.
			intent.putExtra("camera", isFromCamera);
			this.setResult(Activity.RESULT_CANCELED,intent);
			this.finish();
			
		}
	}

}
