/*
 * Tests the wallet screen and the withdrawal queue count. StepMoneyStore sets balances and coins
 * before or while WalletActivity is shown, and the screen's text must follow them. Clicks check
 * the coin exchange, the withdrawal rule for each tier with a toast on refusal or a queue tip on
 * success, and the moving tier highlight. The last test edits the greenDAO row behind
 * HubDataManager's queue count to check how the count shrinks once per new date.
 */
package com.pelrara.town;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.locus.town.greendao.DaoSession;
import com.locus.town.greendao.WalletMoneyPersonDao;
import com.pelrara.town.DataBean.WalletMoneyPerson;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.main.WalletActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends TownTestCase {

    private static String text(WalletActivity wallet, int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }

    /** ButterKnife's click listeners take one click until the main looper runs again. */
    private static void click(WalletActivity wallet, int id) {
        wallet.findViewById(id).performClick();
        // Running the main looper at once lets the next click in the test be accepted.
        idle(0);
    }

    private static int background(WalletActivity wallet, int id) {
        // getCreatedFromResId gives the resource the background was loaded from, so backgrounds
        // can be compared by resource id.
        return shadowOf(wallet.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void walletExchangesCoinsAndQueuesAWithdrawal() {
        StepMoneyStore store = StepMoneyStore.getInstance(app());
        // The balance and coins are set before the activity is built, so its first display already
        // shows 28.00 and 10000.
        store.addMoney(28);
        store.addIconNumber(10000);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("10000", text(wallet, R.id.tv_icon));
        assertEquals("28.00", text(wallet, R.id.tv_money));

        // Tier one (30) starts selected.
        assertEquals(R.mipmap.ic_bg_origin_select, background(wallet, R.id.ln_one));

        // Exactly 10000 coins are refused; 25000 give 2 yuan and keep 5000.
        click(wallet, R.id.tv_change_money);
        assertEquals("必须大于10000金币才能兑换", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // The refusal leaves the coins unchanged.
        assertEquals("10000", text(wallet, R.id.tv_icon));
        store.addIconNumber(15000);
        // The coin text follows the store without reopening the screen.
        assertEquals("25000", text(wallet, R.id.tv_icon));
        click(wallet, R.id.tv_change_money);
        // 25000 coins give 2 yuan and keep 5000, so the balance goes from 28.00 to 30.00.
        assertEquals("5000", text(wallet, R.id.tv_icon));
        assertEquals("30.00", text(wallet, R.id.tv_money));

        // 30 reaches tier one: the request joins the queue.
        click(wallet, R.id.iv_withdraw);
        // The toast count is still 1: a successful request shows no toast, only the tip below.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.tv_person_tip).getVisibility());
        // The tip includes the queue count that HubDataManager returns, 2873 in a fresh store as
        // the last test shows.
        assertEquals("您好，提现请求已收到，目前正在排队处理，请耐心等候在您前面有2873名用户",
                text(wallet, R.id.tv_person_tip));

        // Choosing tier two moves the highlight.
        click(wallet, R.id.ln_two);
        assertEquals(R.mipmap.ic_bg_origin_select, background(wallet, R.id.ln_two));
        // The tier that was selected returns to the plain background.
        assertEquals(R.mipmap.ic_bg_orange_rectangle_small, background(wallet, R.id.ln_one));
    }

    @Test
    public void eachTierWithdrawsFromItsThreshold() {
        StepMoneyStore store = StepMoneyStore.getInstance(app());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        int[] tiers = {R.id.ln_one, R.id.ln_two, R.id.ln_three};
        int[] thresholds = {30, 100, 300};
        for (int i = 0; i < tiers.length; i++) {
            click(wallet, tiers[i]);
            // Half a yuan short is refused with a toast; the threshold itself is queued.
            store.addMoney(thresholds[i] - 0.5 - store.getMoney());
            int toasts = ShadowToast.shownToastCount();
            click(wallet, R.id.iv_withdraw);
            // Exactly one new toast marks the refusal.
            assertEquals("tier " + i, toasts + 1, ShadowToast.shownToastCount());
            store.addMoney(0.5);
            click(wallet, R.id.iv_withdraw);
            // Reaching the threshold queues the request without another toast.
            assertEquals("tier " + i, toasts + 1, ShadowToast.shownToastCount());
            assertEquals(View.VISIBLE, wallet.findViewById(R.id.tv_person_tip).getVisibility());
        }
    }

    @Test
    public void theQueueShrinksByATenthOnEachNewDate() throws Exception {
        HubDataManager hub = HubDataManager.getInstance(app());
        assertEquals(2873, hub.getWalletMoney());
        // A second call on the same day returns the same count.
        assertEquals(2873, hub.getWalletMoney());
        Field field = HubDataManager.class.getDeclaredField("session");
        field.setAccessible(true);
        // The session is private, so it is read by reflection to reach the DAO that holds the
        // stored count.
        WalletMoneyPersonDao dao = ((DaoSession) field.get(hub)).getWalletMoneyPersonDao();
        // {stored count, count after the date changed}: a tenth rounded down, at least 1, never below 0.
        int[][] changes = {{2873, 2586}, {5, 4}, {0, 0}};
        for (int[] change : changes) {
            // unique() expects a single row; the earlier getWalletMoney calls have set up the row
            // it reads.
            WalletMoneyPerson row = dao.queryBuilder().unique();
            row.setMoney(change[0]);
            // A past date makes the next getWalletMoney call treat it as a new date and shrink the
            // count.
            row.setDate("2000-01-01");
            dao.update(row);
            assertEquals(change[1], hub.getWalletMoney());
            // Once per date: the next call the same day keeps it.
            assertEquals(change[1], hub.getWalletMoney());
        }
    }
}
