// Stand-in for the ad library's view factory: a placeholder view for a loaded ad.
package com.ad.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdViewFactory {
    public static View createView(Context context, AdItem item) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        view.setBackgroundColor(0xFFEEEEEE);
        return view;
    }

    public static View createAdView(Context context, AdItem item) {
        return createView(context, item);
    }
}
