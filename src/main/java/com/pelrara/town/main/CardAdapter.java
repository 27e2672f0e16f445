/*
 * Builds one row per Card: the background image comes from the card's asset folder, the amount and
 * unit from its reward fields, and a status badge with dimming from its status. Every branch sets
 * text, colour and alpha, since a recycled row keeps whatever the previous card set.
 */
package com.pelrara.town.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.pelrara.town.DataBean.Card;
import com.pelrara.town.R;

/**
 * The cards of the current slot. Status 0 is not yet scratched; any other status is scratched.
 */
public class CardAdapter extends BaseListAdapter<Card> {
    public CardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the old row when the list offers one and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_card, parent, false);
        }
        Card card = getItem(position);
        ImageView ivCard = convertView.findViewById(R.id.iv_card);
        TextView tvNumber = convertView.findViewById(R.id.tv_card_number);
        TextView tvUnit = convertView.findViewById(R.id.tv_card_unit);
        TextView tvStatus = convertView.findViewById(R.id.tv_card_status);
        Glide.with(getContext()).load("file:///android_asset/" + card.getCardResource() + "/bg02.png").into(ivCard);
        // Appending "" turns the int into text; setText with a bare int would treat it as a
        // resource id.
        tvNumber.setText(card.getRewardNumber() + "");
        // Type 0 shows 元; any other type shows 金币.
        tvUnit.setText(card.getRewardType() == 0 ? "元" : "金币");
        if (card.getStatus() == 0) {
            tvStatus.setText("未刮");
            tvStatus.setBackgroundColor(0xFFFF6D00);
            convertView.setAlpha(1f);
        } else {
            tvStatus.setText("已刮");
            tvStatus.setBackgroundColor(0xFF9E9E9E);
            convertView.setAlpha(0.5f);
        }
        return convertView;
    }
}
