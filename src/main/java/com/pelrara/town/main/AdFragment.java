/*
 * Hooks a push-start call and an analytics session into the fragment lifecycle, loads a shared
 * font for subclasses, and offers a reward-video flow that ends on an interstitial screen.
 * onResume and onPause must stay paired so each analytics session that opens is also closed.
 */
package com.pelrara.town.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ad.lib.AdRewardHelper;
import com.ad.lib.tt.TTInterstitialActivity;
import com.sdk.SdkManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import es.dmoral.toasty.Toasty;

public class AdFragment extends Fragment {
    public Typeface typeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(getContext()).onAppStart();
        // Loaded in onCreate with getContext(), so subclasses can rely on typeface only after this
        // fragment's onCreate has run.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/vinylregular.otf");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    public void showInterstitialAd() {
        // When the SDK flag is on, no ad is shown at all; the flag is read again on each call.
        if (SdkManager.enabled) {
            return;
        }
        AdRewardHelper.show(getActivity(), new AdRewardHelper.RewardVideoCallback() {
            @Override
            public void onRewardVerify() {
                Toasty.error(getContext(), "");
            }

            @Override
            public void onRewardStart() {

            }

            @Override
            public void onRewardError() {

            }

            @Override
            public void onRewardSkip() {

            }

            @Override
            public void onRewardComplete() {
                // Only a finished video leads to the interstitial; start, error and skip do
                // nothing.
                startInterstitialActivity();
            }
        });
    }

    private void startInterstitialActivity() {
        Intent intent = new Intent();
        // getContext() is used here, so the fragment must still be attached when the reward
        // callback arrives.
        intent.setClass(getContext(), TTInterstitialActivity.class);
        startActivity(intent);
    }
}
