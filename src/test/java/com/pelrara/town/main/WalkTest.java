/*
 * Tests the walk tab. open binds the step service, sets the counter, builds the main activity and
 * waits 3 s for the step poll before taking the walk fragment's view; click performs a click and
 * then idles the main looper so posted work runs. Checks go through the ticker text, the SETTING
 * dialog fragment, toasts, the coin balance and the data manager's stored counts. The count shown
 * is the counter plus the day's bonus minus the steps exchanged, and coin credits from dialogs
 * land only after idle.
 */
package com.pelrara.town.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrara.town.R;
import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.TabMainActivity;
import com.pelrara.town.TownTestCase;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.service.DefaultDownLoadService;
import com.robinhood.ticker.TickerView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WalkTest extends TownTestCase {

    private ActivityController<TabMainActivity> controller;
    private View root;

    /** Opens the main screen with the step counter at the given count; the walk tab is tab 0. */
    private void open(int steps) {
        bindStepService();
        walk(steps);
        controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        // The step poll reaches the walk tab 3 s after the service connects.
        idle(3000);
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WalkFragment) {
                root = fragment.getView();
            }
        }
    }

    /** Clicks a view and runs the main looper, where the ad stand-ins and ButterKnife's debounce post. */
    private void click(int id) {
        root.findViewById(id).performClick();
        idle(100);
    }

    private View dialog() {
        Fragment dialog = controller.get().getSupportFragmentManager().findFragmentByTag("SETTING");
        return dialog == null ? null : dialog.getView();
    }

    private String shown() {
        return ((TickerView) root.findViewById(R.id.tv_step_number)).getText();
    }

    /** The day's bonus steps, added after 06:59 as the walk tab adds them. */
    private int bonus() {
        // HOUR_OF_DAY above 6 means 07:00 or later; before then the bonus counts as 0 and
        // getOrCreateBonusAmount is not called.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 6
                ? HubDataManager.getInstance(app()).getOrCreateBonusAmount() : 0;
    }

    private int coins() {
        return StepMoneyStore.getInstance(app()).getIconNumber();
    }

    @Test
    public void stepsAreShownAndExchangedForCoins() {
        open(2500);
        int bonus = bonus();
        // Shows 2500 counted plus the bonus; a bonus of 300 would show "2800".
        assertEquals(String.valueOf(2500 + bonus), shown());

        click(R.id.iv_change_icon);
        // At a zero balance, 1000 steps exchange for 100 coins.
        assertEquals("100", ((TextView) dialog().findViewById(R.id.tv_number)).getText().toString());
        dialog().findViewById(R.id.tv_left).performClick();
        idle(100);
        assertEquals(100, coins());
        // getTodaySteps records the 1000 steps exchanged, which is why the shown count drops by
        // exactly 1000.
        assertEquals(1000, HubDataManager.getInstance(app()).getTodaySteps());
        assertEquals(String.valueOf(1500 + bonus), shown());
    }

    @Test
    public void exchangeNeedsAThousandStepsAndPaysByTheBalanceTier() {
        // Steps already exchanged today cancel the bonus, so the count alone is shown.
        HubDataManager.getInstance(app()).addSteps(bonus());
        StepMoneyStore.getInstance(app()).addMoney(26);
        open(999);
        assertEquals("999", shown());
        // The balance of 26 sets the rate text to 5 coins per 1000 steps.
        assertEquals("满1000步换5金币", ((TextView) root.findViewById(R.id.tv_change_money_describe)).getText().toString());

        click(R.id.iv_change_icon);
        assertEquals("必须步数大于1000才可以兑换.", ShadowToast.getTextOfLatestToast());
        // 999 steps is refused with a toast, and no dialog opens.
        assertNull(dialog());

        walk(2100);
        // Raising the counter and idling 3 s lets the next step poll push 2100 to the tab.
        idle(3000);
        assertEquals("2100", shown());
        click(R.id.iv_change_icon);
        // The double claim pays twice the rate of 5 and still exchanges 1000 steps.
        dialog().findViewById(R.id.tv_right).performClick();
        idle(100);
        // 10 is 2 × 5, and 2100 − 1000 leaves 1100 shown.
        assertEquals(10, coins());
        assertEquals("1100", shown());
    }

    @Test
    public void coinBubblesPayOnClaimDoubleAndSlotThreeAtOnce() {
        open(0);
        ViewGroup bubbles = root.findViewById(R.id.water_view);
        // The water view holds one child per slot, four in all, matching the manager's four icon
        // values.
        assertEquals(4, bubbles.getChildCount());
        int[] values = new int[4];
        for (int slot = 0; slot < 4; slot++) {
            values[slot] = Integer.parseInt(((TextView) bubbles.getChildAt(slot)).getText().toString());
            assertTrue(values[slot] >= 20 && values[slot] <= 200);
            assertEquals(View.VISIBLE, bubbles.getChildAt(slot).getVisibility());
        }

        // Tapping clears the slot at once; the claim credits when the video rewards.
        bubbles.getChildAt(0).performClick();
        idle(100);
        assertEquals(View.GONE, bubbles.getChildAt(0).getVisibility());
        // The cleared slot reads 0 in the manager straight away, before any claim.
        assertEquals(0, HubDataManager.getInstance(app()).refreshWaterIcon().getIconValue0());
        assertEquals(String.valueOf(values[0]), ((TextView) dialog().findViewById(R.id.tv_number)).getText().toString());
        dialog().findViewById(R.id.tv_left).performClick();
        // The balance stays 0 until the looper runs, then equals exactly the slot's value.
        assertEquals(0, coins());
        idle(100);
        assertEquals(values[0], coins());

        bubbles.getChildAt(1).performClick();
        idle(100);
        dialog().findViewById(R.id.tv_right).performClick();
        idle(100);
        // The right button on slot 1 pays double, so slot values of 50 and 80 give 50 + 2 × 80 =
        // 210.
        assertEquals(values[0] + 2 * values[1], coins());

        // Slot 3 credits before any ad plays.
        bubbles.getChildAt(3).performClick();
        idle(100);
        dialog().findViewById(R.id.tv_left).performClick();
        // There is no idle before this assertion, so slot 3's left button must credit during the
        // click itself.
        assertEquals(values[0] + 2 * values[1] + values[3], coins());
    }

    @Test
    public void watchVideoPaysFiveTimesADay() {
        open(0);
        // Four video clicks at a zero balance pay 100 each, 400 in all, and the row stays visible.
        for (int i = 0; i < 4; i++) {
            click(R.id.ln_watch_video);
        }
        assertEquals(400, coins());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ln_watch_video).getVisibility());

        // From a balance of 25 a video pays 5.
        StepMoneyStore.getInstance(app()).addMoney(25);
        click(R.id.ln_watch_video);
        assertEquals(405, coins());
        assertEquals(5, HubDataManager.getInstance(app()).getTodayRewardCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        click(R.id.ln_watch_video);
        // After the fifth video the sixth is refused with a toast, and the coins and the day's
        // count stay unchanged.
        assertEquals("每天最多只能观看5次", ShadowToast.getTextOfLatestToast());
        assertEquals(405, coins());
        assertEquals(5, HubDataManager.getInstance(app()).getTodayRewardCount());
    }

    @Test
    public void bannerDownloadsThePartnerAppAndBalancesOpenTheWallet() {
        open(0);
        click(R.id.ln_icon);
        assertEquals(WalletActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        click(R.id.ln_money);
        assertEquals(WalletActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_flog).getVisibility());
        // With neither app installed, the banner shows and the watch-video row is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.ln_watch_video).getVisibility());
        click(R.id.rl_flog);
        assertEquals("正在下载招财蛙.apk", ShadowToast.getTextOfLatestToast());
        Intent download = downloadStarted();
        assertEquals("招财蛙.apk", download.getStringExtra("file_name"));
        assertEquals("https://ad.toutiao.com/advertiser_package/dl/YOUR_FLOG_PACKAGE_ID", download.getStringExtra("url"));
        // auto_install is read with a false default, so the assertion fails if the extra is
        // absent.
        assertTrue(download.getBooleanExtra("auto_install", false));

        // Once the frog app is installed the banner offers the cleaner.
        install("com.sylelin.grabit");
        // Pause and resume make the tab recheck installed packages, which sets the stored install
        // flag and changes the banner text.
        controller.pause().resume();
        assertTrue(StepMoneyStore.getInstance(app()).getHaveInstallFlog());
        assertEquals("清理手机，每天赚金币兑换现金", ((TextView) root.findViewById(R.id.tv_describe)).getText().toString());
        click(R.id.rl_flog);
        download = downloadStarted();
        assertEquals("58清理大师.apk", download.getStringExtra("file_name"));
        assertEquals("https://ad.toutiao.com/advertiser_package/dl/YOUR_CLEAN_PACKAGE_ID", download.getStringExtra("url"));

        // With both apps the banner gives way to the watch-video row.
        install("com.yu.mobilesafe");
        controller.pause().resume();
        assertEquals(View.GONE, root.findViewById(R.id.rl_flog).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ln_watch_video).getVisibility());
    }

    private Intent downloadStarted() {
        // Drains the started-service queue, discarding entries until a start of
        // DefaultDownLoadService; it fails if the queue empties first, and any starts after the
        // match stay queued.
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedService();
        } while (intent != null && !DefaultDownLoadService.class.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(intent);
        return intent;
    }

    private void install(String packageName) {
        // Registers a bare PackageInfo with the shadow package manager, so a lookup by package
        // name finds it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
