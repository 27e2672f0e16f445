/*
 * A centred text tab with 12dp vertical padding whose text colour follows its selected state, grey
 * normally and orange when selected, switched in setSelected.
 */
package com.sylelin.tabview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab label of a TabContainerView; the selected one shows in the accent colour.
 */
public class TabItem extends TextView {

    private static final int COLOR_NORMAL = 0xFF888888;
    private static final int COLOR_SELECTED = 0xFFFF6A00;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setTextColor(COLOR_NORMAL);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super first keeps the framework's selected state, which state-list drawables
        // use, in step with the text colour.
        super.setSelected(selected);
        setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
