/*
 * Fills seven LuckDetailActivity fields from the layout and wires the iv_back click to back, which
 * is called with no argument. unbind clears the fields and the listener once; a second call throws
 * because the first sets target to null.
 */
package com.pelrara.town.main;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrara.town.R;
import com.pelrara.town.widget.ScratchCard;

/**
 * Binds the scratch screen's fields and its back click; unbind() undoes both.
 */
public class LuckDetailActivity_ViewBinding implements Unbinder {
    private LuckDetailActivity target;

    /**
     * The view that got a listener is kept, so unbind() can detach it.
     */
    private View backView;

    public LuckDetailActivity_ViewBinding(final LuckDetailActivity target, View source) {
        this.target = target;

        View view;
        // Field gvCard is bound to the view with id gridview; the names differ, so renaming either
        // the id or the field means updating this line.
        target.gvCard = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gvCard'", GridView.class);
        target.ivBackgroup = Utils.findRequiredViewAsType(source, R.id.iv_backgroup, "field 'ivBackgroup'", ImageView.class);
        target.ivReward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'ivReward'", ImageView.class);
        target.tvRewardNumber = Utils.findRequiredViewAsType(source, R.id.tv_reward_number, "field 'tvRewardNumber'", TextView.class);
        target.tvRewardType = Utils.findRequiredViewAsType(source, R.id.tv_reward_type, "field 'tvRewardType'", TextView.class);
        target.scratchCard = Utils.findRequiredViewAsType(source, R.id.scratch_card, "field 'scratchCard'", ScratchCard.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        // iv_back has no field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backView = view;
        // Debounced: a tap arriving before the listener re-enables itself is dropped, so a double
        // tap calls back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        LuckDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so that a repeated unbind fails at the check above instead of clearing
        // twice.
        this.target = null;

        target.gvCard = null;
        target.ivBackgroup = null;
        target.ivReward = null;
        target.tvRewardNumber = null;
        target.tvRewardType = null;
        target.scratchCard = null;
        target.ivIcon = null;

        // Detaching the listener drops its reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
