/*
 * Lists the daily sign-in rewards, one Integer coin amount per day. Days already signed are marked
 * as claimed, based on the sign count stored in StepMoneyStore.
 */
package com.pelrara.town.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.BaseListAdapter;
import com.pelrara.town.R;
import com.pelrara.town.StepMoneyStore;

public class SignDayAdapter extends BaseListAdapter<Integer> {
    public SignDayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views reuse their ViewHolder, so inflation and binding happen only once per
        // view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_sign_day, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Java evaluates position + 1 first as an int, so position 0 shows "1天".
        holder.tvDay.setText(position + 1 + "天");
        holder.tvNumber.setText(String.valueOf(getItem(position)));
        // A sign count of 3 marks positions 0 to 2 as claimed, replacing the amount with the
        // claimed label. A count of 0 marks none.
        if (StepMoneyStore.getInstance(getContext()).getSignCount()-1>=position){
            holder.tvNumber.setBackgroundResource(R.mipmap.ic_icon_have_get_bg);
            holder.tvNumber.setText("已领取");
        }else {
            holder.tvNumber.setBackgroundResource(R.mipmap.ic_icon_bg);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_number)
        TextView tvNumber;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
