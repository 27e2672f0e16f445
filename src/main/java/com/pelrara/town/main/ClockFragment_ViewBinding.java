/*
 * Wires ClockFragment to its layout. Six views go straight into fields, the red-envelope grid's
 * item clicks call getIcon, the sign grid's item clicks call sign, each with the clicked position,
 * and the iv_back click calls toWallet with the view. The three listener views are kept in fields
 * because unbind must reach them after the target's fields are cleared. A second unbind throws,
 * since the first nulls target.
 */
package com.pelrara.town.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrara.town.R;
import com.pelrara.town.widget.NoScrollGridView;

/**
 * Binds ClockFragment's fields, its two grid item clicks and the wallet click; unbind() undoes all.
 */
public class ClockFragment_ViewBinding implements Unbinder {
    private ClockFragment target;

    private View gvRedEnvelopesView;
    private View gvSignView;
    private View backView;

    public ClockFragment_ViewBinding(final ClockFragment target, View source) {
        this.target = target;

        View view;
        target.tvSignDay = Utils.findRequiredViewAsType(source, R.id.tv_sign_day, "field 'tvSignDay'", TextView.class);
        // The description names both the field and the method, so a missing-view error says what
        // needed it.
        view = Utils.findRequiredView(source, R.id.gv_red_envelopes, "field 'gvRedEnvelopes' and method 'getIcon'");
        // castView fails if the view is not a NoScrollGridView.
        target.gvRedEnvelopes = Utils.castView(view, R.id.gv_red_envelopes, "field 'gvRedEnvelopes'", NoScrollGridView.class);
        gvRedEnvelopesView = view;
        // Item clicks hand the clicked position to the method.
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.getIcon(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.gv_sign, "field 'gvSign' and method 'sign'");
        target.gvSign = Utils.castView(view, R.id.gv_sign, "field 'gvSign'", NoScrollGridView.class);
        gvSignView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.sign(p2);
            }
        });
        target.tvIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'tvIcon'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        // iv_back is bound only for its click and has no field on the target.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'toWallet'");
        backView = view;
        // Debounced, so a fast double tap calls toWallet once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toWallet(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ClockFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSignDay = null;
        target.gvRedEnvelopes = null;
        target.gvSign = null;
        target.tvIcon = null;
        target.tvMoney = null;
        target.container = null;

        ((AdapterView<?>) gvRedEnvelopesView).setOnItemClickListener(null);
        gvRedEnvelopesView = null;
        ((AdapterView<?>) gvSignView).setOnItemClickListener(null);
        gvSignView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
