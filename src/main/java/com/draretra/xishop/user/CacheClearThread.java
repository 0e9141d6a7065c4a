/*
 * Clears the app's caches off the main thread by deleting the entries directly inside App's image,
 * file and camera directories. It then pads the run to at least one second, clears ImageLoader's
 * disk cache, and posts a CacheClearUiTask back to the SettingsActivity UI thread.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class CacheClearThread extends Thread{
	final SettingsActivity activity;
	CacheClearThread(SettingsActivity _activity){
		activity = _activity;
	}
	@Override
	public void run() {
		  super.run();
		    long start = System.currentTimeMillis();
		    File[] imageFiles = new File(App.imageDir).listFiles();
		    // listFiles returns null when a directory is missing or cannot be listed, so that loop
		    // is skipped. File.delete removes a subdirectory only if it is empty.
		    if (imageFiles != null) for (File file : imageFiles) {
		      file.delete();
		    }

		    File[] fileFiles = new File(App.fileDir).listFiles();
		    if (fileFiles != null) for (File file : fileFiles) {
		      file.delete();
		    }

		    File[] cameraFiles = new File(App.cameraDir).listFiles();
		    if (cameraFiles != null) for (File file : cameraFiles) {
		      file.delete();
		    }

		    // 至少持续1秒
		    long delay = 1000 - (System.currentTimeMillis() - start);

		    // Example: if deleting took 300 ms, delay is 700 and the thread sleeps 700 ms. If it
		    // took 1200 ms, delay is -200 and there is no sleep.
		    if (delay > 0) {
		      try {
		        Thread.sleep(delay);
		      } catch (InterruptedException e) {
		        e.printStackTrace();
		      }
		    }

		    ImageLoader.getInstance().clearDiscCache();

		// Toasts and progress views must be touched on the main thread, so that work goes through
		// runOnUiThread.
		activity.runOnUiThread(new CacheClearUiTask(this));
	}
}
