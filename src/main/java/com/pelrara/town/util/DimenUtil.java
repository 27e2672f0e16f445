/*
 * Scales dp by screen density: 16 dp at density 3.0 gives 48 px.
 */
package com.pelrara.town.util;

import android.content.Context;

public class DimenUtil {
    public static float dpToPx(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
