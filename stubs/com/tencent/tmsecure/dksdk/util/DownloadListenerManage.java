// Stand-in for the DK ad SDK's holder of the download state listener.
package com.tencent.tmsecure.dksdk.util;

public class DownloadListenerManage {
    private static final DownloadListenerManage INSTANCE = new DownloadListenerManage();

    public static DownloadListenerManage getInstance() {
        return INSTANCE;
    }

    // The stand-in's ads offer no app downloads, so there is no download state to report.
    public void setDownStateListener(DkAppDownloadListener listener) {
    }
}
