package com.pelrara.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.locus.town.greendao.DaoSession;
import com.locus.town.greendao.RewardResultDao;
import com.pelrara.town.DataBean.RedEnvelopes;
import com.pelrara.town.DataBean.RewardResult;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.dialog.GetRewardDialog;
import com.pelrara.town.main.ClockFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

public class ClockTest extends TownTestCase {

    private ActivityController<TabMainActivity> controller;

    /**
     * Opens the main screen on the clock tab and returns the clock fragment's view. Frames (and the
     * dialogs' endless light animation) then advance the clock only as idle() does.
     */
    private View openClock() {
        // Paused before setup, so even the first frames wait for idle().
        ShadowChoreographer.setPaused(true);
        bindStepService();
        controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        ViewGroup tabs = controller.get().findViewById(R.id.tab_container);
        ((ViewGroup) tabs.getChildAt(1)).getChildAt(2).performClick();
        idle(20);
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClockFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no clock tab");
    }

    /** The reward dialog shown last, or null. */
    private GetRewardDialog dialog() {
        idle(20);
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentByTag("SETTING");
        return fragment instanceof GetRewardDialog && fragment.isAdded() ? (GetRewardDialog) fragment : null;
    }

    private static String text(GetRewardDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static void click(GridView grid, int position) {
        // The position doubles as the item id. getChildAt(position) matches the adapter position
        // only while the first visible item is 0.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private DaoSession session() throws Exception {
        // Read by reflection, so renaming HubDataManager's "session" field breaks these tests.
        Field field = HubDataManager.class.getDeclaredField("session");
        field.setAccessible(true);
        return (DaoSession) field.get(HubDataManager.getInstance(app()));
    }

    /** A box's countdown as stored in the database, past greenDAO's cache. */
    private long stored(String column) throws Exception {
        // Expects a single RED_ENVELOPES row; longForQuery reads the first row.
        return DatabaseUtils.longForQuery((SQLiteDatabase) session().getDatabase().getRawDatabase(),
                "SELECT " + column + " FROM RED_ENVELOPES", null);
    }

    @Test
    public void signInOnceADayAndClaimTheTimedBoxes() throws Exception {
        View clock = openClock();
        StepMoneyStore store = StepMoneyStore.getInstance(app());
        GridView sign = clock.findViewById(R.id.gv_sign);
        // Seven cells, matching the sign count that wraps after the seventh day.
        assertEquals(7, sign.getAdapter().getCount());

        // Only today's cell (the sign count, 0) can be claimed.
        click(sign, 1);
        assertEquals("无法签到", ShadowToast.getTextOfLatestToast());
        // The toast count adds up over the whole test: 1, then 2, then 3.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(dialog());
        click(sign, 0);
        GetRewardDialog dialog = dialog();
        assertEquals("100", text(dialog, R.id.tv_number));
        assertEquals("立即领取", text(dialog, R.id.tv_right));
        dialog.getView().findViewById(R.id.tv_right).performClick();
        idle(20);
        assertEquals(100, store.getIconNumber());
        assertEquals(1, store.getSignCount());
        assertTrue(HubDataManager.getInstance(app()).isTodayFlagged());
        assertEquals("已签到1天", ((TextView) clock.findViewById(R.id.tv_sign_day)).getText().toString());
        assertEquals("100", ((TextView) clock.findViewById(R.id.icon)).getText().toString());
        assertEquals("已领取", ((TextView) sign.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
        // The congratulations follow each claim; close them. Day 2's cell is next, but not before tomorrow.
        dialog().dismissDialog();
        click(sign, 1);
        assertEquals("无法签到", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(dialog());

        // Box 0 (5 minutes) is claimable: its reward is credited and its countdown restarts and is saved.
        GridView boxes = clock.findViewById(R.id.gv_red_envelopes);
        assertEquals("可领取", ((TextView) boxes.getChildAt(0).findViewById(R.id.tv_red_time)).getText().toString());
        click(boxes, 0);
        dialog = dialog();
        int reward = Integer.parseInt(text(dialog, R.id.tv_number));
        // The same {1, 5} as box 0 in the first band of boxRewardsFollowTheBalanceBands.
        assertTrue(reward >= 1 && reward <= 5);
        dialog.getView().findViewById(R.id.tv_right).performClick();
        assertEquals(100 + reward, store.getIconNumber());
        // Columns are numbered from 1, so REMAINING1 is box 0, restored to its 300 s.
        assertEquals(300, stored("REMAINING1"));
        dialog().dismissDialog();
        click(boxes, 0);
        assertEquals("暂未到时间", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(dialog());

        // Box 4 (3 hours) goes through the reward video; its countdown is saved from the reward callback.
        click(boxes, 4);
        dialog = dialog();
        int videoReward = Integer.parseInt(text(dialog, R.id.tv_number));
        // Box 4's first-band range {39, 60}.
        assertTrue(videoReward >= 39 && videoReward <= 60);
        dialog.getView().findViewById(R.id.tv_right).performClick();
        assertEquals(100 + reward + videoReward, store.getIconNumber());
        // Coins are credited at the click, but the countdown stays 0 and the dialog stays open
        // until the callback runs during idle. Then 10800 s (3 h) is saved.
        assertEquals(0, stored("REMAINING5"));
        assertTrue(dialog.isAdded());
        idle(20);
        assertEquals(10800, stored("REMAINING5"));
        assertFalse(dialog.isAdded());
        dialog().dismissDialog();

        // The countdowns tick each second.
        long before = (Long) boxes.getAdapter().getItem(0);
        // idle(2000) covers two one-second ticks.
        idle(2000);
        assertEquals(before - 2, boxes.getAdapter().getItem(0));
        // Box 0 restarted at 300 s, so, for example, 298 shows as "00:04:58". This format holds
        // while more than 240 s remain.
        assertEquals(String.format("00:04:%02d", (before - 2) % 60),
                ((TextView) boxes.getChildAt(0).findViewById(R.id.tv_red_time)).getText().toString());
        // Box 1 was never claimed, so it stays at 0 instead of ticking below it.
        assertEquals(0L, boxes.getAdapter().getItem(1));
    }

    @Test
    public void boxRewardsFollowTheBalanceBands() {
        // {min, max} of boxes 0..7 at the top balance of each band, and past the last band (box 0
        // and 1 end at 27, the others at 28).
        int[] balances = {12, 16, 20, 25, 27, 28, 29};
        // Each row holds eight {min, max} pairs, with box n at indexes 2n and 2n + 1. A row of
        // zeros means exactly 0.
        int[][] ranges = {
                {1, 5, 5, 26, 20, 30, 29, 50, 39, 60, 99, 200, 199, 300, 299, 500},
                {1, 4, 3, 21, 15, 26, 22, 43, 29, 50, 70, 161, 170, 271, 250, 351},
                {1, 3, 2, 16, 10, 16, 20, 31, 19, 40, 50, 151, 141, 201, 200, 251},
                {1, 2, 1, 11, 5, 11, 10, 21, 9, 20, 30, 121, 80, 151, 150, 201},
                {1, 2, 1, 6, 1, 8, 1, 8, 1, 8, 1, 8, 1, 8, 1, 8},
                {0, 0, 0, 0, 1, 8, 1, 8, 1, 8, 1, 8, 1, 8, 1, 8},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
        GridView boxes = openClock().findViewById(R.id.gv_red_envelopes);
        StepMoneyStore store = StepMoneyStore.getInstance(app());
        // Coins count in whole 10000s only, so 9999 coins leave each balance in its band.
        store.addIconNumber(9999);
        for (int b = 0; b < balances.length; b++) {
            // addMoney takes a difference, so this moves the balance to exactly balances[b].
            store.addMoney(balances[b] - store.getMoney());
            for (int box = 0; box < 8; box++) {
                click(boxes, box);
                GetRewardDialog dialog = dialog();
                int reward = Integer.parseInt(text(dialog, R.id.tv_number));
                assertTrue("balance " + balances[b] + ", box " + box + ": " + reward,
                        reward >= ranges[b][2 * box] && reward <= ranges[b][2 * box + 1]);
                // Dismissed without claiming, so the balance stays the same for the next box.
                dialog.dismissDialog();
            }
        }
    }

    @Test
    public void signInIsFlaggedOncePerDateAndTheCountWrapsAfterTheSeventhDay() throws Exception {
        HubDataManager hub = HubDataManager.getInstance(app());
        assertFalse(hub.isTodayFlagged());
        // Today's row with only the second flag set is not signed in.
        hub.setSecondFlag(true);
        assertFalse(hub.isTodayFlagged());
        hub.setFirstFlag(true);
        assertTrue(hub.isTodayFlagged());
        // Once the row is another date's, today is open again.
        RewardResultDao dao = session().getRewardResultDao();
        // unique() expects the single row that the flag calls above created.
        RewardResult row = dao.queryBuilder().unique();
        row.setDate("2000-01-01");
        dao.update(row);
        assertFalse(hub.isTodayFlagged());
        hub.setFirstFlag(true);
        assertTrue(hub.isTodayFlagged());

        StepMoneyStore store = StepMoneyStore.getInstance(app());
        // Counts 1 to 6 follow one another, and the seventh advance wraps to 0, matching the seven
        // sign cells.
        for (int count = 1; count <= 6; count++) {
            store.advanceSignCount();
            assertEquals(count, store.getSignCount());
        }
        store.advanceSignCount();
        assertEquals(0, store.getSignCount());
    }

    @Test
    public void boxCountdownsAreRecomputedFromTheirStartTimes() throws Exception {
        HubDataManager hub = HubDataManager.getInstance(app());
        RedEnvelopes boxes = hub.getRedEnvelopes();
        long start = System.currentTimeMillis();
        // Box 1 (300 s) started 100 s ago, box 8 (43200 s) an hour ago: the stored remaining is
        // replaced by duration minus elapsed. Box 2 (600 s) ran out; box 3 at 0 stays claimable.
        boxes.setRemaining1(250);
        boxes.setStartTime1(start - 100_000);
        boxes.setRemaining8(1);
        boxes.setStartTime8(start - 3_600_000);
        boxes.setRemaining2(600);
        boxes.setStartTime2(start - 700_000);
        boxes.setStartTime3(start);
        hub.saveCountdowns(boxes);
        // Read back from the database, as a new start of the app would.
        session().getRedEnvelopesDao().detachAll();
        boxes = hub.getRedEnvelopes();
        // Allows for whole seconds passing during the test; with 1 s elapsed, box 1 may read 199
        // or 200.
        long elapsed = (System.currentTimeMillis() - start) / 1000;
        assertTrue(boxes.getRemaining1() <= 200 && boxes.getRemaining1() >= 200 - elapsed);
        // 43200 - 3600 = 39600.
        assertTrue(boxes.getRemaining8() <= 39600 && boxes.getRemaining8() >= 39600 - elapsed);
        // 600 s of duration less 700 s elapsed would be -100; it is held at 0.
        assertEquals(0, boxes.getRemaining2());
        assertEquals(0, boxes.getRemaining3());
    }
}
