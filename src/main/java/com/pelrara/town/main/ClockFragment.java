/*
 * Runs a coin-reward screen with a daily sign-in grid, eight timed red-envelope rewards and ad
 * slots. onViewCreated loads saved countdowns from HubDataManager into RedAdapter and starts a
 * one-second main-thread task that counts every countdown down and saves it again. getIcon draws a
 * random reward whose range depends on the current balance, credits it through StepMoneyStore and
 * restarts that cell's countdown. sign credits the next unclaimed day only while today is not
 * flagged. EventBus events refresh the labels, onDestroyView releases the subscription, countdown
 * and bindings together, and banner and native express ads share one container and reload after
 * failures.
 */
package com.pelrara.town.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.ad.lib.AdItem;
import com.ad.lib.AdListener;
import com.ad.lib.AdManager;
import com.ad.lib.AdRequest;
import com.ad.lib.AdRewardHelper;
import com.ad.lib.AdViewFactory;
import com.pelrara.town.DataBean.RedEnvelopes;
import com.pelrara.town.R;
import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.event.BalanceChangeEvent;
import com.pelrara.town.event.SignChangedEvent;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.dialog.GetRewardDialog;
import com.pelrara.town.widget.NoScrollGridView;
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

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the native express ad listener itself, because loadExpressAd passes this fragment as
 * the listener, so onADLoaded, onNoAD and onADClosed receive that ad's results.
 */
