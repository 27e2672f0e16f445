// Stand-in for the ad library's reward video helper: the video always plays through.
package com.ad.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdRewardHelper {
    public static void showClaimAd(Activity activity, RewardVideoCallback callback) {
        play(callback);
    }

    public static void showRewardVideo(Activity activity, RewardVideoCallback callback) {
        play(callback);
    }

    public static void showDoubleRewardVideo(Activity activity, RewardVideoCallback callback) {
        play(callback);
    }

    public static void show(Activity activity, RewardVideoCallback callback) {
        play(callback);
    }

    private static void play(final RewardVideoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardStart();
                callback.onRewarded();
                callback.onReward();
                callback.onRewardVerify();
                callback.onRewardComplete();
                callback.onClosed();
                callback.onClose();
                callback.onAdClose();
            }
        });
    }

    public abstract static class RewardVideoCallback {
        public void onRewardStart() {
        }

        public void onRewarded() {
        }

        public void onReward() {
        }

        public void onRewardVerify() {
        }

        public void onRewardComplete() {
        }

        public void onRewardError() {
        }

        public void onRewardSkip() {
        }

        public void onClosed() {
        }

        public void onClose() {
        }

        public void onAdClose() {
        }
    }
}
