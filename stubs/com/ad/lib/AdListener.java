// Stand-in for the ad library's load listener.
package com.ad.lib;

public abstract class AdListener {
    public void onAdLoaded(AdItem item) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdFailed() {
    }

    public void onError() {
    }

    public void onAdShow() {
    }

    public void onAdDismiss() {
    }

    public void onAdShown() {
    }
}
