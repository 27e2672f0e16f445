// Stands in for the ParticleSmasher library's smash animator: the view bursts and fades away.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class a_2 {

    private View view;
    private int style;
    private long duration = 1000L;
    private long startDelay;
    private float horizontalMultiple = 1f;
    private float verticalMultiple = 1f;
    private b.a listener;

    public a_2(Activity activity) {
    }

    public a_2 a(View view) {
        this.view = view;
        return this;
    }

    public a_2 a(int style) {
        this.style = style;
        return this;
    }

    public a_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    public a_2 b(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public a_2 a(float horizontalMultiple) {
        this.horizontalMultiple = horizontalMultiple;
        return this;
    }

    public a_2 b(float verticalMultiple) {
        this.verticalMultiple = verticalMultiple;
        return this;
    }

    public a_2 a(b.a listener) {
        this.listener = listener;
        return this;
    }

    /**
     * After the delay the view spreads to the set multiples of its size and fades out; style 2 also lets it fall.
     */
    public void a() {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.a();
                view.animate().scaleX(horizontalMultiple).scaleY(verticalMultiple).alpha(0f)
                        .translationYBy(style == 2 ? view.getHeight() : 0f)
                        .setDuration(duration)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.INVISIBLE);
                                listener.b();
                            }
                        }).start();
            }
        }, startDelay);
    }
}
