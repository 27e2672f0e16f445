/*
 * Shows today's walking screen: a step counter, the coin and money balances, an exchange button,
 * four floating coin bubbles, an install banner or a watch-video row, and a bottom banner ad. Step
 * totals arrive as EventBus events, are offset by HubDataManager's stored baseline and bonus, and
 * are shown and used by the 1000-step exchange. Each reward dialog credits StepMoneyStore only
 * after an ad reports a reward, or straight away for bubble slot 3, and balance events then
 * refresh the labels and the exchange rate. EventBus and download-listener registration made in
 * onViewCreated is undone in onDestroyView.
 */
package com.pelrara.town.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ad.lib.AdItem;
import com.ad.lib.AdListener;
import com.ad.lib.AdManager;
import com.ad.lib.AdRequest;
import com.ad.lib.AdRewardHelper;
import com.ad.lib.AdViewFactory;
import com.bumptech.glide.Glide;
import com.pelrara.town.DataBean.WalkData;
import com.pelrara.town.R;
import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.dialog.GetRewardDialog;
import com.pelrara.town.event.BalanceChangeEvent;
import com.pelrara.town.event.StepCountEvent;
import com.pelrara.town.service.DefaultDownLoadService;
import com.pelrara.town.util.PackageUtil;
import com.sylelin.supercircleview.DashboardView;
import com.sylelin.supercircleview.SuperCircleView;
import com.sylelin.supercircleview.waterview.model.WaterItem;
import com.sylelin.supercircleview.waterview.view.WaterView;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.sdk.SdkManager;
import com.tencent.tmsecure.dksdk.ad.DkAdManage;
import com.tencent.tmsecure.dksdk.util.DkAppDownloadListener;
import com.tencent.tmsecure.dksdk.util.DownloadListenerManage;
import com.tencent.tmsecure.dksdk.util.ToolUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalkFragment extends AdFragment implements DkAppDownloadListener {

    @BindView(R.id.tv_step_number)
    TickerView tvStepNumber;

    @BindView(R.id.dash_board_view)
    DashboardView dashBoardView;
    @BindView(R.id.superview)
    SuperCircleView superview;
    @BindView(R.id.tv_tv_icon)
    TextView tvTvIcon;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rl_flog)
    RelativeLayout rlFlog;
    @BindView(R.id.ln_watch_video)
    LinearLayout lnWatchVideo;
    @BindView(R.id.ad_general)
    FrameLayout adGeneral;
    @BindView(R.id.iv_change_icon)
    ImageView ivChangeIcon;
    /**
     * Most recently shown reward dialog, shared by the bubble flow and the exchange flow; ad close
     * callbacks dismiss whichever one this holds.
     */
    GetRewardDialog rewardDialog;
    @BindView(R.id.water_view)
    WaterView waterView;
    Unbinder unbinder;
    @BindView(R.id.tv_change_money_describe)
    TextView tvChangeMoneyDescribe;
    @BindView(R.id.iv_gif)
    ImageView ivGif;


    /**
     * Step total from the latest StepCountEvent with any morning bonus added; it stays 0 until the
     * first event, so changeIcon refuses to exchange before then.
     */
    private int stepCount = 0;
    @BindView(R.id.iv_zcw_logo)
    ImageView ivZcwLogo;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;

    private DkAdManage adManage;
    /**
     * Reused list of four bubbles, rebuilt in slot order item0 to item3 whenever new values are
     * loaded.
     */
    private List<WaterItem> waterItems=new ArrayList<>();
    /**
     * Bubble state that updateWalk passes back to consumeWaterIcon on every step event and
     * replaces with the returned value.
     */
    private WalkData walkData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_walk, null);
        unbinder = ButterKnife.bind(this, viewRoot);
        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events only reach this fragment
        // while its bound views exist.
        EventBus.getDefault().register(this);

        // Makes this fragment the receiver of the DK ad and download callbacks below;
        // onDestroyView sets the receiver back to null.
        DownloadListenerManage.getInstance().setDownStateListener(this);

        adManage = new DkAdManage(getActivity(), ToolUtil.getIMEI(getActivity()));

        // Concatenating with "" turns the stored numbers into label text.
        tvTvIcon.setText("" + StepMoneyStore.getInstance(getActivity()).getIconNumber());
        tvMoney.setText("" + StepMoneyStore.getInstance(getActivity()).getMoney());
        Glide.with(getActivity()).asGif().load("file:///android_asset/walk.gif").into(ivGif);
        updateExchangeRate();
        tvStepNumber.setTypeface(typeface);
        // TickerView needs a character list to animate digit changes when tvStepNumber.setText is
        // called.
        tvStepNumber.setCharacterLists(TickerUtils.provideNumberList());


        final Animation animation_breath = AnimationUtils.loadAnimation(getContext(), R.anim.breath);
        ivChangeIcon.startAnimation(animation_breath);

        // Install state of "com.sylelin.grabit" is remembered in a flag that this code only ever sets
        // to true. Once that app is installed or remembered, the banner hides and the watch-video
        // row shows only if "com.yu.mobilesafe" is also installed or remembered. Otherwise the
        // banner switches to the clean logo and text. With neither app, the banner keeps the
        // layout's default content. onResume repeats this so installs made while away take effect.
        if (PackageUtil.isAppInstalled(getContext(), "com.sylelin.grabit")) {
            StepMoneyStore.getInstance(SdkManager.getAppContext()).setHaveInstallFlog(true);
            if (PackageUtil.isAppInstalled(getContext(), "com.yu.mobilesafe")) {
                StepMoneyStore.getInstance(SdkManager.getAppContext()).setHaveInstallClean(true);
                rlFlog.setVisibility(View.GONE);
                lnWatchVideo.setVisibility(View.VISIBLE);
            } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getHaveInstallClean()) {
                rlFlog.setVisibility(View.GONE);
                lnWatchVideo.setVisibility(View.VISIBLE);
            } else {
                ivZcwLogo.setImageResource(R.mipmap.ic_clean_logo);
                tvDescribe.setText("清理手机，每天赚金币兑换现金");
                rlFlog.setVisibility(View.VISIBLE);
                lnWatchVideo.setVisibility(View.GONE);
            }
        } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getHaveInstallFlog()) {
            if (PackageUtil.isAppInstalled(getContext(), "com.yu.mobilesafe")) {
                StepMoneyStore.getInstance(SdkManager.getAppContext()).setHaveInstallClean(true);
                rlFlog.setVisibility(View.GONE);
                lnWatchVideo.setVisibility(View.VISIBLE);
            } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getHaveInstallClean()) {
                rlFlog.setVisibility(View.GONE);
                lnWatchVideo.setVisibility(View.VISIBLE);
            } else {
                ivZcwLogo.setImageResource(R.mipmap.ic_clean_logo);
                tvDescribe.setText("清理手机，每天赚金币兑换现金");
                rlFlog.setVisibility(View.VISIBLE);
                lnWatchVideo.setVisibility(View.GONE);
            }
        } else {
            rlFlog.setVisibility(View.VISIBLE);
            lnWatchVideo.setVisibility(View.GONE);
        }

        if(! SdkManager.adDisabled){
            loadGeneralAd();
        }
        // Loads the four stored bubble values; their order fixes the slot number that each bubble
        // reports when clicked.
        walkData= HubDataManager.getInstance(SdkManager.getAppContext()).refreshWaterIcon();
        waterItems.clear();
        waterItems.add(new WaterItem(walkData.getIconValue0(),"item0"));
        waterItems.add(new WaterItem(walkData.getIconValue1(),"item1"));
        waterItems.add(new WaterItem(walkData.getIconValue2(),"item2"));
        waterItems.add(new WaterItem(walkData.getIconValue3(),"item3"));

        waterView.setOnItemClickListener(new WaterView.OnItemClickListener() {
            @Override
            public void onItemClick(final int reward, final int slot) {
                // The slot is cleared as soon as the bubble is tapped, before the dialog appears,
                // so it is used up whether or not either button is then pressed.
                HubDataManager.getInstance(SdkManager.getAppContext()).clearWaterIconSlot(slot);
                GetRewardDialog.ButtonOptions buttonOptions = new GetRewardDialog.ButtonOptions("立即领取", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slot 3 credits the reward at once and then loads a DK ad, whose onClosed
                        // callback dismisses the dialog; the other slots credit only after the ad
                        // helper reports a reward.
                        if (slot == 3) {
                            StepMoneyStore.getInstance(SdkManager.getAppContext()).addIconNumber(reward);
                            adManage.loadTmAdById("YOUR_DK_AD_ID", 104, WalkFragment.this);
                        } else {
                            AdRewardHelper.showClaimAd(getActivity(), new AdRewardHelper.RewardVideoCallback() {
                                @Override
                                public void onRewarded() {
                                    // The credit runs on the UI thread because the reward callback
                                    // comes from the ad helper, not from a view event.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            StepMoneyStore.getInstance(SdkManager.getAppContext()).addIconNumber(reward);

                                        }
                                    });
                                }

                                @Override
                                public void onClosed() {
                                    // Closing the ad also closes the reward dialog, whether or not
                                    // a reward was granted.
                                    rewardDialog.dismiss();

                                }
                            });
                        }

                    }
                }, "翻倍领取", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (slot == 3) {
                            // The double button on slot 3 credits twice the reward before any ad
                            // is shown.
                            StepMoneyStore.getInstance(SdkManager.getAppContext()).addIconNumber(reward*2);

                            Random random = new Random();
                            int roll = random.nextInt(100);
                            // nextInt(100) yields 0 to 99, so 59 of the 100 values load the ad
                            // with 104 and 41 values load it with 103.
                            if (roll > 40) {
                                adManage.loadTmAdById("YOUR_DK_AD_ID", 104, WalkFragment.this);
                            } else {
                                adManage.loadTmAdById("YOUR_DK_AD_ID", 103, WalkFragment.this);
                            }
                        } else {
                            AdRewardHelper.showRewardVideo(getActivity(), new AdRewardHelper.RewardVideoCallback() {
                                @Override
                                public void onRewarded() {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            StepMoneyStore.getInstance(SdkManager.getAppContext()).addIconNumber(reward * 2);
                                        }
                                    });
                                }

                                @Override
                                public void onClosed() {
                                    rewardDialog.dismiss();
                                }
                            });
                        }
                    }

                });
                // The title shows the single reward, even though the second button grants twice
                // that amount.
                rewardDialog = GetRewardDialog.newInstance("恭喜你获得-" + reward + "-金币");
                rewardDialog.setButtonOptions(buttonOptions);
                rewardDialog.show(getFragmentManager(), "SETTING");
            }
        });
        waterView.setWaterItems(waterItems);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the install check from onViewCreated so installs made while the user was away
        // change the banner on return.
        if (PackageUtil.isAppInstalled(getContext(), "com.sylelin.grabit")) {
            StepMoneyStore.getInstance(SdkManager.getAppContext()).setHaveInstallFlog(true);
            if (PackageUtil.isAppInstalled(getContext(), "com.yu.mobilesafe")) {
                StepMoneyStore.getInstance(SdkManager.getAppContext()).setHaveInstallClean(true);
                rlFlog.setVisibility(View.GONE);
                lnWatchVideo.setVisibility(View.VISIBLE);
            } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getHaveInstallClean()) {
                rlFlog.setVisibility(View.GONE);
                lnWatchVideo.setVisibility(View.VISIBLE);
            } else {
                ivZcwLogo.setImageResource(R.mipmap.ic_clean_logo);
                tvDescribe.setText("清理手机，每天赚金币兑换现金");
                rlFlog.setVisibility(View.VISIBLE);
                lnWatchVideo.setVisibility(View.GONE);
            }
        } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getHaveInstallFlog()) {
            if (PackageUtil.isAppInstalled(getContext(), "com.yu.mobilesafe")) {
                StepMoneyStore.getInstance(SdkManager.getAppContext()).setHaveInstallClean(true);
                rlFlog.setVisibility(View.GONE);
                lnWatchVideo.setVisibility(View.VISIBLE);
            } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getHaveInstallClean()) {
                rlFlog.setVisibility(View.GONE);
                lnWatchVideo.setVisibility(View.VISIBLE);
            } else {
                ivZcwLogo.setImageResource(R.mipmap.ic_clean_logo);
                tvDescribe.setText("清理手机，每天赚金币兑换现金");
                rlFlog.setVisibility(View.VISIBLE);
                lnWatchVideo.setVisibility(View.GONE);
            }
        } else {
            rlFlog.setVisibility(View.VISIBLE);
            lnWatchVideo.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWalk(StepCountEvent stepCountEvent) {
        // The event carries the raw total; the bonus and baseline are applied below before
        // anything is shown.
        stepCount = stepCountEvent.getStepCount();

        // Baseline that the displayed count is measured from; every exchange raises it by 1000.
        int init_count = HubDataManager.getInstance(getContext()).getTodaySteps();

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        int bonusSteps=0;
        // HOUR_OF_DAY runs 0 to 23, so the bonus is added only from 07:00 onward.
        if (hour>6) {
            bonusSteps = HubDataManager.getInstance(getContext()).getOrCreateBonusAmount();
        }
        stepCount+=bonusSteps;
        superview.setSegmentCount(3);
        // Example: an event of 5000 steps, a bonus of 300 and a baseline of 2000 display 3300.
        tvStepNumber.setText(""+(stepCount-init_count));
        // Called on every step event, so bubble progress follows step updates rather than a timer
        // in this class.
        walkData=HubDataManager.getInstance(SdkManager.getAppContext()).consumeWaterIcon(walkData);
        // The bubbles are rebuilt from the returned values only when the countdown is exactly
        // 1200; at any other value the shown bubbles stay as they are.
        if(walkData.getCountdown()==1200L){
            waterItems.clear();
            waterItems.add(new WaterItem(walkData.getIconValue0(),"item0"));
            waterItems.add(new WaterItem(walkData.getIconValue1(),"item1"));
            waterItems.add(new WaterItem(walkData.getIconValue2(),"item2"));
            waterItems.add(new WaterItem(walkData.getIconValue3(),"item3"));
            waterView.setWaterItems(waterItems);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIcon(BalanceChangeEvent balanceChangeEvent) {

        // At 29 or more the watch-video row is hidden and below 29 it is shown, overriding what
        // the install check last set on each balance change.
        if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() >= 29) {
            lnWatchVideo.setVisibility(View.GONE);
        } else {
            lnWatchVideo.setVisibility(View.VISIBLE);
        }

        tvTvIcon.setText("" + StepMoneyStore.getInstance(getActivity()).getIconNumber());
        tvMoney.setText("" + StepMoneyStore.getInstance(getActivity()).getMoney());
        // Recomputes exchangeRate so the next exchange dialog uses the tier for the new balance.
        updateExchangeRate();
    }

    /**
     * Coins per 1000 steps. It is set by updateExchangeRate and read both when an exchange
     * dialog is built and when its reward lands.
     */
    private int exchangeRate = 0;

    /**
     * Only updates the exchange text and exchangeRate. Tiers by balance: up to
     * 12.0 gives 100; up to 25.0 gives 80; below 27.0 gives 5; anything else gives 1. For example,
     * 25.0 gets 80, 26.9 gets 5 and 27.0 gets 1.
     */
    public void updateExchangeRate() {
        // The balance is read again for each branch, so the first tier whose limit the current
        // value meets wins.
        if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 12.0) {
            tvChangeMoneyDescribe.setText("满1000步换100金币");
            exchangeRate = 100;
        } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 16.0) {
            tvChangeMoneyDescribe.setText("满1000步换80金币");
            exchangeRate = 80;
        } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 20.0) {
            tvChangeMoneyDescribe.setText("满1000步换80金币");
            exchangeRate = 80;
        } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 25.0) {
            tvChangeMoneyDescribe.setText("满1000步换80金币");
            exchangeRate = 80;
        } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() < 27.0) {
            tvChangeMoneyDescribe.setText("满1000步换5金币");
            exchangeRate = 5;
        } else {
            tvChangeMoneyDescribe.setText("满1000步换1金币");
            exchangeRate = 1;
        }
    }

    /**
     * Both the coin and the money areas open the wallet; the switch that follows adds no behavior
     * for either id.
     */
    @OnClick({R.id.ln_icon, R.id.ln_money})
    public void toWallet(View view) {

        startActivity(new Intent(getContext(), WalletActivity.class));

        switch (view.getId()) {
            case R.id.ln_icon:
            case R.id.ln_money:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null; the null checks in loadGeneralAd's callbacks
        // rely on this to stop using the old layout.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        DownloadListenerManage.getInstance().setDownStateListener(null);
    }

    @OnClick(R.id.ln_watch_video)
    public void watchVideo() {

        // Daily limit of five rewarded videos; the count is increased only once a reward is
        // granted, so closed or failed videos do not use up a try.
        int todayRewardCount = HubDataManager.getInstance(SdkManager.getAppContext()).getTodayRewardCount();
        if (todayRewardCount >= 5) {
            Toasty.error(getContext(), "每天最多只能观看5次").show();
        } else {
            SdkManager.getTracker().onEvent(getContext(), "watch_video");

            AdRewardHelper.showRewardVideo(getActivity(), new AdRewardHelper.RewardVideoCallback() {
                @Override
                public void onRewarded() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The amount is chosen when the reward lands: under 25 gives 100, from
                            // 25 up to 29 gives 5, and 29 or more gives 0. For example 26.0 gives
                            // 5.
                            int coins = 5;
                            if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() < 25.0) {
                                coins = 100;
                            }

                            if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() >= 29.0) {
                                coins = 0;
                            }
                            StepMoneyStore.getInstance(getContext()).addIconNumber(coins);
                            // The count increases even when the amount is 0, so a video watched at
                            // 29 or more still uses a daily try.
                            HubDataManager.getInstance(SdkManager.getAppContext()).incrementTodayRewardCount();
                        }
                    });
                }

                @Override
                public void onClosed() {

                }
            });
        }
    }

    @OnClick(R.id.iv_change_icon)
    public void changeIcon() {

        int init_count = HubDataManager.getInstance(getContext()).getTodaySteps();

        // The exchange needs at least 1000 displayed steps, which is stepCount minus the baseline;
        // with no step event yet, stepCount is 0 and the check fails.
        if ((stepCount - init_count) < 1000) {
            Toasty.error(getContext(), "必须步数大于1000才可以兑换.", Toast.LENGTH_SHORT, true).show();
            return;
        }
        GetRewardDialog.ButtonOptions buttonOptions = new GetRewardDialog.ButtonOptions("立即领取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdRewardHelper.showClaimAd(getActivity(), new AdRewardHelper.RewardVideoCallback() {
                    @Override
                    public void onRewarded() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // exchangeRate is read again at this point, so if the balance tier
                                // changed after the dialog opened, the credit can differ from the
                                // title.
                                StepMoneyStore.getInstance(getContext()).addIconNumber(1 * exchangeRate);
                                // Raising the baseline by 1000 spends those steps: with stepCount
                                // 3300 and baseline 2000 the display goes from 1300 to 300.
                                HubDataManager.getInstance(getContext()).addSteps(1000);
                                int init_count = HubDataManager.getInstance(getContext()).getTodaySteps();
                                tvStepNumber.setText(""+(stepCount-init_count));

                                SdkManager.getTracker().onEvent(getContext(), "step_to_icon");
                            }
                        });
                    }

                    @Override
                    public void onClosed() {
                        rewardDialog.dismiss();
                    }
                });
            }
        }, "翻倍领取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRewardHelper.showRewardVideo(getActivity(), new AdRewardHelper.RewardVideoCallback() {
                    @Override
                    public void onRewarded() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StepMoneyStore.getInstance(getContext()).addIconNumber(2 * exchangeRate);
                                HubDataManager.getInstance(getContext()).addSteps(1000);
                                int init_count = HubDataManager.getInstance(getContext()).getTodaySteps();
                                tvStepNumber.setText(""+(stepCount-init_count));

                                SdkManager.getTracker().onEvent(getContext(), "step_to_icon");
                            }
                        });
                    }

                    @Override
                    public void onClosed() {
                        rewardDialog.dismiss();
                    }
                });
            }
        });
        // The title uses the rate at the moment of the tap, 1 times exchangeRate.
        rewardDialog = GetRewardDialog.newInstance("恭喜你获得-" + 1 * exchangeRate + "-金币");
        rewardDialog.setButtonOptions(buttonOptions);
        rewardDialog.show(getFragmentManager(), "SETTING");
    }

    @Override
    public void onPlayed(String adId) {
        SdkManager.getTracker().onEvent(getContext(), "DK_AD_SHOW");
    }

    @Override
    public void onAdClick(String adId, String adUrl) {
        SdkManager.getTracker().onEvent(getContext(), "DK_AD_CLICK");
    }

    /**
     * Closing a DK ad, played to the end or not, dismisses the last reward dialog; the null check
     * covers a close that arrives before any dialog was made.
     */
    @Override
    public void onClosed(String adId, boolean isPlayCompleted, String extData, String uuId) {
        if (rewardDialog != null) {
            rewardDialog.dismiss();
        }
    }

    @Override
    public void onShow(String packageName, String url) {

    }

    @Override
    public void onInstalled(String packageName, String url) {

    }

    @Override
    public void onLoadFail(String packageName, String url) {

    }

    @Override
    public void onDownloadFinished(String packageName, String url) {

    }

    @OnClick(R.id.rl_flog)
    public void downLoadFlog() {

        String file_name = "招财蛙.apk";
        String url = "https://ad.toutiao.com/advertiser_package/dl/YOUR_FLOG_PACKAGE_ID";
        String event_tag = "download_flog";
        if (PackageUtil.isAppInstalled(getContext(), "com.sylelin.grabit") && StepMoneyStore.getInstance(SdkManager.getAppContext()).getHaveInstallFlog()) {
            file_name = "58清理大师.apk";
            url = "https://ad.toutiao.com/advertiser_package/dl/YOUR_CLEAN_PACKAGE_ID";
            event_tag = "download_clean";
        }
        Toasty.normal(getContext(), "正在下载" + file_name).show();

        SdkManager.getTracker().onEvent(getContext(), event_tag);
        // DefaultDownLoadService reads the file name, the url and the auto_install flag from these
        // extras.
        Intent intent = new Intent(getActivity(), DefaultDownLoadService.class);
        intent.putExtra("file_name", file_name);
        intent.putExtra("url", url);
        intent.putExtra("auto_install", true);
        getActivity().startService(intent);
    }

    /**
     * Asks ad loader 0 for one 1280 by 720 ad and, once it loads, adds its view to adGeneral at
     * full size.
     */
    public void loadGeneralAd() {
        AdRequest adRequest = new AdRequest();
        adRequest.setCodeId("YOUR_AD_CODE_ID");
        adRequest.setWidth(1280);
        adRequest.setHeight(720);
        adRequest.setAdCount(1);
        AdManager.getInstance().getAdLoader(getActivity(),0).loadAd(adRequest, new AdListener() {
            @Override
            public void onAdLoaded(AdItem adItem) {
                // The view may be gone by the time the ad arrives.
                if (adGeneral == null) {
                    return;
                }
                View view = AdViewFactory.createView(getActivity(), adItem);
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                adGeneral.addView(view);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailed() {
                // retry until an ad is loaded, while the view is there
                if (adGeneral != null) {
                    loadGeneralAd();
                }
            }
        });
    }
}
