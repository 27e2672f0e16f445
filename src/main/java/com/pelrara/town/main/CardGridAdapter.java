/*
 * Draws one cell per grid string: a "2" cell shows the card's prize image on a yellow background,
 * and any other value shows a grey blank. setCard must be called before any "2" cell is drawn,
 * since only that branch reads card.
 */
package com.pelrara.town.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.pelrara.town.DataBean.Card;
import com.pelrara.town.R;

/**
 * The cells under a scratch card, one per piece of the card's grid string. A "2" is a prize cell.
 */
public class CardGridAdapter extends BaseListAdapter<String> {
    private Card card;

    public CardGridAdapter(Context context) {
        super(context);
    }

    public void setCard(Card card) {
        this.card = card;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_card, parent, false);
        }
        ImageView ivCell = convertView.findViewById(R.id.iv_cell);
        if ("2".equals(getItem(position))) {
            ivCell.setBackgroundColor(0xFFFFF59D);
            Glide.with(getContext()).load("file:///android_asset/" + card.getCardResource() + "/prize03.png").into(ivCell);
        } else {
            // Clearing the Glide request keeps a recycled cell from showing a prize image loaded
            // for its earlier position.
            Glide.with(getContext()).clear(ivCell);
            ivCell.setBackgroundColor(0xFFCFD8DC);
        }
        return convertView;
    }
}
