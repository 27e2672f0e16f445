package com.pelrara.town.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrara.town.R;

/**
 * Binds the two text fields of a sign-in day cell. The class name follows the holder's binary name,
 * which is what ButterKnife looks up.
 */
public class SignDayAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SignDayAdapter.ViewHolder target;

    /**
     * Throws if either id is missing or its view is not a TextView.
     */
    public SignDayAdapter$ViewHolder_ViewBinding(SignDayAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        // No listeners were set, so unbind only clears the two fields; a second call throws.
        SignDayAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDay = null;
        target.tvNumber = null;
    }
}
