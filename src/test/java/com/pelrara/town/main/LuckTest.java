/*
 * Drives the luck tab and the scratch-card screen through Robolectric. open builds the main
 * activity and finds the luck fragment's view; scratch launches LuckDetailActivity with a card
 * extra and wipes its cover with touch moves; card fetches a stored card for a fixed date and
 * overrides its grid and reward. Results are read back from the card's stored status, the ticket
 * count, the coin and money balances and the dialog fragment tagged SETTING. Rewards are credited
 * only after a dialog button is clicked and the looper idles.
 */
package com.pelrara.town.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrara.town.DataBean.Card;
import com.pelrara.town.R;
import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.TabMainActivity;
import com.pelrara.town.TownTestCase;
import com.pelrara.town.data.HubDataManager;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LuckTest extends TownTestCase {

    /**
     * A fixed date makes card() and status() read the same stored set, whatever the clock says.
     */
    private static final String DATE = "2000-01-01 06:00:00";

    private TabMainActivity main;
    private View root;

    /** Opens the main screen; the luck tab is tab 1. */
    private void open() {
        bindStepService();
        main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        idle(100);
        // Drops the permission request the main screen starts.
        shadowOf(app()).clearNextStartedActivities();
        // Searches every fragment rather than one index; if no luck fragment exists, root stays
        // null and later lookups fail.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LuckFragment) {
                root = fragment.getView();
            }
        }
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        idle(100);
    }

    private static View dialog(FragmentActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("SETTING");
        return dialog == null ? null : dialog.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private boolean shows(int imageId, int drawableId) {
        // Comparing constant states tests whether the image shows the given drawable, since loads
        // of the same resource share one state.
        return ((ImageView) root.findViewById(imageId)).getDrawable().getConstantState()
                == app().getDrawable(drawableId).getConstantState();
    }

    private int coins() {
        return StepMoneyStore.getInstance(app()).getIconNumber();
    }

    /** Opens the card as the luck tab does and wipes the whole cover with the finger. */
    private LuckDetailActivity scratch(Card card) {
        Intent intent = new Intent(app(), LuckDetailActivity.class).putExtra("CARD", card);
        LuckDetailActivity activity = Robolectric.buildActivity(LuckDetailActivity.class, intent).setup().get();
        View cover = activity.findViewById(R.id.scratch_card);
        // The down at (0, 0) starts the stroke; the moves then sweep rows 50 px apart in 10 px
        // steps across the width.
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y < cover.getHeight() + 50; y += 50) {
            for (int x = 0; x <= cover.getWidth(); x += 10) {
                // Even rows run left to right and odd rows right to left; on a 100 px wide cover,
                // row 1 starts at x = 100. This gives one continuous zigzag whose last row lies at
                // or just past the bottom edge.
                int along = (y / 50) % 2 == 0 ? x : cover.getWidth() - x;
                cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, along, y, 0));
            }
        }
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, cover.getHeight(), 0));
        // The burst animation and the particle effect run before the reward is settled.
        idle(3000);
        return activity;
    }

    /** Card n of a fixed date, given its grid, reward type and number. */
    private Card card(int n, String grid, int type, int number) {
        // The setters change only the card returned here, which the test hands to scratch;
        // status(n) later shows what the scratch stored.
        Card card = HubDataManager.getInstance(app()).getCardsForDate(DATE).get(n);
        card.setCardResource("card/c1");
        card.setGridView(grid);
        card.setRewardType(type);
        card.setRewardNumber(number);
        return card;
    }

    private int status(int n) {
        // Reads the status through a fresh getCardsForDate call: 0 before scratching, 1 after
        // fewer than three prize cells, 2 after three or more.
        return HubDataManager.getInstance(app()).getCardsForDate(DATE).get(n).getStatus();
    }

    @Test
    public void slotCardsOpenScratchAndAreThenRefused() throws Exception {
        long now = System.currentTimeMillis();
        open();
        idle(1000);
        long after = System.currentTimeMillis();

        // Slots at 06, 15 and 21 o'clock for a small balance (30 o'clock is tomorrow's 06:00): the
        // countdown runs to the next one, and the cards are those of the slot before it.
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String today = new SimpleDateFormat("yyyy-MM-dd ").format(now);
        String[] hours = {"06", "15", "21", "30"};
        int i = 0;
        // Finds the first slot after now; "30" relies on the lenient SimpleDateFormat rolling hour
        // 30 into the next day.
        while (full.parse(today + hours[i] + ":00:00").getTime() <= now) {
            i++;
        }
        long target = full.parse(today + hours[i] + ":00:00").getTime();
        // The key is the slot before the target: at 10:00 the target is 15 and the key 06; before
        // 06:00 (i = 0) Math.max keeps 06; when the target is 30, the key is also 30, which is
        // tomorrow's 06:00.
        String key = full.format(full.parse(today + hours[i == 3 ? 3 : Math.max(i - 1, 0)] + ":00:00"));
        String[] shown = text(root, R.id.tv_next_update_time).split(":");
        // Turns the shown HH:MM:SS into seconds; "01:02:03" gives 3723.
        long seconds = Long.parseLong(shown[0]) * 3600 + Long.parseLong(shown[1]) * 60 + Long.parseLong(shown[2]);
        // The tab counted from a moment between now and after, and has ticked once.
        assertTrue(seconds >= (target - after) / 1000 - 2 && seconds <= (target - now) / 1000);

        ListView list = root.findViewById(R.id.lv_card);
        assertEquals(15, list.getAdapter().getCount());
        Card first = (Card) list.getAdapter().getItem(0);
        assertEquals(key, first.getDateTime());
        assertEquals(0, first.getStatus());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(LuckDetailActivity.class.getName(), opened.getComponent().getClassName());
        Card card = (Card) opened.getSerializableExtra("CARD");
        assertEquals(first.getSortKey(), card.getSortKey());
        // The host lists the card's files instead of its folder (a known quirk).
        card.setCardResource("card/c1");
        LuckDetailActivity detail = scratch(card);
        // split("2", -1) keeps a trailing empty part, so the part count minus one is the number of
        // 2 cells even when the grid ends in 2; "2-1-2-0-2-1-0-0-1" gives 4 parts, hence 3.
        int score = card.getGridView().split("2", -1).length - 1;
        assertEquals(1, StepMoneyStore.getInstance(app()).getUserCardCount());
        assertNotNull(dialog(detail));
        // Index 0 is read because list item 0 was the card opened.
        Card saved = HubDataManager.getInstance(app()).getCardsForDate(key).get(0);
        assertEquals(score >= 3 ? 2 : 1, saved.getStatus());

        // The tab reloads its cards, and the scratched one no longer opens.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("该卡片已刮", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void threePrizeCellsWinTheCardsCoins() {
        // Three 2 cells on a type 1 card of 500 pay the card's own 500 coins and store status 2.
        LuckDetailActivity detail = scratch(card(0, "2-1-2-0-2-1-0-0-1", 1, 500));
        assertEquals(2, status(0));
        assertEquals("500", text(dialog(detail), R.id.tv_number));
        assertEquals("金币", text(dialog(detail), R.id.tv_type));
        dialog(detail).findViewById(R.id.tv_left).performClick();
        // The balance is 0 before idle, so the credit is posted to the looper and not made inside
        // the click.
        assertEquals(0, coins());
        idle(100);
        assertEquals(500, coins());
        // A three-cell win uses no ticket.
        assertEquals(0, HubDataManager.getInstance(app()).getTicketCount());
    }

    @Test
    public void fewerPrizeCellsPayCashWhileTicketsLastThenCoins() {
        // Two 2 cells on a small card give status 1, use one ticket and pay cash from 0.3 to 1.5,
        // which the money text then shows exactly.
        LuckDetailActivity detail = scratch(card(0, "2-2-0-0-1-1-0-1-0", 0, 5));
        assertEquals(1, status(0));
        assertEquals(1, HubDataManager.getInstance(app()).getTicketCount());
        assertEquals("元", text(dialog(detail), R.id.tv_type));
        String cash = text(dialog(detail), R.id.tv_number);
        assertTrue(Double.parseDouble(cash) >= 0.3 && Double.parseDouble(cash) <= 1.5);
        dialog(detail).findViewById(R.id.tv_left).performClick();
        idle(100);
        assertEquals(cash, StepMoneyStore.getInstance(app()).getMoneyText());

        // With the day's three tickets used, a small balance gets coins instead.
        HubDataManager.getInstance(app()).incrementTicketCount();
        HubDataManager.getInstance(app()).incrementTicketCount();
        detail = scratch(card(1, "0-2-0-0-1-1-0-1-0", 0, 5));
        assertEquals(1, status(1));
        assertEquals(3, HubDataManager.getInstance(app()).getTicketCount());
        assertEquals("金币", text(dialog(detail), R.id.tv_type));
        int amount = Integer.parseInt(text(dialog(detail), R.id.tv_number));
        assertTrue(amount >= 10 && amount <= 139);
        dialog(detail).findViewById(R.id.tv_left).performClick();
        idle(100);
        assertEquals(amount, coins());
    }

    @Test
    public void chestsOpenAtTheirCardCountsOnce() {
        // 399 cards reach the first two chests but not the third, whose click opens no dialog.
        for (int i = 0; i < 399; i++) {
            StepMoneyStore.getInstance(app()).addUserCard();
        }
        open();
        assertTrue(shows(R.id.iv_level_one, R.mipmap.ic_treasure_one_close));
        assertTrue(shows(R.id.iv_level_two, R.mipmap.ic_treasure_two_close));
        assertTrue(shows(R.id.iv_level_three, R.mipmap.ic_treasure_three_unget));

        click(R.id.tv_level_three);
        assertNull(dialog(main));

        click(R.id.tv_level_one);
        assertEquals("恭喜获得3000金币奖励", text(dialog(main), R.id.tv_title));
        // The chest dialog hides its left button, so the right one claims.
        assertEquals(View.GONE, dialog(main).findViewById(R.id.tv_left).getVisibility());
        dialog(main).findViewById(R.id.tv_right).performClick();
        idle(100);
        assertEquals(3000, coins());
        assertEquals("已领取", text(root, R.id.tv_level_one));
        assertTrue(shows(R.id.iv_level_one, R.mipmap.ic_treasure_one_open));
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("SETTING");
        // Clicking an opened chest leaves the same SETTING fragment in place, so no second dialog
        // or credit follows.
        click(R.id.tv_level_one);
        assertEquals(shown, main.getSupportFragmentManager().findFragmentByTag("SETTING"));

        // From a balance of 29 a chest pays a single coin.
        StepMoneyStore.getInstance(app()).addMoney(29);
        click(R.id.tv_level_two);
        assertEquals("恭喜获得1金币奖励", text(dialog(main), R.id.tv_title));
        dialog(main).findViewById(R.id.tv_right).performClick();
        idle(100);
        assertEquals(3001, coins());
        assertEquals("已领取", text(root, R.id.tv_level_two));
    }
}
