// Stands in for PRDownloader: downloads a URL into a folder with OkHttp.
package com.downloader;

import android.content.Context;

public class PRDownloader {

    static PRDownloaderConfig config = new PRDownloaderConfig();

    public static void initialize(Context context) {
        initialize(context, new PRDownloaderConfig());
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }
}
