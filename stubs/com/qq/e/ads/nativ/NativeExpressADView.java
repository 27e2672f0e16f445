// Stand-in for the GDT ad SDK's express ad view: a picture-ad placeholder.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    private final AdData data = new AdData() {
        @Override
        public String getTitle() {
            return "广告";
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public int getAdPatternType() {
            return AdPatternType.NATIVE_IMAGE;
        }

        @Override
        public <T> T getProperty(Class<T> type) {
            // A picture ad has no video player or other extra property.
            return null;
        }
    };

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public AdData getBoundData() {
        return data;
    }

    // The placeholder ads are pictures: no video events to report.
    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public void render() {
        TextView text = new TextView(getContext());
        text.setText(data.getTitle());
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0xFFEEEEEE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listener.onRenderSuccess(this);
    }

    public void destroy() {
        removeAllViews();
    }
}
