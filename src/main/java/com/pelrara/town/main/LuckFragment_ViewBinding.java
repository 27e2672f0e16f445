/*
 * Wires LuckFragment to its layout. Eleven views go into fields, the three level views all call
 * getUseCardReward with the clicked view, the card list's item clicks call toDetail with the
 * position, and iv_wallet's click calls toWallet. Because the three levels share one method,
 * getUseCardReward has to tell them apart from the view it receives. The five views that got
 * listeners are kept so unbind can detach them after clearing the fields; unbind may run only
 * once, as it nulls target and a second call throws.
 */
package com.pelrara.town.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelrara.town.R;

/**
 * Binds LuckFragment's fields, the three chest clicks, the wallet click and the card list's item
 * clicks; unbind() undoes all.
 */
public class LuckFragment_ViewBinding implements Unbinder {
    private LuckFragment target;

    private View tvLevelOneView;
    private View tvLevelTwoView;
    private View tvLevelThreeView;
    private View lvCardView;
    private View ivWalletView;

    public LuckFragment_ViewBinding(final LuckFragment target, View source) {
        this.target = target;

        View view;
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
        // Each required lookup throws if the id is absent; the string names the field and method
        // for that error.
        view = Utils.findRequiredView(source, R.id.tv_level_one, "field 'tvLevelOne' and method 'getUseCardReward'");
        target.tvLevelOne = Utils.castView(view, R.id.tv_level_one, "field 'tvLevelOne'", TextView.class);
        tvLevelOneView = view;
        // Debounced, so one fast double tap on a level calls getUseCardReward once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getUseCardReward(p0);
            }
        });
        // Second level: same method, its own listener, and its view kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_level_two, "field 'tvLevelTwo' and method 'getUseCardReward'");
        target.tvLevelTwo = Utils.castView(view, R.id.tv_level_two, "field 'tvLevelTwo'", TextView.class);
        tvLevelTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getUseCardReward(p0);
            }
        });
        // Third level, wired like the first two.
        view = Utils.findRequiredView(source, R.id.tv_level_three, "field 'tvLevelThree' and method 'getUseCardReward'");
        target.tvLevelThree = Utils.castView(view, R.id.tv_level_three, "field 'tvLevelThree'", TextView.class);
        tvLevelThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getUseCardReward(p0);
            }
        });
        target.ivLevelOne = Utils.findRequiredViewAsType(source, R.id.iv_level_one, "field 'ivLevelOne'", ImageView.class);
        target.ivLevelTwo = Utils.findRequiredViewAsType(source, R.id.iv_level_two, "field 'ivLevelTwo'", ImageView.class);
        target.ivLevelThree = Utils.findRequiredViewAsType(source, R.id.iv_level_three, "field 'ivLevelThree'", ImageView.class);
        // A missing view, or one that is not a RoundCornerProgressBar, makes the lookup throw.
        target.pbTodayPecent = Utils.findRequiredViewAsType(source, R.id.pb_today_pecent, "field 'pbTodayPecent'", RoundCornerProgressBar.class);
        view = Utils.findRequiredView(source, R.id.lv_card, "field 'lvCard' and method 'toDetail'");
        // castView checks that the view is a ListView before the item listener is set below.
        target.lvCard = Utils.castView(view, R.id.lv_card, "field 'lvCard'", ListView.class);
        lvCardView = view;
        // Item clicks hand the clicked position to the method.
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.toDetail(p2);
            }
        });
        // Plain field with no listener, so nothing for it is kept for unbind.
        target.tvNextUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_next_update_time, "field 'tvNextUpdateTime'", TextView.class);
        // iv_wallet is bound only for its click and has no field on the target.
        view = Utils.findRequiredView(source, R.id.iv_wallet, "method 'toWallet'");
        ivWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toWallet(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LuckFragment target = this.target;
        // The first unbind clears target, so any repeat throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMoney = null;
        target.tvIcon = null;
        target.tvLevelOne = null;
        target.tvLevelTwo = null;
        target.tvLevelThree = null;
        target.ivLevelOne = null;
        target.ivLevelTwo = null;
        target.ivLevelThree = null;
        target.pbTodayPecent = null;
        target.lvCard = null;
        target.tvNextUpdateTime = null;

        // Each level view has its own listener instance, so each is detached separately.
        tvLevelOneView.setOnClickListener(null);
        tvLevelOneView = null;
        tvLevelTwoView.setOnClickListener(null);
        tvLevelTwoView = null;
        tvLevelThreeView.setOnClickListener(null);
        tvLevelThreeView = null;
        ((AdapterView<?>) lvCardView).setOnItemClickListener(null);
        lvCardView = null;
        // The wallet view is detached last; its only binding was the click.
        ivWalletView.setOnClickListener(null);
        ivWalletView = null;
    }
}
