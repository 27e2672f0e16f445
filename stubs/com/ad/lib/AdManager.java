// Stand-in for the ad library's manager: every load fills with one placeholder ad.
package com.ad.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    // Nothing to set up: the placeholder ads need no network or account.
    public static void init(Context context) {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public Loader getAdLoader(Activity activity, int type) {
        return new Loader();
    }

    public Loader createLoader(Activity activity, int type) {
        return new Loader();
    }

    public static class Loader {
        public void loadAd(AdRequest request, final AdListener listener) {
            for (int i = 0; i < request.adCount; i++) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdLoaded(new AdItem());
                    }
                });
            }
        }

        public void request(AdRequest request, AdListener listener) {
            loadAd(request, listener);
        }
    }
}
