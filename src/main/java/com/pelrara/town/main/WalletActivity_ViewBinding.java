/*
 * Connects WalletActivity's annotated fields and click handlers to views found in the given source
 * view, and undoes it all in unbind. The constructor looks up each id, casts it to the field's
 * type, and installs debouncing listeners that call onViewClicked, changeMoney, back or withdraw.
 * Views with listeners are kept in fields so unbind can detach them; unbind works once and a
 * second call throws IllegalStateException.
 */
package com.pelrara.town.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrara.town.R;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where a null value marks bindings as already removed.
   */
  private WalletActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor; the other view
   * fields below serve the same purpose.
   */
  private View lnOneView;

  private View lnTwoView;

  private View lnThreeView;

  private View changeMoneyView;

  private View backView;

  private View withdrawView;

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so a layout lacking any of these
    // ids fails at bind time rather than on click; the description string goes into that error.
    view = Utils.findRequiredView(source, R.id.ln_one, "field 'lnOne' and method 'onViewClicked'");
    target.lnOne = Utils.castView(view, R.id.ln_one, "field 'lnOne'", LinearLayout.class);
    lnOneView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three tabs share onViewClicked, which tells them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_two, "field 'lnTwo' and method 'onViewClicked'");
    target.lnTwo = Utils.castView(view, R.id.ln_two, "field 'lnTwo'", LinearLayout.class);
    lnTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_three, "field 'lnThree' and method 'onViewClicked'");
    target.lnThree = Utils.castView(view, R.id.ln_three, "field 'lnThree'", LinearLayout.class);
    lnThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click handler, so they are found and cast in one step and no view
    // reference is kept.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvPersonTip = Utils.findRequiredViewAsType(source, R.id.tv_person_tip, "field 'tvPersonTip'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.adGeneral = Utils.findRequiredViewAsType(source, R.id.ad_general, "field 'adGeneral'", FrameLayout.class);
    // tv_change_money, iv_back and iv_withdraw only carry handlers and have no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_change_money, "method 'changeMoney'");
    changeMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMoney();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_withdraw, "method 'withdraw'");
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdraw();
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // target is read into a local before the field is cleared, so this check detects a second
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree.
    target.lnOne = null;
    target.lnTwo = null;
    target.lnThree = null;
    target.ivIcon = null;
    target.tvIcon = null;
    target.tvMoney = null;
    target.tvPersonTip = null;
    target.container = null;
    target.adGeneral = null;

    // Each listener is removed before its view reference is dropped, so these views no longer call
    // into the activity.
    lnOneView.setOnClickListener(null);
    lnOneView = null;
    lnTwoView.setOnClickListener(null);
    lnTwoView = null;
    lnThreeView.setOnClickListener(null);
    lnThreeView = null;
    changeMoneyView.setOnClickListener(null);
    changeMoneyView = null;
    backView.setOnClickListener(null);
    backView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
  }
}
