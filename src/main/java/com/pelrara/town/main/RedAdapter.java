/*
 * Shows a fixed eight cells whatever data holds: getCount is the label count, getItem maps a
 * position to the matching remainingN value, and getView labels the cell and shows either a claim
 * state or a countdown. setData must run before the grid draws, since getItem reads data without a
 * null check.
 */
package com.pelrara.town.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrara.town.DataBean.RedEnvelopes;
import com.pelrara.town.R;

/**
 * The 8 timed boxes of the clock tab. A box with time left shows it as HH:mm:ss; at 0 it can be
 * claimed.
 */
public class RedAdapter extends BaseAdapter {
    /**
     * Label order is the cell order; label i sits over remaining(i+1).
     */
    private static final String[] NAMES = {"5分钟", "10分钟", "30分钟", "1小时", "3小时", "6小时", "9小时", "12小时"};
    private Context context;
    private RedEnvelopes data;

    public RedAdapter(Context context) {
        this.context = context;
    }

    public void setData(RedEnvelopes data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    /**
     * Remaining seconds of the box at this position.
     */
    @Override
    public Long getItem(int position) {
        // Position 0 reads remaining1, as the stored fields are numbered from 1; default catches
        // position 7.
        switch (position) {
            case 0:
                return data.getRemaining1();
            case 1:
                return data.getRemaining2();
            case 2:
                return data.getRemaining3();
            case 3:
                return data.getRemaining4();
            case 4:
                return data.getRemaining5();
            case 5:
                return data.getRemaining6();
            case 6:
                return data.getRemaining7();
            default:
                return data.getRemaining8();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_red_envelopes, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_red_name);
        TextView tvTime = convertView.findViewById(R.id.tv_red_time);
        tvName.setText(NAMES[position]);
        long remaining = getItem(position);
        // Only exactly 0 counts as claimable; any other value, negative included, takes the
        // countdown branch.
        if (remaining == 0) {
            tvTime.setText("可领取");
            convertView.setBackgroundColor(0xFFFFA000);
            tvTime.setTextColor(0xFFFFFFFF);
        } else {
            // Hours are not wrapped at 24: for 3725 seconds, 3725/3600=1, 62%60=2 and 3725%60=5,
            // giving "01:02:05".
            tvTime.setText(String.format("%02d:%02d:%02d", remaining / 3600, remaining / 60 % 60, remaining % 60));
            convertView.setBackgroundColor(0xFFE0E0E0);
            tvTime.setTextColor(0xFF666666);
        }
        return convertView;
    }
}
