/*
 * Shows one scratch card passed in through the intent and lets the user scratch its cover. When
 * enough is scratched, it dims the window, plays an icon animation and a particle burst, and then
 * settles a prize in a reward dialog. The scratch listener counts grid cells equal to "2" and
 * hands that count through playRewardAnimation to settleReward. settleReward chooses a coin or
 * cash prize from the count, the current balance, the ticket count held by HubDataManager and
 * random draws, then builds claim buttons that credit StepMoneyStore directly for VIP users or
 * after a rewarded video for others. CloseEvent posts on the default EventBus also finish the
 * screen.
 */
package com.pelrara.town.main;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ad.lib.AdRewardHelper;
import com.bumptech.glide.Glide;
import com.fadai.particlesmasher.ParticleSmasher;
import com.fadai.particlesmasher.SmashAnimator;
import com.pelrara.town.BaseActivity;
import com.pelrara.town.DataBean.Card;
import com.pelrara.town.R;
import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.event.CloseEvent;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.dialog.GetRewardDialog;
import com.pelrara.town.widget.ScratchCard;
import com.sdk.SdkManager;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckDetailActivity extends BaseActivity {
    @BindView(R.id.gridview)
    GridView gvCard;
    @BindView(R.id.iv_backgroup)
    ImageView ivBackgroup;
    @BindView(R.id.iv_reward)
    ImageView ivReward;
    @BindView(R.id.tv_reward_number)
    TextView tvRewardNumber;
    @BindView(R.id.tv_reward_type)
    TextView tvRewardType;
    @BindView(R.id.scratch_card)
    ScratchCard scratchCard;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    /**
     * Holds the card's grid cell values; the scratch listener reads it later to count matching
     * cells.
     */
    private CardGridAdapter adapter;
    /**
     * Assigned in settleReward just before the dialog is shown; the claim handlers read this field
     * only when clicked, so it is already set by then.
     */
    GetRewardDialog rewardDialog;
    /**
     * Comes from the intent and is mutated by settleReward, which sets its status and hands it to
     * HubDataManager.
     */
    private Card card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_detail);
        ButterKnife.bind(this);
        // Registration lets onCloseEvent receive CloseEvent posts; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The "CARD" extra must be present, because every following line dereferences card.
        card = (Card) getIntent().getSerializableExtra("CARD");
        Glide.with(this).load("file:///android_asset/" + card.getCardResource() + "/bg02.png").into(ivBackgroup);
        Glide.with(this).load("file:///android_asset/" + card.getCardResource() + "/prize03.png").into(ivReward);
        // Appending "" turns the int into text; passing a bare int to setText would make Android
        // look it up as a string resource id.
        tvRewardNumber.setText(card.getRewardNumber() + "");
        // Reward type 0 labels the amount as cash, and any other value labels it as coins.
        tvRewardType.setText(card.getRewardType() == 0 ? "元" : "金币");

        scratchCard.setStrokeWidth(100);
        scratchCard.setListener(new ScratchCard.ScratchListener() {

            @Override
            public void onProgress(ScratchCard cardView, float percent) {
                // Compares percent as a fraction, so 0.41 starts the reward flow and exactly 0.4
                // does not. addUserCard runs here, before settlement, so the card count read in
                // settleReward already includes this card. Hiding the scratch view reveals the
                // prize beneath it.
                if (percent > 0.4) {
                    StepMoneyStore.getInstance(SdkManager.getContext()).addUserCard();
                    cardView.setVisibility(View.GONE);
                    int score = 0;
                    // Counts cells whose value is "2", ignoring case. For a grid string
                    // "1-2-2-3-2-1" the count is 3, which selects the coin prize branch in
                    // settleReward.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        String value = adapter.getItem(i);
                        if ("2".equalsIgnoreCase(value)) {
                            score++;
                        }
                    }
                    playRewardAnimation(score);
                }
            }
        });
        scratchCard.setCoverDrawable(getDrawable(R.mipmap.ic_mongolia));
        // The adapter is created after the listener is attached. The listener only touches adapter
        // on scratch progress, which comes from user touches after onCreate has finished.
        adapter = new CardGridAdapter(this);
        gvCard.setAdapter(adapter);
        adapter.setCard(card);
        // The grid string is split on "-", so "1-2-2" gives three cells "1", "2", "2", and a
        // string with no dash gives a single cell.
        adapter.setData(Arrays.asList(card.getGridView().split("-")));
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Animates the window alpha from 0.3 back to 1, the reverse of the dim applied when the
        // reward animation starts.
        animateWindowAlpha(0.3f, 1f);
        // Without unregistering, EventBus would keep a reference to the finished activity and keep
        // delivering CloseEvent to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery makes finish() run on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent event) {
        finish();
    }

    /**
     * Dims the window to 0.3, then reveals ivIcon and plays the explode animation on it. Only when
     * the particle effect ends is count, the number of matching cells from the scratch listener,
     * passed on to settleReward.
     */
    public void playRewardAnimation(int count) {
        animateWindowAlpha(1f, 0.3f);
        ivIcon.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.expore);
        ivIcon.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Breaks ivIcon into dropping particles that start 300 ms after this callback and last
            // 1500 ms, using horizontal and vertical multiples of 2.
            @Override
            public void onAnimationEnd(Animation animation) {
                /**
                 * 释放粒子效果
                 */
                new ParticleSmasher(LuckDetailActivity.this)
                        .with(ivIcon)
                        .setStyle(SmashAnimator.STYLE_DROP)
                        .setDuration(1500L)
                        .setStartDelay(300L)
                        .setHorizontalMultiple(2f)
                        .setVerticalMultiple(2f)
                        // 监听器
                        .addAnimatorListener(new SmashAnimator.OnAnimatorListener() {
                            @Override
                            public void onAnimatorStart() {
                                super.onAnimatorStart();
                            }

                            @Override
                            public void onAnimatorEnd() {
                                // settleReward runs only from here, so the reward dialog appears
                                // about 1.8 s after the icon animation ends (300 ms delay plus
                                // 1500 ms).
                                super.onAnimatorEnd();
                                // 粒子释放完毕后结算奖励
                                settleReward(count);
                            }
                        })
                        .start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Runs a 100 ms ValueAnimator, and on each frame writes the animated value into the window's
     * LayoutParams alpha. setAttributes is required because changing the returned params object
     * alone does not update the window. With the default interpolator, going from 1 to 0.3 passes
     * 0.65 at the midpoint.
     */
    private void animateWindowAlpha(float from, float to) {
        Window window = getWindow();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        animator.start();
    }


    /**
     * Picks and shows the prize for a scratched card; count is the number of grid cells equal to
     * "2". Three or more matches give the card's fixed coin reward. Fewer matches fall through to
     * balance tiers that may grant a random cash amount or a random number of coins. In every case
     * the card status is set and the card is handed to HubDataManager at the end.
     */
    public void settleReward(int count) {
        if (count >= 3) {
            // Status 2 marks a coin win from matches, while the other branch sets 1. Both are set
            // before the dialog is shown, so they are recorded even if the user never claims.
            card.setStatus(2);
            SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_icon_by_card");
            HubDataManager.getInstance(SdkManager.getContext()).setSecondFlag(true);
            // The tip is three dash-separated parts: the prefix, the amount and the unit. A reward
            // of 50 gives the prefix, "50" and the coin label.
            String tips = "恭喜获得-" + card.getRewardNumber() + "-金币";
            // The first button credits the base amount and the second credits double. Each one
            // credits at once for VIP users, or through a rewarded video otherwise.
            GetRewardDialog.ButtonOptions options = new GetRewardDialog.ButtonOptions("立即领取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 领取金币
                     */
                    if (SdkManager.isVip) {
                        // VIP users skip the video and get the coins and tracker event right away,
                        // then the dialog closes.
                        SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward");
                        StepMoneyStore.getInstance(SdkManager.getContext()).addIconNumber(card.getRewardNumber());
                        rewardDialog.dismiss();
                        return;
                    }
                    // For non-VIP users the coins are credited only in onRewardVerify, posted with
                    // runOnUiThread so the store update runs on the main thread. The dialog closes
                    // when the ad closes, whether or not verification fired.
                    AdRewardHelper.showRewardVideo(LuckDetailActivity.this, new AdRewardHelper.RewardVideoCallback() {
                        @Override
                        public void onRewardVerify() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward");
                                    StepMoneyStore.getInstance(SdkManager.getContext()).addIconNumber(card.getRewardNumber());
                                }
                            });
                        }

                        @Override
                        public void onAdClose() {
                            rewardDialog.dismiss();
                        }
                    });
                }
            }, "翻倍领取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 领取金币翻倍
                     */
                    if (SdkManager.isVip) {
                        SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward_double");
                        // The doubled claim credits twice the card's reward number, so 50 becomes
                        // 100.
                        StepMoneyStore.getInstance(SdkManager.getContext()).addIconNumber(card.getRewardNumber() * 2);
                        rewardDialog.dismiss();
                        return;
                    }
                    // Same flow as the single claim, but it uses the double-reward video and
                    // credits twice the amount after verification.
                    AdRewardHelper.showDoubleRewardVideo(LuckDetailActivity.this, new AdRewardHelper.RewardVideoCallback() {
                        @Override
                        public void onRewardVerify() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward_double");
                                    StepMoneyStore.getInstance(SdkManager.getContext()).addIconNumber(card.getRewardNumber() * 2);
                                }
                            });
                        }

                        @Override
                        public void onAdClose() {
                            rewardDialog.dismiss();
                        }
                    });

                }
            });
            rewardDialog = GetRewardDialog.newInstance(tips);
            rewardDialog.setButtonOptions(options);
            rewardDialog.show(getSupportFragmentManager(), "SETTING");
        } else {

            // Status 1 marks a card settled with fewer than three matches.
            card.setStatus(1);
            // Balance tiers set the cash range and whether cash is allowed. Up to 12, cash is 0.3
            // to 1.5 while fewer than 3 tickets have been issued. Up to 16, it is 0.2 to 0.8 under
            // 2 tickets. Up to 20, it is 0.1 to 0.5 under 1 ticket. Up to 25 and up to 27, cash is
            // allowed only when the ticket count is below zero. Above 27 no tier matches, leaving
            // min and max at 0 and cashAllowed false. A balance of 14 lands in the second tier.
            double currentMoney = StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons();
            double max = 0;
            double min = 0;
            boolean cashAllowed = false;
            // 按当前金额分档确定随机金额范围
            if (currentMoney <= 12) {
                max = 1.5;
                min = 0.3;
                if (HubDataManager.getInstance(SdkManager.getContext()).getTicketCount() < 3) {
                    cashAllowed = true;
                }
            } else if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() <= 16) {
                max = 0.8;
                min = 0.2;
                if (HubDataManager.getInstance(SdkManager.getContext()).getTicketCount() < 2) {
                    cashAllowed = true;
                }
            } else if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() <= 20) {
                max = 0.5;
                min = 0.1;
                if (HubDataManager.getInstance(SdkManager.getContext()).getTicketCount() < 1) {
                    cashAllowed = true;
                }
            } else if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() <= 25) {
                max = 0.3;
                min = 0.05;
                if (HubDataManager.getInstance(SdkManager.getContext()).getTicketCount() < 0) {
                    cashAllowed = true;
                }
            } else if (StepMoneyStore.getInstance(SdkManager.getContext()).getMoneyWithIcons() <= 27) {
                max = 0.02;
                min = 0.01;
                if (HubDataManager.getInstance(SdkManager.getContext()).getTicketCount() < 0) {
                    cashAllowed = true;
                }
            }

            String tips;
            GetRewardDialog.ButtonOptions options;
            // This first cash path needs a card count of at most 3, which already includes this
            // card, plus a cash reward type and a tier that allows cash. Otherwise settlement
            // moves on to a random cash roll or a coin prize.
            if (StepMoneyStore.getInstance(SdkManager.getContext()).getUserCardCount() <= 3 && card.getRewardType() == 0 && cashAllowed) {
                //生成随机金额
                SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_money_by_card");

                // Each cash prize raises the ticket count, which narrows cashAllowed for later
                // cards. In the up-to-12 tier, once three cash prizes have been issued the count
                // is 3 and cash stops.
                HubDataManager.getInstance(SdkManager.getContext()).incrementTicketCount();
                Random random = new Random();
                // This draw uses the fixed range from 0.3 up to 1.5, not the tier's min and max,
                // so r = 0.5 gives 0.9.
                double money = 0.3 + random.nextDouble() * 1.2;
                // "0.00" always shows two decimals, so 0.9 appears as "0.90". addMoney receives
                // the unformatted double.
                tips = "恭喜获得-" + new DecimalFormat("0.00").format(money) + "-元";
                options = new GetRewardDialog.ButtonOptions("立即领取", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SdkManager.isVip) {
                            /**
                             * 领取奖励
                             */
                            SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward");
                            // VIP users get the cash credited at once and the dialog closes.
                            StepMoneyStore.getInstance(SdkManager.getContext()).addMoney(money);
                            rewardDialog.dismiss();
                            return;
                        }
                        // Non-VIP users get the cash only after video verification on the main
                        // thread, and the dialog closes when the ad closes.
                        AdRewardHelper.showRewardVideo(LuckDetailActivity.this, new AdRewardHelper.RewardVideoCallback() {
                            @Override
                            public void onRewardVerify() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward");
                                        StepMoneyStore.getInstance(SdkManager.getContext()).addMoney(money);
                                    }
                                });
                            }

                            @Override
                            public void onAdClose() {
                                rewardDialog.dismiss();
                            }
                        });
                    }
                }, "翻倍领取", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SdkManager.isVip) {
                            /**
                             * 领取奖励
                             */
                            SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward_double");
                            // The doubled cash claim credits money * 2, so 0.9 becomes 1.8.
                            StepMoneyStore.getInstance(SdkManager.getContext()).addMoney(money * 2);
                            rewardDialog.dismiss();
                            return;
                        }
                        AdRewardHelper.showDoubleRewardVideo(LuckDetailActivity.this, new AdRewardHelper.RewardVideoCallback() {
                            @Override
                            public void onRewardVerify() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward_double");
                                        StepMoneyStore.getInstance(SdkManager.getContext()).addMoney(money * 2);
                                    }
                                });
                            }

                            @Override
                            public void onAdClose() {
                                rewardDialog.dismiss();
                            }
                        });
                    }
                });
            } else {
                Random random = new Random();
                // nextInt(10) returns 0 to 9, and only 6 through 9 pass, so the roll succeeds 4
                // times in 10.
                boolean randomCashHit = random.nextInt(10) > 5;
                // Cash here also needs the tier's permission and a balance strictly below 27, so a
                // balance of exactly 27 always falls through to coins.
                if (randomCashHit && card.getRewardType() == 0 && cashAllowed && StepMoneyStore.getInstance(this).getMoneyWithIcons() < 27) {
                    SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_money_by_card");
                    // Counts as a cash prize just as the first path does, which tightens the
                    // ticket limit for later cards.
                    HubDataManager.getInstance(SdkManager.getContext()).incrementTicketCount();
                    //生成随机金额
                    // This draws uniformly between the tier limits. In the 12 to 16 tier it is 0.2
                    // + 0.6 * r, so r = 0.5 gives 0.5.
                    double money = min + ((max - min) * random.nextDouble());
                    tips = "恭喜获得-" + new DecimalFormat("0.00").format(money) + "-元";
                    options = new GetRewardDialog.ButtonOptions("立即领取", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SdkManager.isVip) {
                                /**
                                 * 领取奖励
                                 */
                                SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward");
                                // VIP users get the tier-drawn cash credited at once.
                                StepMoneyStore.getInstance(SdkManager.getContext()).addMoney(money);
                                rewardDialog.dismiss();
                                return;
                            }
                            // Non-VIP users get the cash after video verification, and the dialog
                            // closes when the ad closes.
                            AdRewardHelper.showRewardVideo(LuckDetailActivity.this, new AdRewardHelper.RewardVideoCallback() {
                                @Override
                                public void onRewardVerify() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            /**
                                             * 领取奖励
                                             */
                                            SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward");
                                            StepMoneyStore.getInstance(SdkManager.getContext()).addMoney(money);
                                        }
                                    });
                                }

                                @Override
                                public void onAdClose() {
                                    rewardDialog.dismiss();
                                }
                            });
                        }
                    }, "翻倍领取", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SdkManager.isVip) {
                                /**
                                 * 领取奖励
                                 */
                                SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward_double");
                                // The doubled claim credits twice the drawn amount.
                                StepMoneyStore.getInstance(SdkManager.getContext()).addMoney(money * 2);
                                rewardDialog.dismiss();
                                return;
                            }
                            AdRewardHelper.showDoubleRewardVideo(LuckDetailActivity.this, new AdRewardHelper.RewardVideoCallback() {
                                @Override
                                public void onRewardVerify() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward_double");
                                            StepMoneyStore.getInstance(SdkManager.getContext()).addMoney(money * 2);
                                        }
                                    });
                                }

                                @Override
                                public void onAdClose() {
                                    rewardDialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    // The coin range depends on whether the card's reward number is 0: 30 to 199
                    // when it is, and 10 to 139 otherwise.
                    int maxNum = card.getRewardNumber() == 0 ? 199 : 139;
                    int minNum = card.getRewardNumber() == 0 ? 30 : 10;
                    // At a balance of 27 or more the range shrinks to 1 to 8. The check at 29 or
                    // more then overrides it to 0 to 0.
                    if (StepMoneyStore.getInstance(this).getMoneyWithIcons() >= 27) {
                        maxNum = 8;
                        minNum = 1;
                    }
                    if (StepMoneyStore.getInstance(this).getMoneyWithIcons() >= 29) {
                        maxNum = 0;
                        minNum = 0;
                    }

                    // nextInt(max - min + 1) gives 0 to max - min, so the result runs from min to
                    // max inclusive. For 1 to 8, nextInt(8) gives 0 to 7, so the amount is 1 to 8.
                    // For 0 to 0, nextInt(1) always returns 0, so the prize is 0 coins.
                    int amount = minNum + new Random().nextInt(maxNum - minNum + 1);
                    tips = "恭喜获得-" + amount + "-金币";
                    options = new GetRewardDialog.ButtonOptions("立即领取", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SdkManager.isVip) {
                                /**
                                 * 领取奖励
                                 */
                                SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward");
                                // VIP users get the coins credited at once and the dialog closes.
                                StepMoneyStore.getInstance(SdkManager.getContext()).addIconNumber(amount);
                                rewardDialog.dismiss();
                                return;
                            }
                            // Non-VIP users get the coins after video verification, and the dialog
                            // closes on ad close.
                            AdRewardHelper.showRewardVideo(LuckDetailActivity.this, new AdRewardHelper.RewardVideoCallback() {
                                @Override
                                public void onRewardVerify() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            /**
                                             * 领取金币
                                             */
                                            SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward");
                                            StepMoneyStore.getInstance(SdkManager.getContext()).addIconNumber(amount);
                                        }
                                    });
                                }

                                @Override
                                public void onAdClose() {
                                    rewardDialog.dismiss();
                                }
                            });
                        }
                    }, "翻倍领取", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SdkManager.isVip) {
                                /**
                                 * 领取金币
                                 */
                                SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward_double");
                                // The doubled coin claim credits amount * 2, so 8 becomes 16.
                                StepMoneyStore.getInstance(SdkManager.getContext()).addIconNumber(amount * 2);
                                rewardDialog.dismiss();
                                return;
                            }
                            // Here the dialog is dismissed inside the verified-reward runnable and
                            // onAdClose does nothing. Closing the ad without verification leaves
                            // the dialog open.
                            AdRewardHelper.showDoubleRewardVideo(LuckDetailActivity.this, new AdRewardHelper.RewardVideoCallback() {
                                @Override
                                public void onRewardVerify() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            /**
                                             * 领取金币
                                             */
                                            SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_reward_double");
                                            StepMoneyStore.getInstance(SdkManager.getContext()).addIconNumber(amount * 2);
                                            rewardDialog.dismiss();
                                        }
                                    });
                                }

                                @Override
                                public void onAdClose() {
                                }
                            });
                        }
                    });
                    // This event fires when the coin dialog is built, before any claim is made.
                    SdkManager.getTracker().onEvent(SdkManager.getContext(), "get_icon_by_card");

                }
            }
            // Every fall-through branch above has set tips and options. The field is assigned
            // before show, so the click handlers can dismiss this dialog instance.
            rewardDialog = GetRewardDialog.newInstance(tips);
            rewardDialog.setButtonOptions(options);
            rewardDialog.show(getSupportFragmentManager(), "SETTING");
        }
        // Runs after both branches, handing over the card with its status 1 or 2 whether or not a
        // reward is later claimed.
        HubDataManager.getInstance(SdkManager.getContext()).updateCard(card);
    }
}
