/*
 * Connects WalkFragment's annotated fields and click methods to views in the inflated layout. The
 * constructor looks up each view by id and fails if one is missing or has the wrong type, stores
 * it in the fragment, and wraps each click method in a debouncing listener. It also keeps the
 * clickable views in its own fields so that unbind can remove their listeners. unbind sets every
 * bound fragment field back to null and may run only once.
 */
package com.pelrara.town.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrara.town.R;
import com.sylelin.supercircleview.DashboardView;
import com.sylelin.supercircleview.SuperCircleView;
import com.sylelin.supercircleview.waterview.view.WaterView;
import com.robinhood.ticker.TickerView;

public class WalkFragment_ViewBinding implements Unbinder {
    private WalkFragment target;

    /**
     * Kept only so unbind can remove the click listeners it set; the ln_icon and ln_money views
     * have no matching fragment fields.
     */
    private View rlFlogView;
    private View lnWatchVideoView;
    private View ivChangeIconView;
    private View lnIconView;
    private View lnMoneyView;

    public WalkFragment_ViewBinding(final WalkFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener, or a click listener
        // alone.
        View view;
        target.tvStepNumber = Utils.findRequiredViewAsType(source, R.id.tv_step_number, "field 'tvStepNumber'", TickerView.class);
        target.tvTvIcon = Utils.findRequiredViewAsType(source, R.id.tv_tv_icon, "field 'tvTvIcon'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_flog, "field 'rlFlog' and method 'downLoadFlog'");
        target.rlFlog = Utils.castView(view, R.id.rl_flog, "field 'rlFlog'", RelativeLayout.class);
        rlFlogView = view;
        // DebouncingOnClickListener drops extra clicks that come in before the first is handled,
        // so a double tap does not start two downloads or ads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downLoadFlog();
            }
        });
        view = Utils.findRequiredView(source, R.id.ln_watch_video, "field 'lnWatchVideo' and method 'watchVideo'");
        target.lnWatchVideo = Utils.castView(view, R.id.ln_watch_video, "field 'lnWatchVideo'", LinearLayout.class);
        lnWatchVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.watchVideo();
            }
        });
        target.adGeneral = Utils.findRequiredViewAsType(source, R.id.ad_general, "field 'adGeneral'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_change_icon, "field 'ivChangeIcon' and method 'changeIcon'");
        target.ivChangeIcon = Utils.castView(view, R.id.iv_change_icon, "field 'ivChangeIcon'", ImageView.class);
        ivChangeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeIcon();
            }
        });
        target.superview = Utils.findRequiredViewAsType(source, R.id.superview, "field 'superview'", SuperCircleView.class);
        target.dashBoardView = Utils.findRequiredViewAsType(source, R.id.dash_board_view, "field 'dashBoardView'", DashboardView.class);
        target.waterView = Utils.findRequiredViewAsType(source, R.id.water_view, "field 'waterView'", WaterView.class);
        target.tvChangeMoneyDescribe = Utils.findRequiredViewAsType(source, R.id.tv_change_money_describe, "field 'tvChangeMoneyDescribe'", TextView.class);
        target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", ImageView.class);
        target.ivZcwLogo = Utils.findRequiredViewAsType(source, R.id.iv_zcw_logo, "field 'ivZcwLogo'", ImageView.class);
        target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
        // Both ids call toWallet with the clicked view, which is how the fragment could tell them
        // apart.
        view = Utils.findRequiredView(source, R.id.ln_icon, "method 'toWallet'");
        lnIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toWallet(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ln_money, "method 'toWallet'");
        lnMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toWallet(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WalkFragment target = this.target;
        // A second call throws, because the target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStepNumber = null;
        target.tvTvIcon = null;
        target.tvMoney = null;
        target.rlFlog = null;
        target.lnWatchVideo = null;
        target.adGeneral = null;
        target.ivChangeIcon = null;
        target.superview = null;
        target.dashBoardView = null;
        target.waterView = null;
        target.tvChangeMoneyDescribe = null;
        target.ivGif = null;
        target.ivZcwLogo = null;
        target.tvDescribe = null;

        // Removing the listeners stops later clicks on the kept views from calling into a fragment
        // whose view fields are now null.
        rlFlogView.setOnClickListener(null);
        rlFlogView = null;
        lnWatchVideoView.setOnClickListener(null);
        lnWatchVideoView = null;
        ivChangeIconView.setOnClickListener(null);
        ivChangeIconView = null;
        lnIconView.setOnClickListener(null);
        lnIconView = null;
        lnMoneyView.setOnClickListener(null);
        lnMoneyView = null;
    }
}
