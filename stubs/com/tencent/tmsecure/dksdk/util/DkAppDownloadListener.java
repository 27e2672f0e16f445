// Stand-in for the DK ad SDK's ad and download listener.
package com.tencent.tmsecure.dksdk.util;

public interface DkAppDownloadListener {
    void onPlayed(String adId);

    void onAdClick(String adId, String adUrl);

    void onClosed(String adId, boolean isPlayCompleted, String extData, String uuId);

    void onShow(String packageName, String url);

    void onInstalled(String packageName, String url);

    void onLoadFail(String packageName, String url);

    void onDownloadFinished(String packageName, String url);
}