public class ClockFragment extends AdFragment implements NativeExpressAD.NativeExpressADListener {
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView unbinds it, after which
     * the bound views such as container are null, which the ad callbacks check before touching the
     * view.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_sign_day)
    TextView tvSignDay;
    @BindView(R.id.gv_red_envelopes)
    NoScrollGridView gvRedEnvelopes;
    @BindView(R.id.gv_sign)
    NoScrollGridView gvSign;
    @BindView(R.id.icon)
    TextView tvIcon;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.container)
    FrameLayout container;
    /**
     * One shared object read and changed by the countdown task, the grid adapter and the claim
     * dialogs, and saved back through HubDataManager.saveCountdowns from each of them.
     */
    private RedEnvelopes timeRewardData;
    private RedAdapter redAdapter;
    private NativeExpressAD nativeExpressAD;
    /**
     * The express ad view now in the container, kept so a later load can destroy it before putting
     * in the next one.
     */
    private NativeExpressADView expressAdView;
    private SignDayAdapter signDayAdapter;
    /**
     * Ticks once a second: each of the eight remaining counts drops by one, the grid redraws, the
     * new values are saved, and the task posts itself again.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // A count already at zero stays at zero, so a ready cell never goes negative; for
            // example 1 becomes 0, and 0 stays 0.
            timeRewardData.setRemaining1(timeRewardData.getRemaining1() == 0 ? 0 : (timeRewardData.getRemaining1() - 1));
            timeRewardData.setRemaining2(timeRewardData.getRemaining2() == 0 ? 0 : (timeRewardData.getRemaining2() - 1));
            timeRewardData.setRemaining3(timeRewardData.getRemaining3() == 0 ? 0 : (timeRewardData.getRemaining3() - 1));
            timeRewardData.setRemaining4(timeRewardData.getRemaining4() == 0 ? 0 : (timeRewardData.getRemaining4() - 1));
            timeRewardData.setRemaining5(timeRewardData.getRemaining5() == 0 ? 0 : (timeRewardData.getRemaining5() - 1));
            timeRewardData.setRemaining6(timeRewardData.getRemaining6() == 0 ? 0 : (timeRewardData.getRemaining6() - 1));
            timeRewardData.setRemaining7(timeRewardData.getRemaining7() == 0 ? 0 : (timeRewardData.getRemaining7() - 1));
            timeRewardData.setRemaining8(timeRewardData.getRemaining8() == 0 ? 0 : (timeRewardData.getRemaining8() - 1));
            redAdapter.notifyDataSetChanged();
            // Saving on every tick keeps the stored countdowns at most about one second behind
            // what the grid shows.
            HubDataManager.getInstance(SdkManager.getAppContext()).saveCountdowns(timeRewardData);
            // The task reschedules itself here, so it keeps running until onDestroyView removes it
            // from the handler.
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Bound to the main looper, so the countdown's adapter and view updates run on the UI thread;
     * it is used only for postDelayed, and handleMessage does nothing.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clock, null);
        // Binds the annotated views and the click and item-click methods to this inflated view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // The saved countdowns are loaded before the adapter and the countdown task, both of which
        // use this object straight away.
        timeRewardData = HubDataManager.getInstance(getContext()).getRedEnvelopes();
        redAdapter = new RedAdapter(getContext());
        redAdapter.setData(timeRewardData);
        gvRedEnvelopes.setAdapter(redAdapter);
        // The first tick comes one second after the view is created; onDestroyView removes the
        // pending callback.
        handler.postDelayed(countdownTask, 1000);
        signDayAdapter = new SignDayAdapter(getContext());
        gvSign.setAdapter(signDayAdapter);
        // Shows the stored sign count inside the text "已签到…天"; updateIcon rewrites the same label
        // when a SignChangedEvent arrives.
        tvSignDay.setText("已签到" + StepMoneyStore.getInstance(getContext()).getSignCount() + "天");
        tvIcon.setText(StepMoneyStore.getInstance(getActivity()).getIconNumber() + "");
        tvMoney.setText(StepMoneyStore.getInstance(getActivity()).getMoneyText());
        // Seven daily sign-in rewards, replaced by smaller lists as the balance rises; the checks
        // run in order and the later one wins. For example, a balance of 28 gives all 5s, and 30
        // passes both checks and gives all 0s.
        signDayAdapter.setData(Arrays.asList(100,200,300,400,500,600,700));
        if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() >= 27) {
            signDayAdapter.setData(Arrays.asList(5,5,5,5,5,5,5));
        }
        if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() >= 29) {
            signDayAdapter.setData(Arrays.asList(0,0,0,0,0,0,0));
        }
        // Both ad loads are skipped when ads are disabled, so the container then holds only what
        // the layout gives it.
        if (!SdkManager.adDisabled){
            loadBannerAd();
            loadExpressAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIcon(SignChangedEvent event) {
        signDayAdapter.notifyDataSetChanged();
        tvSignDay.setText("已签到" + StepMoneyStore.getInstance(getContext()).getSignCount() + "天");
        tvIcon.setText(StepMoneyStore.getInstance(getActivity()).getIconNumber() + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIcon(BalanceChangeEvent event) {
        tvIcon.setText(StepMoneyStore.getInstance(getActivity()).getIconNumber() + "");
        tvMoney.setText(StepMoneyStore.getInstance(getActivity()).getMoneyText());
    }

    @OnItemClick
    public void sign(final int position) {
        // Only the next unclaimed day can be claimed: with a sign count of 2, only position 2 (the
        // third cell) passes, and only while today is not yet flagged in HubDataManager.
        if (position == StepMoneyStore.getInstance(getContext()).getSignCount() && !HubDataManager.getInstance(getContext()).isTodayFlagged()) {
            SdkManager.getTracker().onEvent(getContext(), "sign");
            // The dialog shows the reward the adapter holds at that position, which is the same
            // value the button later credits.
            final GetRewardDialog dialog = GetRewardDialog.newInstance("恭喜获得-" + signDayAdapter.getItem(position) + "-金币奖励");
            dialog.show(getFragmentManager(), "SETTING");
            dialog.setButtonOptions(new GetRewardDialog.ButtonOptions("", null, "立即领取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coins are added first, then the count advances, then today is flagged. The
                    // flag is what blocks a second claim on the same day.
                    StepMoneyStore.getInstance(getContext()).addIconNumber(signDayAdapter.getItem(position));
                    StepMoneyStore.getInstance(getContext()).advanceSignCount();
                    HubDataManager.getInstance(getContext()).setFirstFlag(true);
                    showInterstitialAd();
                    dialog.dismiss();
                }
            }));
        } else {
            // Any other cell, or a second try on a flagged day, only shows an error toast and
            // changes nothing.
            Toasty.error(getContext(), "无法签到", Toast.LENGTH_SHORT,true).show();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Without this the countdown task would keep posting itself and calling redAdapter and the
        // bound views after the view is gone.
        handler.removeCallbacks(countdownTask);
        unbinder.unbind();
    }

    @OnItemClick
    public void getIcon(final int index) {
        // Both bounds stay 0 when the balance is above every band, so the reward drawn below is 0;
        // for example, cell 0 with a balance of 28 gives 0 + nextInt(1) = 0.
        int minReward = 0;
        int maxReward = 0;
        Long time = null;
        boolean playAd = false;
        // 根据当前余额决定奖励区间，以及领取时是否需要先看激励视频
        switch (index) {
            // Cell 0 reads the first countdown; its ranges narrow as the balance rises, for
            // example 1 to 5 coins at a balance of 12 or less and 1 to 2 once it is above 20 and
            // up to 27.
            case 0:
                time = timeRewardData.getRemaining1();
                if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 12) {
                    minReward = 1;
                    maxReward = 5;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 16) {
                    minReward = 1;
                    maxReward = 4;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 20) {
                    minReward = 1;
                    maxReward = 3;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 27) {
                    minReward = 1;
                    maxReward = 2;
                }
                break;
            // Cell 1 has one more band than cell 0 (up to 25) and stops at 27, so any balance
            // above 27 falls through with a range of 0 to 0.
            case 1:
                time = timeRewardData.getRemaining2();
                if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 12) {
                    minReward = 5;
                    maxReward = 26;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 16) {
                    minReward = 3;
                    maxReward = 21;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 20) {
                    minReward = 2;
                    maxReward = 16;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 25) {
                    minReward = 1;
                    maxReward = 11;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 27) {
                    minReward = 1;
                    maxReward = 6;
                }
                break;
            // Cells 2 to 7 use 28 as their last band, so at a balance of exactly 28 they still
            // give 1 to 8 coins while cells 0 and 1 give 0.
            case 2:
                time = timeRewardData.getRemaining3();
                if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 12) {
                    minReward = 20;
                    maxReward = 30;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 16) {
                    minReward = 15;
                    maxReward = 26;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 20) {
                    minReward = 10;
                    maxReward = 16;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 25) {
                    minReward = 5;
                    maxReward = 11;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 28) {
                    minReward = 1;
                    maxReward = 8;
                }
                break;
            case 3:
                time = timeRewardData.getRemaining4();
                if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 12) {
                    minReward = 29;
                    maxReward = 50;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 16) {
                    minReward = 22;
                    maxReward = 43;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 20) {
                    minReward = 20;
                    maxReward = 31;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 25) {
                    minReward = 10;
                    maxReward = 21;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 28) {
                    minReward = 1;
                    maxReward = 8;
                }
                break;
            // From cell 4 on, every band sets playAd, including the final else, so claiming these
            // cells always goes through a reward video.
            case 4:
                time = timeRewardData.getRemaining5();
                if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 12) {
                    minReward = 39;
                    maxReward = 60;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 16) {
                    minReward = 29;
                    maxReward = 50;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 20) {
                    minReward = 19;
                    maxReward = 40;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 25) {
                    minReward = 9;
                    maxReward = 20;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 28) {
                    minReward = 1;
                    maxReward = 8;
                    playAd = true;
                } else {
                    playAd = true;
                }
                break;
            case 5:
                time = timeRewardData.getRemaining6();
                if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 12) {
                    minReward = 99;
                    maxReward = 200;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 16) {
                    minReward = 70;
                    maxReward = 161;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 20) {
                    minReward = 50;
                    maxReward = 151;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 25) {
                    minReward = 30;
                    maxReward = 121;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 28) {
                    minReward = 1;
                    maxReward = 8;
                    playAd = true;
                } else {
                    playAd = true;
                }
                break;
            case 6:
                time = timeRewardData.getRemaining7();
                if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 12) {
                    minReward = 199;
                    maxReward = 300;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 16) {
                    minReward = 170;
                    maxReward = 271;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 20) {
                    minReward = 141;
                    maxReward = 201;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 25) {
                    minReward = 80;
                    maxReward = 151;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 28) {
                    minReward = 1;
                    maxReward = 8;
                    playAd = true;
                } else {
                    playAd = true;
                }
                break;
            case 7:
                time = timeRewardData.getRemaining8();
                if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 12) {
                    minReward = 299;
                    maxReward = 500;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 16) {
                    minReward = 250;
                    maxReward = 351;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 20) {
                    minReward = 200;
                    maxReward = 251;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 25) {
                    minReward = 150;
                    maxReward = 201;
                    playAd = true;
                } else if (StepMoneyStore.getInstance(SdkManager.getAppContext()).getMoneyWithIcons() <= 28) {
                    minReward = 1;
                    maxReward = 8;
                    playAd = true;
                } else {
                    playAd = true;
                }
                break;

        }
        // A positive remaining time means the cell is still counting down, so only a toast is
        // shown and nothing is credited.
        if (time > 0) {
            Toasty.error(getContext(), "暂未到时间").show();
        } else {
            // nextInt takes an exclusive bound, so the +1 makes maxReward reachable; for example,
            // cell 1 at a balance of 14 has range 3 to 21, so nextInt(19) gives 0 to 18 and the
            // reward is 3 to 21.
            final int reward = minReward + new Random().nextInt(maxReward - minReward + 1);
            final GetRewardDialog dialog = GetRewardDialog.newInstance("恭喜获得-" + reward + "-金币奖励");
            // The anonymous listener below can capture only effectively final locals, and playAd
            // is reassigned in the switch, so its final value is copied here.
            final boolean finalPlayAd = playAd;
            dialog.setButtonOptions(new GetRewardDialog.ButtonOptions("", null, "立即领取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coins are credited as soon as the button is pressed, before the countdown is
                    // reset and before any video plays.
                    StepMoneyStore.getInstance(getContext()).addIconNumber(reward);
                    long currentTimeMillis = System.currentTimeMillis();
                    // Restarts the tapped cell's countdown in seconds, since the task removes one
                    // per second: 300 is 5 minutes, 600 is 10, 1800 is 30, and 3600, 10800, 21600,
                    // 32400 and 43200 are 1, 3, 6, 9 and 12 hours.
                    switch (index) {
                        case 0:
                            timeRewardData.setRemaining1(300);
                            timeRewardData.setStartTime1(currentTimeMillis);
                            // Each cell keeps its own claim count, and the new count is passed to
                            // reportGiftTime, so the tracked events are per cell.
                            timeRewardData.setFiveMinClaimCount(timeRewardData.getFiveMinClaimCount() + 1);
                            reportGiftTime(timeRewardData.getFiveMinClaimCount());
                            break;
                        case 1:
                            timeRewardData.setRemaining2(600);
                            timeRewardData.setStartTime2(currentTimeMillis);
                            timeRewardData.setTenMinClaimCount(timeRewardData.getTenMinClaimCount() + 1);
                            reportGiftTime(timeRewardData.getTenMinClaimCount());
                            break;
                        case 2:
                            timeRewardData.setRemaining3(1800);
                            timeRewardData.setStartTime3(currentTimeMillis);
                            timeRewardData.setHalfHourClaimCount(timeRewardData.getHalfHourClaimCount() + 1);
                            reportGiftTime(timeRewardData.getHalfHourClaimCount());
                            break;
                        case 3:
                            timeRewardData.setRemaining4(3600);
                            timeRewardData.setStartTime4(currentTimeMillis);
                            timeRewardData.setOneHourClaimCount(timeRewardData.getOneHourClaimCount() + 1);
                            reportGiftTime(timeRewardData.getOneHourClaimCount());
                            break;
                        case 4:
                            timeRewardData.setRemaining5(10800);
                            timeRewardData.setStartTime5(currentTimeMillis);
                            timeRewardData.setThreeHourClaimCount(timeRewardData.getThreeHourClaimCount() + 1);
                            reportGiftTime(timeRewardData.getThreeHourClaimCount());
                            break;
                        case 5:
                            timeRewardData.setRemaining6(21600);
                            timeRewardData.setStartTime6(currentTimeMillis);
                            timeRewardData.setSixHourClaimCount(timeRewardData.getSixHourClaimCount() + 1);
                            reportGiftTime(timeRewardData.getSixHourClaimCount());
                            break;
                        case 6:
                            timeRewardData.setRemaining7(32400);
                            timeRewardData.setStartTime7(currentTimeMillis);
                            timeRewardData.setNineHourClaimCount(timeRewardData.getNineHourClaimCount() + 1);
                            reportGiftTime(timeRewardData.getNineHourClaimCount());
                            break;
                        case 7:
                            timeRewardData.setRemaining8(43200);
                            timeRewardData.setStartTime8(currentTimeMillis);
                            timeRewardData.setTwelveHourClaimCount(timeRewardData.getTwelveHourClaimCount() + 1);
                            reportGiftTime(timeRewardData.getTwelveHourClaimCount());
                            break;
                    }

                    // With a video required, the dialog stays open until the video's onClose, and
                    // the new countdown is saved only from onReward.
                    if (finalPlayAd) {
                        AdRewardHelper.showRewardVideo(getActivity(), new AdRewardHelper.RewardVideoCallback() {
                            @Override
                            public void onClose() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onReward() {
                                // The save is posted to the UI thread so it runs on the same
                                // thread as the countdown task's saves of this object.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HubDataManager.getInstance(SdkManager.getAppContext()).saveCountdowns(timeRewardData);
                                    }
                                });
                            }
                        });
                    } else {
                        // Without a video, the reset countdown is saved at once and the dialog
                        // closes.
                        HubDataManager.getInstance(SdkManager.getAppContext()).saveCountdowns(timeRewardData);
                        dialog.dismiss();
                    }
                }
            }));
            // The dialog is shown after its button options are set, so the claim button is ready
            // when it appears.
            dialog.show(getFragmentManager(), "SETTING");
        }
    }

    /**
     * Sends a tracker event only when a cell has been claimed 2, 3, 4 or 5 times; a first claim or
     * a sixth and later claim sends nothing.
     */
    public void reportGiftTime(long giftTime) {
        if (giftTime == 2) {
            SdkManager.getTracker().onEvent(getContext(), "get_gift_two_time");
        } else if (giftTime == 3) {
            SdkManager.getTracker().onEvent(getContext(), "get_gift_three_time");
        } else if (giftTime == 4) {
            SdkManager.getTracker().onEvent(getContext(), "get_gift_four_time");
        } else if (giftTime == 5) {
            SdkManager.getTracker().onEvent(getContext(), "get_gift_five_time");
        }
    }

    @OnClick
    public void toWallet(View view) {
        Intent intent = new Intent(getContext(), WalletActivity.class);
        startActivity(intent);
        switch (view.getId()) {
            case R.id.iv_back:
            default:
                break;
        }
    }

    /**
     * Logs each video event of an express ad, with state, duration and position where the SDK
     * gives them; onADLoaded attaches it only to video ads.
     */
    private NativeExpressMediaListener videoListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR", "onVideoInit: " + describeVideo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i("ADERROR", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR", "onVideoStart: " + describeVideo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR", "onVideoPause: " + describeVideo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i("ADERROR", "onVideoComplete: " + describeVideo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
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
     * Requests one 1280 by 720 ad and puts it in the container when it arrives; onError starts a
     * new request while the container is still bound.
     */
    public void loadBannerAd() {
        AdRequest request = new AdRequest();
        request.setCodeId("YOUR_AD_CODE_ID");
        request.setWidth(1280);
        request.setHeight(720);
        request.setAdCount(1);
        AdManager.getInstance().createLoader(getActivity(), 0).loadAd(request, new AdListener() {
            @Override
            public void onAdLoaded(AdItem item) {
                // The view may be gone by the time the ad arrives.
                if (container == null) {
                    return;
                }
                // The ad view fills the container and is added next to whatever is there already;
                // a later onADLoaded clears these views out.
                View adView = AdViewFactory.createAdView(getActivity(), item);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adView.setLayoutParams(params);
                container.addView(adView);
            }

            @Override
            public void onError() {
                // A failed load starts a new request with the same parameters while the view is
                // there.
                if (container != null) {
                    loadBannerAd();
                }
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDismiss() {

            }
        });
    }

    /**
     * Creates a full-width, auto-height native express ad with this fragment as listener, sets
     * muted autoplay, and requests a single ad.
     */
    public void loadExpressAd() {
        try {
            nativeExpressAD = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build()); // 设置视频控制属性
            // A value of 0 here sets no maximum video duration limit in this SDK's options.
            nativeExpressAD.setMaxVideoDuration(0);
            // Called with 1, getVideoPlayPolicy always returns 1, so the network check in that
            // method is not reached from here.
            nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(1, getActivity()));
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w("ADERROR", "ad size invalid.");
        }
    }

    /**
     * Maps a requested policy to the value passed to the SDK: 1 gives 1, 2 gives 2, any other
     * value except 0 gives 0, and 0 gives 1 on a connected Wi-Fi network or 2 otherwise.
     */
    public static int getVideoPlayPolicy(int videopolicy, Context context) {
        int return_value = 1;
        if (videopolicy == 1) {
            return_value = 1;
        } else if (videopolicy == 0) {
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing Wi-Fi entry is treated the same as a disconnected one, so both give 2.
            if (wifi == null || !wifi.isConnected()) {
                return_value = 2;
            } else {
                return_value = 1;
            }
        } else if (videopolicy == 2) {
            return_value = 2;
        } else {
            return_value = 0;
        }
        return return_value;
    }

    /**
     * Builds a log line from the ad's title, description and pattern type, adding the video state
     * for video ads; it returns null when the ad has no bound data.
     */
    private String describeAd(NativeExpressADView ad) {
        AdData data = ad.getBoundData();
        if (data != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("title:").append(data.getTitle()).append(",");
            sb.append("desc:").append(data.getDesc()).append(",");
            sb.append("patternType:").append(data.getAdPatternType());
            if (data.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                sb.append(", video info: ").append(describeVideo(data.getProperty(AdData.VideoPlayer.class)));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Formats a video player's state, duration and position for the logs, or returns null when
     * there is no player.
     */
    private String describeVideo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration()
                    + ",position:" + videoPlayer.getCurrentPosition() + "}";
        }
        return null;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("ADERROR", "onADLoaded: " + list.size());
        if (container == null) {
            return;
        }
        // The previously shown express ad is destroyed before it is replaced, so at most one is
        // held in expressAdView.
        if (expressAdView != null) {
            expressAdView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        // Clears whatever occupies the container, including a view added by
        // loadBannerAd, so the express ad is its only child.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Only the first ad is used, which matches loadAD(1) asking for one.
        expressAdView = list.get(0);
        Log.i("ADERROR", "onADLoaded, video info: " + describeAd(expressAdView));
        // The media listener is set only for video ads, since the others have no video events to
        // log.
        if (expressAdView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            expressAdView.setMediaListener(videoListener);
        }
        container.addView(expressAdView);
        // The view is rendered after it is added, so rendering happens inside the container; the
        // result arrives in onRenderSuccess or onRenderFail, which do nothing.
        expressAdView.render();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // Only clicks are tracked; exposure, overlay and leave-app callbacks below do nothing.
        SdkManager.getTracker().onEvent(getContext(), "YLH_AD_CLICK");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (container != null) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    /**
     * With no fill, a new load is started right away while the view is there.
     */
    @Override
    public void onNoAD(AdError adError) {
        // Nothing is reloaded once the view is unbound, because container is null then.
        if (container != null) {
            loadExpressAd();
        }
    }
}
