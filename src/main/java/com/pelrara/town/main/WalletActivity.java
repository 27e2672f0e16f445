/*
 * Shows the user's coin and money balances, converts coins to money in blocks of 10000, and lets
 * the user pick one of three withdrawal tiers whose thresholds are checked against the money
 * balance. Balances are read from StepMoneyStore in onCreate and again whenever a
 * BalanceChangeEvent arrives on the main thread. When SdkManager.enabled is false it loads two ads
 * into the same container: a generic ad through AdManager and a native express ad whose listener
 * callbacks replace, render, hide or reload it. selectedTab carries the chosen tier from the tab
 * clicks to withdraw.
 */
package com.pelrara.town.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ad.lib.AdItem;
import com.ad.lib.AdListener;
import com.ad.lib.AdManager;
import com.ad.lib.AdRequest;
import com.ad.lib.AdViewFactory;
import com.pelrara.town.BaseActivity;
import com.pelrara.town.R;
import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.event.BalanceChangeEvent;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.sdk.SdkManager;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener {

    @BindView(R.id.ln_one)
    LinearLayout lnOne;
    @BindView(R.id.ln_two)
    LinearLayout lnTwo;
    @BindView(R.id.ln_three)
    LinearLayout lnThree;
    /**
     * Holds the tab that is highlighted and chosen for withdrawal; onCreate sets it to lnOne, and
     * withdraw compares it by reference with the three bound layouts.
     */
    private LinearLayout selectedTab;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_icon)
    TextView tvIcon;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_person_tip)
    TextView tvPersonTip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);

        // Undone in onDestroy; without the unregister, updateIcon would keep receiving events for
        // a destroyed activity.
        EventBus.getDefault().register(this);
        // Set after ButterKnife.bind, since lnOne is null before binding.
        selectedTab = lnOne;
        tvIcon.setText(StepMoneyStore.getInstance(this).getIconNumber() + "");
        tvMoney.setText(StepMoneyStore.getInstance(this).getMoneyText());
        tvIcon.setTypeface(typeface);
        tvMoney.setTypeface(typeface);
        // Both ad loads are skipped together when the SDK flag is on, leaving container empty.
        if (!SdkManager.enabled) {
            loadAd();
            loadNativeAd();
        }
    }


    /**
     * The event's contents are ignored; both labels are re-read from the store, and MAIN delivery
     * lets them be set even when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIcon(BalanceChangeEvent event) {
        tvIcon.setText(StepMoneyStore.getInstance(SdkManager.getContext()).getIconNumber() + "");
        tvMoney.setText(StepMoneyStore.getInstance(this).getMoneyText());
    }

    @OnClick(R.id.tv_change_money)
    public void changeMoney() {
        // The check is strict, so exactly 10000 coins is refused with the error toast.
        if (StepMoneyStore.getInstance(this).getIconNumber() > 10000) {
            // Only whole units of 10000 coins are exchanged
            double change = StepMoneyStore.getInstance(this).getIconNumber() / 10000;
            // With an integer coin count, 25000 coins gives change 2.0, so 2.0 is added here and
            // 20000 coins are removed on the next line; money is credited before coins are taken.
            StepMoneyStore.getInstance(this).addMoney(change);
            StepMoneyStore.getInstance(this).subtractIconNumber((int) (10000.0 * change));
        } else {
            Toasty.error(this, "必须大于10000金币才能兑换").show();
        }
    }

    @OnClick({R.id.ln_one, R.id.ln_two, R.id.ln_three})
    public void onViewClicked(View view) {
        // The old tab's background is reset before selectedTab changes, so only one tab is
        // highlighted at a time.
        selectedTab.setBackgroundResource(R.mipmap.ic_bg_orange_rectangle_small);
        switch (view.getId()) {
            case R.id.ln_one:
                selectedTab = lnOne;
                break;
            case R.id.ln_two:
                selectedTab = lnTwo;
                break;
            case R.id.ln_three:
                selectedTab = lnThree;
                break;
        }
        // An id not in the switch leaves selectedTab as it was, so the same tab is highlighted
        // again.
        selectedTab.setBackgroundResource(R.mipmap.ic_bg_origin_select);
    }


    @OnClick(R.id.iv_back)
    public void back() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_withdraw)
    public void withdraw() {
        // Thresholds by tier: lnOne needs at least 30 money, lnTwo 100, and any other tab 300;
        // e.g. with 120 money tiers one and two pass and tier three falls through to the toast.
        if (selectedTab == lnOne) {
            if (StepMoneyStore.getInstance(this).getMoney() >= 30) {
                tvPersonTip.setVisibility(View.VISIBLE);
                // A pass only shows a queue message whose number comes from
                // HubDataManager.getWalletMoney; the money balance is not changed here.
                tvPersonTip.setText("您好，提现请求已收到，目前正在排队处理，请耐心等候在您前面有" + HubDataManager.getInstance(this).getWalletMoney() + "名用户");
                return;
            }
        } else if (selectedTab == lnTwo) {
            if (StepMoneyStore.getInstance(this).getMoney() >= 100) {
                tvPersonTip.setVisibility(View.VISIBLE);
                tvPersonTip.setText("您好，提现请求已收到，目前正在排队处理，请耐心等候在您前面有" + HubDataManager.getInstance(this).getWalletMoney() + "名用户");
                return;
            }
        } else {
            if (StepMoneyStore.getInstance(this).getMoney() >= 300) {
                tvPersonTip.setVisibility(View.VISIBLE);
                tvPersonTip.setText("您好，提现请求已收到，目前正在排队处理，请耐心等候在您前面有" + HubDataManager.getInstance(this).getWalletMoney() + "名用户");
                return;
            }
        }
        // Reached only when the selected tier's threshold is not met, since each passing branch
        // returns.
        Toasty.error(this, "当前提现额度不足，赶紧去赚钱把").show();
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest();
        adRequest.setPosId("YOUR_AD_POS_ID");
        adRequest.setWidth(1280);
        adRequest.setHeight(720);
        adRequest.setType(1);
        AdManager adManager = AdManager.getInstance();
        adManager.createLoader(this, 0).request(adRequest, new AdListener() {
            @Override
            public void onAdLoaded(AdItem adItem) {
                View view = AdViewFactory.createView(WalletActivity.this, adItem);
                // The ad fills the container.
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // This view shares container with the native ad; onADLoaded clears the container,
                // so if the native ad arrives later this view is removed, and if this one arrives
                // later both remain.
                container.addView(view);
            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdShown() {

            }
        });

    }

    /**
     * Bound by ButterKnife.bind in onCreate like the fields above, although declared further down.
     */
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.ad_general)
    FrameLayout adGeneral;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView adView;

    public void loadNativeAd() {
        try {
            // The ad takes the full width and sets its own height. Only NumberFormatException is caught; other failures propagate.
            nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
            nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build());
            nativeExpressAD.setMaxVideoDuration(0);
            // getVideoPlayPolicy(1, ...) always returns 1, so no network check happens on this
            // path.
            nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(1, this));
            // Asks for one ad; onADLoaded uses only the first element of the returned list.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w("ADERROR", "ad size invalid.");
            Toast.makeText(this, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }

    // Maps an auto-play policy to a video play policy; policy 0 plays automatically only on Wi-Fi
    public static int getVideoPlayPolicy(int videoPolicy, Context context) {
        // e.g. 1 gives 1; 0 gives 1 on a connected Wi-Fi network and 2 otherwise; 2 gives 2; any
        // other value gives 0.
        if (videoPolicy == 1) {
            return 1;
        }
        if (videoPolicy == 0) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null result, when there is no Wi-Fi network info, takes the else branch like a
            // disconnected network.
            if (networkInfo != null && networkInfo.isConnected()) {
                return 1;
            } else {
                return 2;
            }
        }
        if (videoPolicy == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns null when the view has no bound data; otherwise title, description and pattern type,
     * plus player state for video ads through describeVideo.
     */
    private String describeAd(NativeExpressADView adView) {
        AdData ad = adView.getBoundData();
        if (ad != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("title:").append(ad.getTitle()).append(",");
            sb.append("desc:").append(ad.getDesc()).append(",");
            int patternType = ad.getAdPatternType();
            sb.append("patternType:").append(patternType);
            if (patternType == AdPatternType.NATIVE_VIDEO) {
                sb.append(", video info: ").append(
                        describeVideo(ad.getProperty(AdData.VideoPlayer.class)));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Attached only to video ads in onADLoaded; every callback just logs, and four of them add the
     * player state through describeVideo.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR",
                    "onVideoInit: " + describeVideo(nativeExpressADView.getBoundData().getProperty(
                            AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
            Log.i("ADERROR", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR",
                    "onVideoStart: " + describeVideo(nativeExpressADView.getBoundData().getProperty(
                            AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR",
                    "onVideoPause: " + describeVideo(nativeExpressADView.getBoundData().getProperty(
                            AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR",
                    "onVideoComplete: " + describeVideo(nativeExpressADView.getBoundData().getProperty(
                            AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i("ADERROR", "onVideoError");

        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR", "onVideoPageOpen");

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR", "onVideoPageClose");

        }
    };

    /**
     * Formats the player as {state:..,duration:..,position:..}, or returns null for a null player
     * so callers can pass a missing property straight in.
     */
    private String describeVideo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("state:").append(videoPlayer.getVideoState()).append(",");
        sb.append("duration:").append(videoPlayer.getDuration()).append(",");
        sb.append("position:").append(videoPlayer.getCurrentPosition());
        sb.append("}");
        return sb.toString();
    }


    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("ADERROR", "onADLoaded: " + adList.size());
        // The previous native view is destroyed before being replaced, so each reload releases the
        // old ad.
        if (adView != null) {
            adView.destroy();
        }

        // Needed because onADClosed sets the container to GONE; without this a reloaded ad would
        // stay hidden.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        // Removes any earlier ad, including one added by loadAd, so only the new native view
        // remains.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // Takes the first ad; an empty list would throw IndexOutOfBoundsException here.
        adView = adList.get(0);
        Log.i("ADERROR", "onADLoaded, video info: " + describeAd(adView));
        if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            adView.setMediaListener(mediaListener);
        }
        container.addView(adView);
        // Rendering starts only after the view is in the container; onRenderSuccess and
        // onRenderFail receive the outcome and do nothing.
        adView.render();

    }


    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // Clicks are the only native-ad event reported to the tracker.
        SdkManager.getTracker().onEvent(this, "YLH_AD_CLICK");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Hides the container only when it holds a view; onADLoaded makes it visible again on the
        // next load.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // Each no-ad result builds a new NativeExpressAD and requests again at once; nothing in
        // this code delays or counts the retries.
        loadNativeAd();
    }
}
