// Stand-in for the DK ad SDK's holder of the download state listener.
package com.tencent.tmsecure.dksdk.util;

public class DownloadListenerManage {
    private static final DownloadListenerManage INSTANCE = new DownloadListenerManage();
    private DkAppDownloadListener listener;

    public static DownloadListenerManage getInstance() {
        return INSTANCE;
    }

    public void setDownStateListener(DkAppDownloadListener listener) {
        this.listener = listener;
    }
}
