/*
 * Keeps the app's money, coin, icon, card, sign-in and level counters in one private
 * SharedPreferences file, reached through a lazily created shared instance. Construction migrates
 * old data once and clears the daily keys when the stored reset time falls on another day. Each
 * mutator reads the current value, writes the new one with commit() so it is saved before
 * returning, and then posts an EventBus event so screens can refresh. Adding money updates the
 * balance first, then the daily total, the tracker report and the milestone events, in that order.
 */
package com.pelrara.town;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrara.town.event.BalanceChangeEvent;
import com.pelrara.town.event.CardChangeEvent;
import com.pelrara.town.event.CoinEvent;
import com.pelrara.town.event.MoneyEvent;
import com.pelrara.town.event.SignChangedEvent;
import com.pelrara.town.service.em.EmServiceManager;
import com.sdk.util.DayChangeChecker;
import com.sdk.SdkManager;

import java.text.DecimalFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class StepMoneyStore {
    private static StepMoneyStore instance;
    private static Object lock = new Object();
    private Context context;
    private SharedPreferences preferences;

    public StepMoneyStore(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("s_c", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        long lastTime = preferences.getLong("r_t", 0L);
        int version = preferences.getInt("version", 0);
        // Migration runs once: only version 0 gets the conversion, and any other value that is not
        // 1 is stamped as 1 without it.
        if (version != 1) {
            if (version == 0) {
                try {
                    // This key was once stored as an int; it is re-stored as a float so the
                    // getFloat calls below work. If it already holds a float, getInt throws and
                    // the catch leaves it untouched.
                    int value = preferences.getInt("l_t_k", 0);
                    editor.remove("l_t_k");
                    editor.putFloat("l_t_k", value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            editor.putInt("version", 1);
            editor.apply();
        }
        // Daily values are reset once a new day has started
        if (!DayChangeChecker.isSameDay(lastTime, System.currentTimeMillis(), TimeZone.getDefault())) {
            editor.putLong("r_t", System.currentTimeMillis());
            editor.putFloat("l_t_k", 0.0f);
            editor.putString("t_m_y_k", "");
            // Only this last call commits, but it is the same editor, so all four daily writes are
            // saved together.
            editor.putBoolean("q_w_l_k", false).commit();
        }
    }

    /**
     * Double-checked locking: the context of the first call is kept in the instance, and contexts
     * passed to later calls are ignored.
     */
    public static StepMoneyStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StepMoneyStore(context);
                }
            }
        }
        return instance;
    }

    public void reportBalance(Context context) {
        // The balance is sent in thousandths and truncated, so 1.2345 becomes 1234.
        double balance = getInstance(context).getMoney() * 1000.0d;
        SdkManager.getTracker().reportMoney(context, (int) balance);
    }

    public void addPendingCoins(float value) {
        // Accumulates into the daily float key that the constructor's day check clears; for
        // example, 2.5 stored plus 1.0 stores and posts 3.5.
        value += preferences.getFloat("l_t_k", 0.0f);
        preferences.edit().putFloat("l_t_k", value).commit();
        EventBus.getDefault().post(new CoinEvent(value));
    }

    public void addTotalMoney(double money) {
        double value = 0.0d;
        try {
            // This is the daily running total; a stored value that cannot be parsed counts as 0,
            // so the add still goes ahead.
            value = Double.parseDouble(preferences.getString("t_m_y_k", "0"));
        } catch (Exception e) {
        }
        double newMoney = value + money;
        // Receives the amount added, not the total, in thousandths: 0.25 becomes 250.
        EmServiceManager.onMoneyAdded((int) (1000.0d * money));
        preferences.edit().putString("t_m_y_k", newMoney + "").commit();
        // This runs after addMoney has committed the balance key, so the report reads the new
        // balance.
        reportBalance(context);
        EventBus.getDefault().post(new MoneyEvent(newMoney));
    }

    public double getMoney() {
        try {
            // The balance is kept as the text of a double; text that cannot be parsed reads as 0.
            return Double.parseDouble(preferences.getString("m_y_k", "0"));
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public double getMoneyWithIcons() {
        double result = 0.0d;
        try {
            result = Double.parseDouble(preferences.getString("m_y_k", "0")) + getIconNumber() / 10000;
        } catch (Exception e) {
        }
        return result;
    }

    public String getMoneyText() {
        // Two decimals: 3.456 shows as 3.46.
        return new DecimalFormat("0.00").format(getMoney());
    }

    public void addMoney(double money) {
        double value;
        try {
            value = Double.parseDouble(preferences.getString("m_y_k", "0"));
        } catch (Exception e) {
            value = 0.0d;
        }
        double newMoney = value + money;
        // The balance must be committed before addTotalMoney runs, because its reportBalance call
        // reads it back from preferences.
        preferences.edit().putString("m_y_k", "" + newMoney).commit();
        addTotalMoney(money);
        // Each milestone fires only on the add that crosses it. For example, 4.9 plus 0.2 reaches
        // 5.1 and fires the first one; a later add starting from 5.1 does not fire it again; a
        // jump from 4 to 31 fires all three.
        if (value < 5.0d && newMoney >= 5.0d) {
            SdkManager.getTracker().onEvent(SdkManager.getContext(), "money_arrive_five");
        }
        if (value < 24.0d && newMoney >= 24.0d) {
            SdkManager.getTracker().onEvent(SdkManager.getContext(), "money_arrive_twenty_four");
        }
        if (value < 30.0d && newMoney >= 30.0d) {
            SdkManager.getTracker().onEvent(SdkManager.getContext(), "money_arrive_thirty");
        }
        EventBus.getDefault().post(new MoneyEvent(value));
        EventBus.getDefault().post(new BalanceChangeEvent());
    }

    public boolean isTreasureOpenTip() {
        return preferences.getBoolean("treasure_open_tip", false);
    }

    public int getIconNumber() {
        return preferences.getInt("icon_number", 0);
    }


    public void addIconNumber(int value) {
        value += getIconNumber();
        preferences.edit().putInt("icon_number", value).commit();
        EventBus.getDefault().post(new BalanceChangeEvent());
    }


    public void subtractIconNumber(int value) {
        // There is no lower bound, so subtracting more than is held stores a negative count.
        value = getIconNumber() - value;
        preferences.edit().putInt("icon_number", value).commit();
        EventBus.getDefault().post(new BalanceChangeEvent());
    }

    public int getUserCardCount() {
        return preferences.getInt("user_card_count", 0);
    }

    public void addUserCard() {
        int value = getUserCardCount() + 1;
        preferences.edit().putInt("user_card_count", value).commit();
        EventBus.getDefault().post(new CardChangeEvent());
    }


    public int getSignCount() {
        return preferences.getInt("sign_count", 0);
    }

    /**
     * Cycles through 0 to 6 and then wraps to 0, which gives seven states, one a cell of the week.
     */
    public void advanceSignCount() {
        int value = getSignCount();
        if (value == 6) {
            value = 0;
        } else {
            value++;
        }
        preferences.edit().putInt("sign_count", value).commit();
        EventBus.getDefault().post(new SignChangedEvent());
    }

    public Boolean getLevelOne() {
        return preferences.getBoolean("level_one", false);
    }

    /**
     * Each level setter posts a card-change event, while the install-flag setters below post none.
     */
    public void setLevelOne(boolean value) {
        preferences.edit().putBoolean("level_one", value).commit();
        EventBus.getDefault().post(new CardChangeEvent());
    }

    public Boolean getLevelTwo() {
        return preferences.getBoolean("level_two", false);
    }

    public void setLevelTwo(boolean value) {
        preferences.edit().putBoolean("level_two", value).commit();
        EventBus.getDefault().post(new CardChangeEvent());
    }


    public Boolean getLevelThree() {
        return preferences.getBoolean("level_three", false);
    }

    public void setLevelThree(boolean value) {
        preferences.edit().putBoolean("level_three", value).commit();
        EventBus.getDefault().post(new CardChangeEvent());
    }

    public Boolean getHaveInstallFlog() {
        return preferences.getBoolean("have_install_flog", false);
    }

    public void setHaveInstallFlog(boolean value) {
        preferences.edit().putBoolean("have_install_flog", value).commit();
    }

    public Boolean getHaveInstallClean() {
        return preferences.getBoolean("have_install_clean", false);
    }

    public void setHaveInstallClean(boolean value) {
        preferences.edit().putBoolean("have_install_clean", value).commit();
    }
}
