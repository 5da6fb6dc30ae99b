/*
 * A bound service that starts a background thread on each bind. The thread downloads the URL in
 * the download_url extra into a new, timestamped .apk file. Progress fractions are posted to the
 * main thread for the listener. When the copy ends, the install intent is posted and then 1.0 is
 * reported. An exception while downloading or while building the intent is only logged, so the
 * listener then never sees 1.0. The file field is written in onBind and read by the worker thread.
 */
package com.sdk.aiqu.util;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package named by the extra download_url into the app's download folder
 * (where AppUtil.removeAllApk clears it), telling the bound screen the progress (0..1), then hands
 * the saved package to the system's installer through the FileProvider.
 */
public class DownloadService extends Service {

    public interface OnProgressListener {
        void onProgress(float fraction);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * A main-looper handler, so the listener calls and startActivity run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;
    private File file;

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        final String url = intent.getStringExtra("download_url");
        // The timestamp in the name keeps one download's file apart from the next.
        file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_" + System.currentTimeMillis() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }, "aiqu-download").start();
        return new DownloadBinder();
    }

    private void download(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength is -1 when the server sends no length; then no intermediate
            // progress is reported, only the final 1.0.
            long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // done < total keeps intermediate values below 1, so only the final call
                    // reports 1.0; for example, 8192 bytes of 20000 reports 0.4096.
                    if (total > 0 && done < total) {
                        report(done / (float) total);
                    }
                }
            }
            // The try-with-resources has already closed both streams, so the installer reads a
            // complete file.
            install();
            report(1.0f);
        } catch (Exception e) {
            Logger.msg("download failed: " + e);
        }
    }

    private void install() {
        // The FileProvider authority is the package name plus .fileprovider and must match the
        // provider in the manifest; the read grant lets the installer open the content URI.
        final Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        handler.post(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        });
    }

    private void report(final float fraction) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs on the main thread, so one set after the
                // post still gets this value.
                if (onProgressListener != null) {
                    onProgressListener.onProgress(fraction);
                }
            }
        });
    }
}
