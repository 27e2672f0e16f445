// Stand-in for the DK ad SDK's ad manager: every ad plays through to the end.
package com.tencent.tmsecure.dksdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tmsecure.dksdk.util.DkAppDownloadListener;

import java.util.UUID;

public class DkAdManage {
    public DkAdManage(Activity activity, String imei) {
    }

    public void loadTmAdById(final String adId, int type, final DkAppDownloadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayed(adId);
                listener.onClosed(adId, true, "", UUID.randomUUID().toString());
            }
        });
    }
}
