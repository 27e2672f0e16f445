/*
 * The constructor looks up each required view in source by id and writes it into the dialog's
 * fields, then wires iv_close to close through a debouncing listener. The binding must be unbound
 * exactly once: the first unbind nulls target, and a second call throws.
 */
package com.pelrara.town.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrara.town.R;
import com.pelrara.town.widget.icon.LoveLayout;

/**
 * Binds the reward dialog's fields and its close click; unbind() undoes both.
 */
public class GetRewardDialog_ViewBinding implements Unbinder {
    private GetRewardDialog target;

    /**
     * The view that got a listener is kept, so unbind() can detach it.
     */
    private View ivCloseView;

    public GetRewardDialog_ViewBinding(final GetRewardDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is of another type; the quoted
        // string names the field in that error.
        target.dialogAd = Utils.findRequiredViewAsType(source, R.id.dialog_ad, "field 'dialogAd'", FrameLayout.class);
        target.iconLayout = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'iconLayout'", LoveLayout.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        // Found uncast first, because the same view is needed both for the field and for the
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'close'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        // The debouncing listener ignores taps until it re-enables itself on the main thread, so a
        // fast double tap calls close once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GetRewardDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind hits the check above.
        this.target = null;

        target.dialogAd = null;
        target.iconLayout = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.tvTitle = null;
        target.ivLight = null;
        target.tvNumber = null;
        target.tvType = null;
        target.ivClose = null;

        // Removing the listener drops the anonymous listener's reference to the dialog.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
