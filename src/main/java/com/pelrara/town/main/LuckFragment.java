/*
 * Shows the user's coin and money balances, a list of scratch cards for the current time slot, a
 * countdown to the next slot, and three chests unlocked by a card-use count. The balances, card
 * count and chest flags come from StepMoneyStore, and the cards come from HubDataManager.
 * onViewCreated registers for EventBus events, fills the slot times, draws the chests and starts
 * the countdown. scheduleCountdown and countdownTask share countdownSeconds and the main-thread
 * handler: the task ticks once a second and calls scheduleCountdown again at zero. Claiming a
 * chest opens a dialog whose button plays a reward video, and only its onRewarded callback credits
 * coins and sets the chest flag.
 */
package com.pelrara.town.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.ad.lib.AdRewardHelper;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelrara.town.DataBean.Card;
import com.pelrara.town.R;
import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.event.BalanceChangeEvent;
import com.pelrara.town.event.CardChangeEvent;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.dialog.GetRewardDialog;
import com.sdk.SdkManager;
import com.today.step.lib.DateUtil;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckFragment extends AdFragment {


    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_icon)
    TextView tvIcon;
    @BindView(R.id.tv_level_one)
    TextView tvLevelOne;
    @BindView(R.id.tv_level_two)
    TextView tvLevelTwo;
    @BindView(R.id.tv_level_three)
    TextView tvLevelThree;
    @BindView(R.id.iv_level_one)
    ImageView ivLevelOne;
    @BindView(R.id.iv_level_two)
    ImageView ivLevelTwo;
    @BindView(R.id.iv_level_three)
    ImageView ivLevelThree;
    /**
     * Kept so that onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.pb_today_pecent)
    RoundCornerProgressBar pbTodayPecent;
    @BindView(R.id.lv_card)
    ListView lvCard;

    /**
     * Created in onViewCreated. scheduleCountdown replaces its data on every run, and toDetail
     * reads the tapped item from it.
     */
    private CardAdapter adapter;

    @BindView(R.id.tv_next_update_time)
    TextView tvNextUpdateTime;

    /**
     * Daily slot times as "HH:mm:ss" in ascending order. scheduleCountdown picks the first one
     * still ahead, so the order matters. Filled by fillTimePoints.
     */
    private List<String> timePoints = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with no parent, so the root's layout_ attributes are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.fragment_luck, null);
        // Binding must happen here, before onViewCreated uses any of the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call is paired with unregister in onDestroyView. Both subscribers run on the main
        // thread because they use ThreadMode.MAIN.
        EventBus.getDefault().register(this);

        adapter = new CardAdapter(getContext());
        lvCard.setAdapter(adapter);
        // The empty-string prefix turns the number into text, so setText is not called with an
        // int, which it would treat as a resource id.
        tvIcon.setText("" + StepMoneyStore.getInstance(getActivity()).getIconNumber());
        tvMoney.setText(StepMoneyStore.getInstance(getActivity()).getMoneyText());
        // fillTimePoints must run before scheduleCountdown, which reads timePoints. With an empty
        // list, the fallback's timePoints.get(0) would throw IndexOutOfBoundsException.
        fillTimePoints();
        refreshTreasures();
        scheduleCountdown();
    }

    /**
     * The balance chooses the slot set. A value of 12 or less gives three slots (06:00, 15:00,
     * 21:00), and anything higher gives two (06:00, 21:00). The list is cleared first, so repeated
     * calls never duplicate entries.
     */
    public void fillTimePoints() {
        if (StepMoneyStore.getInstance(com.sdk.SdkManager.getAppContext()).getMoneyWithIcons() <= 12) {
            timePoints.clear();
            timePoints.add("06:00:00");
            timePoints.add("15:00:00");
            timePoints.add("21:00:00");
        } else {
            timePoints.clear();
            timePoints.add("06:00:00");
            timePoints.add("21:00:00");
        }
    }

    /**
     * The slots are rebuilt here, but the countdown is not rescheduled. A change in the slot set
     * takes effect only at the next scheduleCountdown call, which comes when the countdown reaches
     * zero or on a CardChangeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIcon(BalanceChangeEvent ev) {
        tvIcon.setText("" + StepMoneyStore.getInstance(getActivity()).getIconNumber());
        tvMoney.setText(StepMoneyStore.getInstance(getActivity()).getMoneyText());
        fillTimePoints();
    }

    /**
     * Rescheduling also reloads the card list for the current slot. The chests are then redrawn
     * from the new card count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUseCount(CardChangeEvent ev) {
        scheduleCountdown();
        refreshTreasures();
    }

    /**
     * The bar's maximum of 699 matches the third chest's threshold. The chests unlock at 199, 399
     * and 699 cards. Below its threshold a chest only gets its locked image. At or above it, a set
     * flag gives the claimed label, a grey background and the open image; an unset flag gives the
     * highlighted background and the closed image. For example, a count of 450 fills about 64% of
     * the bar, makes chests one and two reachable, and leaves chest three locked.
     */
    public void refreshTreasures() {
        pbTodayPecent.setMax(699.0F);
        pbTodayPecent.setProgress(StepMoneyStore.getInstance(getContext()).getUserCardCount());
        if (StepMoneyStore.getInstance(getContext()).getUserCardCount() >= 199) {
            if (StepMoneyStore.getInstance(getContext()).getLevelOne()) {
                tvLevelOne.setText("已领取");
                tvLevelOne.setBackgroundResource(R.drawable.shape_bg_grey);
                ivLevelOne.setImageResource(R.mipmap.ic_treasure_one_open);
            } else {
                tvLevelOne.setBackgroundResource(R.drawable.shape_bg_orign);
                ivLevelOne.setImageResource(R.mipmap.ic_treasure_one_close);
            }
        } else {
            ivLevelOne.setImageResource(R.mipmap.ic_treasure_one_unget);
        }


        if (StepMoneyStore.getInstance(getContext()).getUserCardCount() >= 399) {
            if (StepMoneyStore.getInstance(getContext()).getLevelTwo()) {
                tvLevelTwo.setText("已领取");
                tvLevelTwo.setBackgroundResource(R.drawable.shape_bg_grey);
                ivLevelTwo.setImageResource(R.mipmap.ic_treasure_two_open);
            } else {
                tvLevelTwo.setBackgroundResource(R.drawable.shape_bg_orign);
                ivLevelTwo.setImageResource(R.mipmap.ic_treasure_two_close);
            }
        } else {
            ivLevelTwo.setImageResource(R.mipmap.ic_treasure_two_unget);
        }

        if (StepMoneyStore.getInstance(getContext()).getUserCardCount() >= 699) {
            if (StepMoneyStore.getInstance(getContext()).getLevelThree()) {
                tvLevelThree.setText("已领取");
                tvLevelThree.setBackgroundResource(R.drawable.shape_bg_grey);
                ivLevelThree.setImageResource(R.mipmap.ic_treasure_three_open);
            } else {
                tvLevelThree.setBackgroundResource(R.drawable.shape_bg_orign);
                ivLevelThree.setImageResource(R.mipmap.ic_treasure_three_close);
            }
        } else {
            ivLevelThree.setImageResource(R.mipmap.ic_treasure_three_unget);
        }


    }

    /**
     * Removing countdownTask stops pending ticks, which would otherwise call setText on views that
     * are already unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Whole seconds left until the next slot. scheduleCountdown sets it, and countdownTask counts
     * it down.
     */
    long countdownSeconds = 0;
    /**
     * This formatter is shared across calls but is used only on the main thread: from
     * onViewCreated, the MAIN-thread subscribers and the main-looper handler.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Walks the slots in ascending order and stops at the first one still ahead of now. It then
     * loads the cards keyed to the slot before it, or to slot 0 when that first slot is the next
     * one. Example with three slots at 10:00: 06:00 has passed, 15:00 is 18000 s away, and the
     * cards for "today 06:00:00" are shown. At 05:00, slot 0 is ahead and its own cards are shown.
     * After the last slot, the code falls through to tomorrow's first slot.
     */
    public void scheduleCountdown() {
        // Clears any pending tick so that only one countdown chain runs. Without this, each event
        // would add another chain, and countdownSeconds would drop faster than once a second.
        handler.removeCallbacks(countdownTask);
        for (int i = 0; i < timePoints.size(); i++) {
            try {
                long currentTime = System.currentTimeMillis();
                String currentDate = DateUtil.format("yyyy-MM-dd");
                long openTime = dateFormat.parse(currentDate + " " + timePoints.get(i)).getTime();
                long countdown = openTime - currentTime;
                if (countdown > 0) {
                    // Integer division truncates, so 18000500 ms becomes 18000 s.
                    countdownSeconds = countdown / 1000;
                    List<Card> cardList = HubDataManager.getInstance(getContext()).getCardsForDate(DateUtil.format("yyyy-MM-dd") + " " + timePoints.get(i == 0 ? 0 : i - 1));
                    adapter.setData(cardList);
                    // The first tick comes one second from now. Until then, the label keeps its
                    // previous text.
                    handler.postDelayed(countdownTask, 1000);
                    // Returning here keeps the fallback below from also running.
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Reached only when every slot today has passed. The countdown then targets tomorrow's
        // first slot, and that slot's cards are loaded.
        try {
            long currentTime = System.currentTimeMillis();
            // 第二天6点
            long openTime = dateFormat.parse(getDateString(1) + " " + timePoints.get(0)).getTime();
            long countdown = openTime - currentTime;
            countdownSeconds = countdown / 1000;
            List<Card> cardList = HubDataManager.getInstance(getContext()).getCardsForDate(getDateString(1) + " " + timePoints.get(0));
            adapter.setData(cardList);
            handler.postDelayed(countdownTask, 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrements before checking, so from 3 the label shows 00:00:02 and then 00:00:01. At zero it
     * calls scheduleCountdown, which picks the next slot and reloads the card list.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                tvNextUpdateTime.setText(formatCountdown(countdownSeconds));
                handler.postDelayed(this, 1000);
            } else {
                scheduleCountdown();
                Message message = new Message();
                message.what = 106;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Bound to the main looper, so the ticks and their setText calls run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Returns the date offset days from now as yyyy-MM-dd, or null if an exception occurs.
     * Calendar.add rolls over months and years, so an offset of 1 on the last day of a month gives
     * the first day of the next month.
     */
    public static String getDateString(int offset) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, offset);
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits the seconds into hours, minutes and seconds, padding each part below 10 with a zero.
     * For example, 3725 gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, so the result
     * is "01:02:05". Hours are not capped at two digits.
     */
    public String formatCountdown(Long countdown) {
        int totalSeconds = countdown.intValue();
        int hours = 0;
        int minutes = 0;
        int seconds = totalSeconds;
        if (totalSeconds >= 60) {
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
        }
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }
        return "" + (hours >= 10 ? hours : ("0" + hours)) + ":" + (minutes >= 10 ? minutes : ("0" + minutes)) + ":"
                + (seconds >= 10 ? seconds : ("0" + seconds));
    }

    @OnItemClick(R.id.lv_card)
    public void toDetail(int position) {

        // A status other than 0 means the card has already been scratched, so only a toast is
        // shown. Status 0 opens the detail screen.
        if (adapter.getItem(position).getStatus() != 0) {
            Toasty
                    .error(getContext(), "该卡片已刮").show();

        } else {

            Intent intent = new Intent(getContext(), LuckDetailActivity.class);
            // Card must be Serializable or Parcelable for this putExtra overload. The detail
            // screen reads it under the key "CARD".
            intent.putExtra("CARD", adapter.getItem(position));
            startActivity(intent);
        }
    }

    /**
     * All three chests follow the same pattern with different thresholds and base rewards: 3000,
     * 5000 and 10000 coins. A balance of 25 or more cuts the reward to 5, and 29 or more cuts it
     * to 1, because the second check overrides the first. So a balance of 27 gives 5, and a
     * balance of 30 gives 1.
     */
    @OnClick({R.id.tv_level_one, R.id.tv_level_two, R.id.tv_level_three})
    public void getUseCardReward(View view) {
        switch (view.getId()) {
            case R.id.tv_level_one:
                // Same threshold as in refreshTreasures. A chest can be claimed only while its
                // level flag is unset.
                if (StepMoneyStore.getInstance(getContext()).getUserCardCount() >= 199) {
                    if (!StepMoneyStore.getInstance(getContext()).getLevelOne()) {
                        SdkManager.getTracker().onEvent(getContext(), "open_treasure_one");
                        int iconCount = 3000;
                        if (StepMoneyStore.getInstance(com.sdk.SdkManager.getAppContext()).getMoneyWithIcons() >= 25) {
                            iconCount = 5;
                        }
                        if (StepMoneyStore.getInstance(com.sdk.SdkManager.getAppContext()).getMoneyWithIcons() >= 29) {
                            iconCount = 1;
                        }

                        final GetRewardDialog dialog = GetRewardDialog.newInstance("恭喜获得" + iconCount + "金币奖励");
                        // An effectively final copy, needed because the anonymous callbacks below
                        // capture it.
                        int finalIconCount = iconCount;
                        dialog.setButtonOptions(new GetRewardDialog.ButtonOptions("", null,
                                "立即领取",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Coins and the flag are set only in onRewarded. Closing
                                        // the video without a reward just dismisses the dialog and
                                        // leaves the flag unset, so the chest can be claimed
                                        // again.
                                        AdRewardHelper.showRewardVideo(getActivity(), new AdRewardHelper.RewardVideoCallback() {
                                            @Override
                                            public void onRewarded() {
                                                // 激励视频回调转UI线程
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Nothing here redraws the chest. refreshTreasures
                                                        // runs only at view creation or on a
                                                        // CardChangeEvent.
                                                        StepMoneyStore.getInstance(getContext()).addIconNumber(finalIconCount);
                                                        StepMoneyStore.getInstance(getContext()).setLevelOne(true);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onClosed() {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }));
                        dialog.show(getFragmentManager(), "SETTING");
                    }
                }
                break;
            case R.id.tv_level_two:
                // Same flow as chest one, with a threshold of 399 and a base reward of 5000.
                if (StepMoneyStore.getInstance(getContext()).getUserCardCount() >= 399) {
                    if (!StepMoneyStore.getInstance(getContext()).getLevelTwo()) {

                        SdkManager.getTracker().onEvent(getContext(), "open_treasure_two");
                        int iconCount = 5000;
                        if (StepMoneyStore.getInstance(com.sdk.SdkManager.getAppContext()).getMoneyWithIcons() >= 25) {
                            iconCount = 5;
                        }
                        if (StepMoneyStore.getInstance(com.sdk.SdkManager.getAppContext()).getMoneyWithIcons() >= 29) {
                            iconCount = 1;
                        }
                        final GetRewardDialog dialog = GetRewardDialog.newInstance("恭喜获得" + iconCount + "金币奖励");
                        int finalIconCount = iconCount;
                        dialog.setButtonOptions(new GetRewardDialog.ButtonOptions("", null,
                                "立即领取",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AdRewardHelper.showRewardVideo(getActivity(), new AdRewardHelper.RewardVideoCallback() {
                                            @Override
                                            public void onRewarded() {
                                                // 激励视频回调转UI线程
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        StepMoneyStore.getInstance(getContext()).addIconNumber(finalIconCount);
                                                        StepMoneyStore.getInstance(getContext()).setLevelTwo(true);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onClosed() {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }));
                        dialog.show(getFragmentManager(), "SETTING");
                    }
                }
                break;
            case R.id.tv_level_three:
                // Same flow as chest one, with a threshold of 699 and a base reward of 10000.
                if (StepMoneyStore.getInstance(getContext()).getUserCardCount() >= 699) {
                    if (!StepMoneyStore.getInstance(getContext()).getLevelThree()) {
                        SdkManager.getTracker().onEvent(getContext(), "open_treasure_three");
                        int iconCount = 10000;
                        if (StepMoneyStore.getInstance(com.sdk.SdkManager.getAppContext()).getMoneyWithIcons() >= 25) {
                            iconCount = 5;
                        }
                        if (StepMoneyStore.getInstance(com.sdk.SdkManager.getAppContext()).getMoneyWithIcons() >= 29) {
                            iconCount = 1;
                        }
                        final GetRewardDialog dialog = GetRewardDialog.newInstance("恭喜获得" + iconCount + "金币奖励");
                        int finalIconCount = iconCount;
                        dialog.setButtonOptions(new GetRewardDialog.ButtonOptions("", null,
                                "立即领取",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AdRewardHelper.showRewardVideo(getActivity(), new AdRewardHelper.RewardVideoCallback() {
                                            @Override
                                            public void onRewarded() {
                                                // 激励视频回调转UI线程
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        StepMoneyStore.getInstance(getContext()).addIconNumber(finalIconCount);
                                                        StepMoneyStore.getInstance(getContext()).setLevelThree(true);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onClosed() {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }));
                        dialog.show(getFragmentManager(), "SETTING");
                    }
                }
                break;
        }

    }

    @OnClick(R.id.iv_wallet)
    public void toWallet(View view) {
        startActivity(new Intent(getContext(), WalletActivity.class));
        switch (view.getId()) {

        }
    }
}
