// Stand-in for the ad library's interstitial screen: a placeholder ad, closed by a tap.
package com.ad.lib.tt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ad.lib.AdItem;
import com.ad.lib.AdViewFactory;

public class TTInterstitialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = AdViewFactory.createView(this, new AdItem());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }
}
