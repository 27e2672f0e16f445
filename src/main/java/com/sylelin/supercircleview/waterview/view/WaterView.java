/*
 * Each setWaterItems call rebuilds every bubble, drawing each one as an orange circle with its
 * value centred, and anchors the bubbles to the four corners in turn. A click hides the bubble
 * before calling the listener, which may be set before or after the items.
 */
package com.sylelin.supercircleview.waterview.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelin.supercircleview.waterview.model.WaterItem;

import java.util.List;

/**
 * Coin bubbles, one per item, placed by slot (the item's index). A tapped bubble hides and
 * reports its value and slot; a bubble worth 0 (already collected) is not shown.
 */
public class WaterView extends FrameLayout {

    /**
     * Slot i uses corner i mod 4, so a fifth item lands in the top-left corner again, on top of
     * the first.
     */
    private static final int[] SLOT_GRAVITY = {
            Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT};

    private OnItemClickListener onItemClickListener;

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaterItems(List<WaterItem> items) {
        // Clearing first keeps repeated calls from stacking new bubbles on top of old ones.
        removeAllViews();
        // This is 48dp in pixels; at density 3 it is 144.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // The loop index is copied to a final local so the click listener can capture it.
            final int slot = i;
            final WaterItem item = items.get(i);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFFFFB300);
            final TextView bubble = new TextView(getContext());
            bubble.setBackground(circle);
            bubble.setGravity(Gravity.CENTER);
            bubble.setTextColor(0xFFFFFFFF);
            bubble.setText(String.valueOf(item.getValue()));
            bubble.setTag(item.getTag());
            bubble.setVisibility(item.getValue() > 0 ? VISIBLE : GONE);
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bubble.setVisibility(GONE);
                    // The listener is read at click time, so with no listener set the click only
                    // hides the bubble.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item.getValue(), slot);
                    }
                }
            });
            addView(bubble, new LayoutParams(size, size, SLOT_GRAVITY[i % SLOT_GRAVITY.length]));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int value, int slot);
    }
}
