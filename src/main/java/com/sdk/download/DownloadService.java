/*
 * Takes a download URL from the incoming intent and either opens the system package installer on
 * an APK that is already on disk, or queues the download with DownloadManager and polls it until
 * it ends. The APK file name is built the same way in both paths, FileNames.fromUrl(url) plus
 * ".apk", inside the external Downloads files directory. A finished download sends a local
 * broadcast carrying its id and then opens the installer. IntentService runs onHandleIntent on a
 * worker thread, so the blocking poll loop stays off the main thread.
 */
package com.sdk.download;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sdk.SdkManager;

import java.io.File;

public class DownloadService extends IntentService {

    private String logTag = "DownloadService";
    private LocalBroadcastManager localBroadcastManager;
    /**
     * IntentService needs a public no-argument constructor, and the name passed up labels its
     * worker thread.
     */
    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The URL is the intent's data string and the notification title comes from the "title"
        // extra.
        String url = intent.getDataString();
        String title = intent.getStringExtra("title");
        Log.i(logTag,url);
        DownloadManager downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(url);  //资源下载的路径
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String filename = FileNames.fromUrl(url) + ".apk";
        File apkFile = new File(SdkManager.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
        // When the APK already exists, nothing is downloaded: the installer is opened on the
        // existing file and the method returns.
        if(apkFile.exists()) {
            try {
                Intent install = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // Service context rather than an Activity.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {//对于7.0以上
                    install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    //兼容7.0，需要导入 support-v4 包
                    Uri contentUri = FileProvider.getUriForFile(this, "com.pelrara.town.fileprovider", apkFile);
                    install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                }
                startActivity(install);
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        // The download target uses the same Downloads directory and file name as the existence
        // check above.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,filename);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);// 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);// 下载时，通知栏显示途中
        request.setTitle(title); // 设置一个下载的标题
        request.setDescription("应用正在下载");
        request.setAllowedOverRoaming(false);

//将下载请求放入队列， downloadId：下载的唯一id
        final long downloadId = downloadManager.enqueue(request);
        // The broadcast intent is built once with the download id under the STATUS extra, and is
        // sent only on success.
        final Intent localIntent = new Intent("com.example.android.threadsample.BROADCAST");
        // Puts the download id into the Intent
        localIntent.putExtra("com.example.android.threadsample.STATUS", downloadId);

        boolean downloading = true;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // Each pass re-queries the single row for this id; pending, running or paused statuses
        // keep the loop going.
        while(downloading) {  //循环查询
            try {
                Cursor cursor = downloadManager.query(query);
                // A null or empty cursor means the row for this id no longer exists, for example
                // after the download was removed, so polling stops.
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {   //下载完成
                        // The broadcast goes out before the installer is started, so listeners
                        // learn of completion even if the launch fails.
                        localBroadcastManager = LocalBroadcastManager.getInstance(this);
// Broadcasts the Intent
                        localBroadcastManager.sendBroadcast(localIntent);
                        downloading = false;
                        try {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {//对于7.0以上
                                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                //兼容7.0，需要导入 support-v4 包
                                Uri contentUri = FileProvider.getUriForFile(this, "com.pelrara.town.fileprovider", apkFile);
                                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            }
                            startActivity(install);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {   //下载失败
                        downloading = false;
                    }
                } else {   //下载已取消
                    downloading = false;
                }
                if(cursor != null)
                    cursor.close();
            } catch (Exception e) {
                // Any exception from querying ends polling for good.
                e.printStackTrace();
                break;
            }
        }
    }
}
