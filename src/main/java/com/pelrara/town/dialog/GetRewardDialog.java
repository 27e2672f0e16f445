/*
 * Shows a reward popup with a rotating light, a title optionally split into number and type, up to
 * two caller-supplied buttons and a close button that stays unclickable until a countdown ends.
 * setButtonOptions must be called before the view is created, since onViewCreated reads the
 * options without a null check. dismiss either plays 150 icon animations, fed from a worker thread
 * through positionHandler, closing on the last, or closes at once. Both paths end in
 * dismissAndShowResult, which opens a fresh instance with a congratulation message. Close paths
 * post a CloseEvent on EventBus and use dismissDialog for the real close.
 */
package com.pelrara.town.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelrara.town.R;
import com.pelrara.town.event.CloseEvent;
import com.pelrara.town.widget.icon.LoveLayout;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class GetRewardDialog extends DialogFragment {
    @BindView(R.id.dialog_ad) FrameLayout dialogAd;
    @BindView(R.id.icon_layout) LoveLayout iconLayout;
    @BindView(R.id.tv_left) TextView tvLeft;
    @BindView(R.id.tv_right) TextView tvRight;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_light) ImageView ivLight;
    @BindView(R.id.tv_number) TextView tvNumber;
    @BindView(R.id.tv_type) TextView tvType;
    @BindView(R.id.iv_close) ImageView ivClose;

    private ButtonOptions buttonOptions;
    private android.support.v4.app.DialogFragment selfRef;

    /**
     * Labels and listeners for the two bottom buttons; a null listener hides its button and its
     * label is then ignored.
     */
    public static class ButtonOptions {
        private View.OnClickListener clickLeft;
        private View.OnClickListener clickRight;
        private String textLeft;
        private String textRight;

        public ButtonOptions(String textLeft, View.OnClickListener clickLeft, String textRight, View.OnClickListener
                clickRight) {
            this.textLeft = textLeft;
            this.clickLeft = clickLeft;
            this.textRight = textRight;
            this.clickRight = clickRight;
        }
    }

    /**
     * When true, dismiss plays the icon animation before closing instead of closing at once.
     */
    public void setProgressMode(boolean mode) {
        progressMode = mode;
    }

    private boolean progressMode = false;
    int progress = 0;
    private Thread progressWorker;
    /**
     * Built without a looper argument, so it handles messages on the looper of the thread that
     * constructs the dialog; the startProgress worker posts here.
     */
    Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 291 carries one animation step; each adds an icon, and only step 150, the last
            // startProgress sends, closes the dialog when its animation ends and the fragment is
            // still added.
            if (msg.what == 291) {
                Bundle bundle = msg.getData();
                int position = bundle.getInt("POSITION");

                iconLayout.addLove(new LoveLayout.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (position == 150 && isAdded()) {
                            Toasty.error(getContext(), position + "");
                            dismissAndShowResult();
                        }
                    }
                });
            } else {
                // Any other message code closes and shows the result without animating.
                dismissAndShowResult();
            }
        }
    };
    /**
     * When set, onResume closes the dialog and shows the result.
     */
    boolean dismissOnResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    public void dismissAndShowResult() {
        // Allowing state loss lets this close even after the host saved its state; the new
        // congratulation instance is then added through the same fragment manager.
        dismissAllowingStateLoss();
        showCongratsDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_get_reward, container, false);
        unbinder = ButterKnife.bind(this, view);

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.alpha = 0.9f;
        windowParams.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(windowParams);

        // Not cancelable, so the back key cannot close it; onStart also blocks taps outside.
        setCancelable(false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        String title = bundle.getString("TITLE");

        // "Won-100-coins" gives three parts, so 100 and coins are shown and tvTitle keeps its
        // layout text; "Done" or "a-b" give fewer, so the full text goes to tvTitle. Trailing
        // empty parts are dropped, so "a-b-" counts as two.
        String[] res = title.split("-");
        if (res.length == 3) {
            tvNumber.setText(res[1]);
            tvType.setText(res[2]);
        } else {
            tvNumber.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
            tvTitle.setText(getArguments().getString("TITLE"));
        }

        selfRef = this;
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_light);
        rotate.setInterpolator(new LinearInterpolator());
        ivLight.startAnimation(rotate);

        // A missing left listener hides the button but still gives it one that closes and posts
        // CloseEvent; a missing right listener just hides it.
        if (buttonOptions.clickLeft == null) {
            tvLeft.setVisibility(View.GONE);
            tvLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                    EventBus.getDefault().post(new CloseEvent());
                }
            });
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(buttonOptions.textLeft);
            tvLeft.setOnClickListener(buttonOptions.clickLeft);
        }

        if (buttonOptions.clickRight == null) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(buttonOptions.textRight);
            tvRight.setOnClickListener(buttonOptions.clickRight);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        android.app.Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            //这里设置成dialog 的宽度为屏幕宽度的0.85
            int width = (int) (dm.widthPixels * 0.85f);
            int height = dm.heightPixels;
            // On a 1080 by 1920 px screen this sets the window to 918 by 1920.
            dialog.getWindow()
                    .setLayout(width, height);

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Runs the close-button countdown on every start, dropping a tick still pending from the
        // last one so only one chain runs.
        countdownHandler.removeMessages(0);
        countdownHandler.sendEmptyMessage(0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending ticks and positions, and stops the progress run, so they cannot touch
        // ivClose or iconLayout after unbind.
        countdownHandler.removeMessages(0);
        if (progressWorker != null) {
            progressWorker.interrupt();
        }
        positionHandler.removeMessages(291);
        unbinder.unbind();
    }

    public void setButtonOptions(ButtonOptions buttonOptions) {
        this.buttonOptions = buttonOptions;
    }

    @OnClick(R.id.iv_close)
    public void close(View v) {
        // Calls dismissDialog, which bypasses the overridden dismiss, so no animation or
        // congratulation dialog follows.
        EventBus.getDefault().post(new CloseEvent());
        dismissDialog();
    }

    Unbinder unbinder;


    /**
     * Only stores the title; callers still need setButtonOptions before the view is created, and
     * show to display it.
     */
    public static GetRewardDialog newInstance(String title) {
        GetRewardDialog dialog = new GetRewardDialog();

        Bundle args = new Bundle();
        args.putString("TITLE", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void dismiss() {
        // In progress mode the dialog stays up while the icons play and closes on the final step;
        // otherwise it closes only if its dialog is showing.
        if (progressMode) {
            startProgress();
        } else {
            if (getDialog().isShowing()) {
                dismissAndShowResult();
            }
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Class dynamicClass = Class.forName("android.support.v4.app.DialogFragment");
            Object dynamicObj = dynamicClass.getConstructor().newInstance();
            Field mDismissed = dynamicClass.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(dynamicObj, false);
            Field mShownByMe = dynamicClass.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(dynamicObj, false);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // commitAllowingStateLoss skips the state check commit performs, so showing after the host
        // saved its state does not throw; the add runs asynchronously, after this method returns.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void startProgress() {

        // Resets the counter; the worker sends steps 1 through 150 about 10 ms apart, roughly 1.5
        // s in all, each as a 291 message.
        progress = 0;

        progressWorker = new Thread(new Runnable() {
            public void run() {
                try {
                    while (progress < 150) {
                        progress = progress + 1;
                        Thread.sleep(10);
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putInt("POSITION", progress);
                        msg.setData(data);
                        msg.what = 291;
                        positionHandler.sendMessage(msg);
                    }

                } catch (InterruptedException e) {
                    // An interrupt from onDestroyView lands here and ends the loop, so no further
                    // steps are sent.
                    e.printStackTrace();
                }
            }
        });
        progressWorker.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (dismissOnResume) {
            dismissAndShowResult();
        }
    }

    public void dismissDialog() {
        // Goes straight to the base DialogFragment dismiss, skipping the override's animation and
        // result dialog.
        super.dismiss();
    }

    public void showCongratsDialog() {

        // The message has no dash, so the new dialog shows it only as the title.
        final GetRewardDialog dialog = newInstance("恭喜你，继续努力哦");
        dialog.setProgressMode(false);
        dialog.show(getFragmentManager(), "SETTING");
        // Setting options after show still works because the add has not run yet, so onViewCreated
        // reads them later. The empty left label with a null listener hides that button; the right
        // one closes for real and posts CloseEvent.
        dialog.setButtonOptions(new ButtonOptions("", null, "知道啦", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                EventBus.getDefault().post(new CloseEvent());
            }
        }));

    }

    /**
     * Starts at 1, so the first onStart shows cancel_1 for one second and then enables the button;
     * the last branch leaves it at 3, so each later start steps through cancel_3, cancel_2 and
     * cancel_1, three seconds before it is clickable.
     */
    private int countdown = 1;
    // Counts the close button down from 3 to 1 before it becomes clickable
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdown == 3) {
                countdown = 2;
                ivClose.setBackgroundResource(R.drawable.cancel_3);

                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                ivClose.setClickable(false);
            } else if (countdown == 2) {
                ivClose.setClickable(false);

                countdown = 1;
                ivClose.setBackgroundResource(R.drawable.cancel_2);

                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else if (countdown == 1) {
                ivClose.setClickable(false);

                countdown = 0;
                ivClose.setBackgroundResource(R.drawable.cancel_1);

                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // After the last one-second tick, re-arm for the next start and make the button
                // usable.
                countdown = 3;
                ivClose.setClickable(true);
                ivClose.setBackgroundResource(R.mipmap.ic_close);

            }
        }
    };
}
