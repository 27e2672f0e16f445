/*
 * Subclasses override handleMessage to receive, on the main thread, whatever is posted to handler;
 * the default does nothing.
 */
package com.pelrara.town;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity: the number font, and a main-thread handler whose messages go to handleMessage.
 */
public class BaseActivity extends AppCompatActivity {
    public Typeface typeface;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only in onCreate, so typeface stays null until a subclass has called super.onCreate.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/vinylregular.otf");
    }

    protected void handleMessage(Message msg) {
    }
}
