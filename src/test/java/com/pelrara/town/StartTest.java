/*
 * Runs the app's start end to end. It checks what the application registered and started, binds
 * the step service, feeds counter readings and opens TabMainActivity. The main looper then
 * advances in 3-second steps so the step poll reaches the walk tab. It goes on to check tab
 * switching and the analytics log across a pause and resume. Last, it destroys the activity and
 * checks that the service is unbound and no further StepCountEvent reaches the test's own
 * subscriber.
 */
package com.pelrara.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pelrara.town.ali.MonitorService;
import com.pelrara.town.broadcast.BatteryBroadcast;
import com.pelrara.town.broadcast.ScreenOnOffBroadCast;
import com.pelrara.town.broadcast.WifiStatusBroadcast;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.event.StepCountEvent;
import com.robinhood.ticker.TickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowApplication;

public class StartTest extends TownTestCase {

    @Test
    public void startOpensTheWalkTabAndStepsReachIt() {
        // TownApplication registered its receivers and started the monitor.
        List<Class<?>> receivers = new ArrayList<>();
        // Only the receivers' classes are compared, so the instances the application created do
        // not matter.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver().getClass());
        }
        // containsAll lets the application register further receivers without failing the test.
        assertTrue(receivers.containsAll(Arrays.asList(ScreenOnOffBroadCast.class, WifiStatusBroadcast.class, BatteryBroadcast.class)));
        // getNextStartedService takes the first queued start request, so MonitorService must be
        // the first service the application started.
        assertEquals(MonitorService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // The counter sensor and binder must exist before any reading is sent and before the
        // activity binds. The 2500 reading is sent before the activity exists, so the first poll
        // already finds it.
        bindStepService();
        walk(2500);
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabMainActivity activity = controller.get();
        // The first poll, 3 s after the service connects, reaches the walk tab.
        idle(3000);
        // The expected count includes the hub's bonus amount only when the hour is over 6, that is
        // from 7:00 on. At 8:00 with a bonus of 300 the ticker must show "2800"; at 5:00 it must
        // show "2500".
        int bonus = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 6
                ? HubDataManager.getInstance(app()).getOrCreateBonusAmount() : 0;
        TickerView steps = activity.findViewById(R.id.tv_step_number);
        assertEquals(String.valueOf(2500 + bonus), steps.getText());

        // The next poll brings the new count.
        walk(3100);
        idle(3000);
        assertEquals(String.valueOf(3100 + bonus), steps.getText());

        ViewGroup tabs = activity.findViewById(R.id.tab_container);
        // The tab container's first child is the pager and its second child is the row of tab
        // buttons. The indexes below rely on that order.
        ViewPager pager = (ViewPager) tabs.getChildAt(0);
        ViewGroup row = (ViewGroup) tabs.getChildAt(1);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(row.getChildAt(0).isSelected());
        // Clicking the third button must both turn the pager and move the selection.
        row.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(row.getChildAt(2).isSelected());

        // Each tab reports a resume for each pause.
        ShadowLog.clear();
        controller.pause().resume();
        // The log was cleared just before, so only this single pause/resume pair is counted.
        assertEquals(Arrays.asList(3, 3), Arrays.asList(logged("onPause "), logged("onResume ")));

        // Once the activity is gone, the service is unbound and the polls stop.
        controller.pause().stop().destroy();
        // Destroying the activity must leave exactly one unbound connection, the step service's.
        assertEquals(1, shadowOf(app()).getUnboundServiceConnections().size());
        // The test registers only now, so polls counts just the events posted after the destroy.
        // The 6000 ms idle would cover two 3-second polls.
        EventBus.getDefault().register(this);
        walk(4000);
        idle(6000);
        assertEquals(0, polls);
    }

    /**
     * Counts the StepCountEvents the test receives after it registers on the EventBus.
     */
    private int polls;

    @Subscribe
    public void on(StepCountEvent event) {
        polls++;
    }

    /**
     * Counts the MobclickAgent-tagged log lines that start with the prefix. The prefix includes a
     * trailing space, so it matches "onPause " and not longer names that merely begin with
     * onPause.
     */
    private static int logged(String prefix) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            count += item.msg.startsWith(prefix) ? 1 : 0;
        }
        return count;
    }
}
