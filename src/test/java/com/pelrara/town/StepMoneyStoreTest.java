/*
 * Tests StepMoneyStore through its SharedPreferences file "s_c" and its outputs. Building a store
 * on a later day must reset the day's keys, keep the balance and stamp today. A version-0 int for
 * l_t_k must become a float. addMoney must log its balance and threshold events under the
 * MobclickAgent tag and post MoneyEvents. The test registers itself on the EventBus and reads each
 * event's money field by reflection.
 */
package com.pelrara.town;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.pelrara.town.event.MoneyEvent;
import com.sdk.util.DayChangeChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StepMoneyStoreTest extends TownTestCase {

    private final List<Double> moneyEvents = new ArrayList<>();

    @Subscribe
    public void on(MoneyEvent event) throws Exception {
        // The money field is read by reflection. setAccessible lets the read succeed whatever the
        // field's access modifier.
        Field money = MoneyEvent.class.getDeclaredField("money");
        money.setAccessible(true);
        moneyEvents.add(money.getDouble(event));
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. The name must be the store's own file, so the edits
        // below reach the store.
        return app().getSharedPreferences("s_c", 0);
    }

    /** What the tracker logged since the last call. */
    private static List<String> tracked() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            messages.add(item.msg);
        }
        // Clearing after reading makes each call return only the messages logged since the
        // previous call.
        ShadowLog.clear();
        return messages;
    }

    @Test
    public void anotherDayClearsTheDailyValuesAndVersionZeroCoinsBecomeAFloat() {
        long now = System.currentTimeMillis();
        // r_t two days back makes the constructor treat the stored values as another day's.
        prefs().edit().clear().putInt("version", 1).putLong("r_t", now - 2 * 24 * 3600_000L).putFloat("l_t_k", 5f)
                .putString("t_m_y_k", "2.5").putBoolean("q_w_l_k", true).putString("m_y_k", "7.0").commit();
        new StepMoneyStore(app());
        // The day's keys are reset: l_t_k to 0, t_m_y_k to an empty string and q_w_l_k to false.
        // m_y_k keeps its value.
        assertEquals(0f, prefs().getFloat("l_t_k", -1), 0);
        assertEquals("", prefs().getString("t_m_y_k", null));
        assertFalse(prefs().getBoolean("q_w_l_k", true));
        assertEquals("7.0", prefs().getString("m_y_k", null));
        // The reset also stamps r_t with the current day.
        assertTrue(DayChangeChecker.isSameDay(prefs().getLong("r_t", 0), now, TimeZone.getDefault()));

        // Version 0, the same day: the int is kept as a float, and the day's values stay.
        prefs().edit().clear().putLong("r_t", now).putInt("l_t_k", 7).putString("t_m_y_k", "2.5").commit();
        // No version key and an int l_t_k mark the old format. The same-day r_t means no daily
        // reset runs.
        new StepMoneyStore(app());
        assertEquals(7f, prefs().getFloat("l_t_k", -1), 0);
        // After converting, the store records version 1 so the conversion is not repeated.
        assertEquals(1, prefs().getInt("version", 0));
        assertEquals("2.5", prefs().getString("t_m_y_k", null));
    }

    @Test
    public void thresholdsFireOnCrossingAfterTheNewBalanceIsReported() {
        EventBus.getDefault().register(this);
        // getInstance gives the shared store; the base class clears it after each test.
        StepMoneyStore store = StepMoneyStore.getInstance(app());
        store.addMoney(4.5);
        // The first addition's log lines and events are discarded, so the assertions below cover
        // only the next addition.
        tracked();
        moneyEvents.clear();
        store.addMoney(1);
        // The logged amount is the balance times 1000: 4.5 + 1 = 5.5 gives "money 5500". Crossing
        // 5 between 4.5 and 5.5 adds the "five" event after it.
        assertEquals(Arrays.asList("onEvent money 5500", "onEvent money_arrive_five"), tracked());
        // The day's total, then the balance from before the addition.
        assertEquals(Arrays.asList(5.5, 4.5), moneyEvents);
        // 6.5 crosses no threshold, so only the balance line is logged.
        store.addMoney(1);
        assertEquals(Arrays.asList("onEvent money 6500"), tracked());
        // 6.5 + 23.5 = 30.0 gives "money 30000". One addition crosses both 24 and 30, and both are
        // logged, lowest first.
        store.addMoney(23.5);
        assertEquals(Arrays.asList("onEvent money 30000", "onEvent money_arrive_twenty_four",
                "onEvent money_arrive_thirty"), tracked());
    }
}
