/*
 * Stand-in for com.luminous.pick.CustomGalleryActivity, an image-picker library that no registry
 * serves. It lets the user pick one image with the device's own picker (ACTION_GET_CONTENT) and
 * returns it as a file: the path is the String extra "single_path" of a RESULT_OK; a picked
 * content: image is first copied into the app's cache folder. Nothing picked: RESULT_CANCELED.
 */
package com.luminous.pick;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CustomGalleryActivity extends Activity {
	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
					.addCategory(Intent.CATEGORY_OPENABLE);
			try {
				startActivityForResult(pick, REQUEST_PICK);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有可选择图片的应用", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			path = toFile(data.getData());
		}
		if (path != null) {
			setResult(RESULT_OK, new Intent().putExtra("single_path", path));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The path of the picked image as a file, or null when it cannot be read. */
	private String toFile(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			if (in == null) {
				return null;
			}
			try (OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
			return file.getAbsolutePath();
		} catch (IOException | SecurityException e) {
			file.delete();
			return null;
		}
	}
}
