/*
 * Downloads an update package on a background thread, then opens the system installer on it from
 * the main thread. onStartCommand reads the DownloadInfo extra and writes the URL's bytes to a
 * ".part" file beside the path DownloadPath gives. That file is renamed on success, and the result
 * either starts the install or shows a failure toast. Each start runs its own thread and stops
 * only its own start id when done.
 */
package com.draretra.xishop.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.draretra.xishop.base.App;
import com.draretra.xishop.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package (extra "PRODUCT", a DownloadInfo) and starts its install.
 */
public class DownloadService extends Service {

    /**
     * Bound to the main looper so the install intent and the toast run on the UI thread after the
     * worker thread ends.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, or an extra without a URL, stops this start at once because there is
        // nothing to download.
        final DownloadInfo info = intent == null ? null : (DownloadInfo) intent.getSerializableExtra("PRODUCT");
        if (info == null || info.url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = download(info.url, DownloadPath.getFilePath(DownloadService.this, info.url));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            installApk(DownloadService.this, info.url);
                        } else {
                            App.showShortToast("新版本下载失败");
                        }
                        // stopSelf with this start id stops the service only if no later start
                        // came in, so a newer download keeps running.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private static boolean download(String url, String path) {
        File file = new File(path);
        // Bytes go to a ".part" file that is renamed only when complete, so the final path is not
        // left holding a partial package.
        File part = new File(path + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
            } finally {
                connection.disconnect();
            }
            return part.renameTo(file);
        } catch (Exception e) {
            LogUtils.e("download failed: " + url + ": " + e);
            part.delete();
            return false;
        }
    }

    /**
     * Opens the system installer on the downloaded package of this URL.
     */
    public static void installApk(Context context, String url) {
        File file = new File(DownloadPath.getFilePath(context, url));
        // The authority is the package name plus ".fileprovider"; it must match the provider
        // declared for this app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
