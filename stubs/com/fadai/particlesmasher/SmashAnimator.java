// Stands in for the ParticleSmasher library's smash animator: the view bursts and fades away.
package com.fadai.particlesmasher;

import android.view.View;

public class SmashAnimator {

    public static final int STYLE_DROP = 2;

    private final View view;
    private int style;
    private long duration = 1000L;
    private long startDelay;
    private float horizontalMultiple = 1f;
    private float verticalMultiple = 1f;
    private OnAnimatorListener listener;

    SmashAnimator(View view) {
        this.view = view;
    }

    public SmashAnimator setStyle(int style) {
        this.style = style;
        return this;
    }

    public SmashAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SmashAnimator setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public SmashAnimator setHorizontalMultiple(float horizontalMultiple) {
        this.horizontalMultiple = horizontalMultiple;
        return this;
    }

    public SmashAnimator setVerticalMultiple(float verticalMultiple) {
        this.verticalMultiple = verticalMultiple;
        return this;
    }

    public SmashAnimator addAnimatorListener(OnAnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * After the delay the view spreads to the set multiples of its size and fades out; STYLE_DROP also lets it fall.
     */
    public void start() {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAnimatorStart();
                view.animate().scaleX(horizontalMultiple).scaleY(verticalMultiple).alpha(0f)
                        .translationYBy(style == STYLE_DROP ? view.getHeight() : 0f)
                        .setDuration(duration)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.INVISIBLE);
                                listener.onAnimatorEnd();
                            }
                        }).start();
            }
        }, startDelay);
    }

    public static abstract class OnAnimatorListener {

        public void onAnimatorStart() {
        }

        public void onAnimatorEnd() {
        }
    }
}
