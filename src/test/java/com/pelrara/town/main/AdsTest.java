/*
 * Checks that the main tabs and the wallet screen place their ads, and that loads still pending
 * when the main activity is destroyed are dropped without error. expressAdIn asserts that a
 * container holds exactly one express ad view whose first child is a text label, and returns that
 * view so a reload can be checked for a new instance.
 */
package com.pelrara.town.main;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrara.town.R;
import com.pelrara.town.TabMainActivity;
import com.pelrara.town.TownTestCase;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends TownTestCase {

    /** The express ad, rendered, is the container's only child. */
    private static View expressAdIn(ViewGroup container) {
        // Requiring exactly one child means a reload must replace the earlier express ad rather
        // than sit beside it.
        assertEquals(1, container.getChildCount());
        NativeExpressADView ad = (NativeExpressADView) container.getChildAt(0);
        assertEquals("广告", ((TextView) ad.getChildAt(0)).getText().toString());
        return ad;
    }

    @Test
    public void tabsAndWalletShowTheStandInAds() {
        bindStepService();
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabMainActivity activity = controller.get();
        idle(100);
        ViewGroup general = activity.findViewById(R.id.ad_general);
        assertEquals(1, general.getChildCount());
        assertEquals("广告", ((TextView) general.getChildAt(0)).getText().toString());
        // The clock tab loads its banner, then the express ad that takes the banner's place.
        ViewGroup container = activity.findViewById(R.id.container);
        View first = expressAdIn(container);
        // Fragment index 2 is taken to be the clock tab; the cast fails if the tab order changes.
        ClockFragment clock = (ClockFragment) activity.getSupportFragmentManager().getFragments().get(2);
        clock.loadBannerAd();
        idle(10);
        // After the banner load the container holds the express ad plus a TextView banner at index
        // 1.
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof TextView);
        clock.loadExpressAd();
        idle(10);
        // assertNotSame shows the reload put a new view in place, and expressAdIn confirms it is
        // again the only child, so the banner was removed.
        assertNotSame(first, expressAdIn(container));

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        idle(10);
        expressAdIn(wallet.findViewById(R.id.container));

        // Ads that arrive after the tabs' views are gone are dropped.
        WalkFragment walk = (WalkFragment) activity.getSupportFragmentManager().getFragments().get(0);
        clock.loadBannerAd();
        clock.loadExpressAd();
        walk.loadGeneralAd();
        // The loads are posted before teardown, and idling afterwards lets their callbacks run
        // against destroyed views; the test passes only if none of them throws.
        controller.pause().stop().destroy();
        idle(10);
    }
}
