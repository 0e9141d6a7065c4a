package com.draretra.xishop.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.utils.ImageUtils;

import java.io.File;

/**
 * 了解喜品: the app's picture with a word about the app; the save button keeps the picture in the
 * pictures folder, so that it can be shared.
 */
public class ViewXipinActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_xipin);
        initHeader(findViewById(R.id.header_view), "了解喜品", null, null, null);
        findViewById(R.id.save).setOnClickListener(this);
    }

    /** Where the picture is saved. */
    File getSavePath() {
        // The file name is fixed, so every save uses the same path in the app's own pictures
        // folder.
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "xipin.jpg");
    }

    @Override
    public void onClick(View v) {
        // Decoding and writing run off the UI thread. The toast goes back to the UI thread through
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                // The picture saved is the ic_launcher drawable.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                ImageUtils.saveBitmap(bitmap, getSavePath().getAbsolutePath());
                runOnUiThread(new SaveSuccessToast(ViewXipinActivity.this));
            }
        }.start();
    }
}
