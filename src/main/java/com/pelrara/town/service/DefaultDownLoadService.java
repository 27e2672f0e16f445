/*
 * Started service that downloads one file from the URL given in the start intent into the external
 * storage root. When the download finishes, it opens the saved file with a package-archive view
 * intent and then stops itself. onStartCommand reads the extras and stores the target name in a
 * field. startDownload then configures PRDownloader and registers callbacks, and only the
 * completion and error callbacks do anything. The file name field is read again by the completion
 * callback, so it must stay unchanged until the download ends.
 */
package com.pelrara.town.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.sdk.SdkManager;

import java.io.File;

public final class DefaultDownLoadService extends Service {

    /**
     * Set on every start command and read again by the completion callback to rebuild the file
     * path; a second start before the first download finishes replaces it.
     */
    private String fileName = "";
    private int downloadState = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent can arrive when the system restarts the service; there is nothing to
            // download then.
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        fileName = intent.getStringExtra("file_name");
        boolean install = intent.getBooleanExtra("auto_install", false);

        if (TextUtils.isEmpty(url)) {
            // A missing or empty url extra starts no download.
            return START_NOT_STICKY;
        } else {
            startDownload(url, install);
        }
        // START_NOT_STICKY means the system will not recreate the service after killing it, so an
        // interrupted download is not restarted this way.
        return START_NOT_STICKY;
    }

    private void startDownload(String url, boolean autoInstall) {
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30_000)// timeout in milliseconds
                .setConnectTimeout(30_000)
                .build();
        // PRDownloader is initialized again with the 30-second read and connect timeouts on every
        // call, before the request is built.
        PRDownloader.initialize(getApplicationContext(), config);

        // Saves to the external storage root under the file_name extra; the completion callback
        // joins the same two parts with "/" to find the file again.
        PRDownloader.download(url, String.valueOf(Environment.getExternalStorageDirectory()), fileName) //下载url ，下载文件夹
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() { // 开始回调
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() { // 暂停回调
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() { // 下载取消的回调
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() { // 进度回调
                    @Override
                    public void onProgress(Progress progress) {
                    }
                })
                .start(new OnDownloadListener() { // 下载完成的回调
                    @Override
                    public void onDownloadComplete() {
                        // 安装APK文件
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is needed because the activity is started from a context that
                        // is not an Activity.
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.setAction(Intent.ACTION_VIEW);
                        // The MIME type marks the file as an APK, so the system offers its package
                        // installer for the view intent.
                        install.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + fileName)),
                                "application/vnd.android.package-archive");
                        SdkManager.getContext().startActivity(install);
                        // stopSelf is called here and in onError, so the service ends whether the
                        // download succeeds or fails.
                        stopSelf();
                    }

                    @Override
                    public void onError(Error error) {
                        stopSelf();
                    }
                });
    }
}
