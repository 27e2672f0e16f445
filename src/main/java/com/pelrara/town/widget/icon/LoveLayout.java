/*
 * Each addLove call adds a new ImageView at the bottom centre and runs a one-second rise and fade
 * on it at the same time. When the animation ends, the view is removed and the listener is called.
 * Several calls can overlap, each with its own icon and animation.
 */
package com.pelrara.town.widget.icon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrara.town.R;

/**
 * Floats coin icons up from the bottom centre; each one fades out over a second and is removed.
 */
public class LoveLayout extends RelativeLayout {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public LoveLayout(Context context) {
        super(context);
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLove(final OnAnimationEndListener listener) {
        final ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.mipmap.ic_icon_bg);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(icon, params);

        AnimatorSet set = new AnimatorSet();
        // The rise is 150dp converted to pixels, so at density 2.0 the icon moves 300 pixels
        // upward.
        set.playTogether(ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, 0f, -150 * getResources().getDisplayMetrics().density),
                ObjectAnimator.ofFloat(icon, View.ALPHA, 1f, 0f));
        set.setDuration(1000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the icon keeps finished icons from piling up in the layout; the
                // listener is called without a null check, so it must not be null.
                removeView(icon);
                listener.onAnimationEnd();
            }
        });
        set.start();
    }
}
