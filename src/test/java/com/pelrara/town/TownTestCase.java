package com.pelrara.town;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.evernote.android.job.JobManager;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.notify.NotificationHelper;
import com.pelrara.town.util.SessionManager;
import com.today.step.lib.TodayStepService;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Base of the app's tests: each test gets the manifest's TownApplication, and the app's singletons are
 * cleared after it, since Robolectric keeps static state from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TownTestCase {

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle(long millis) {
        // Runs every task due within the given time, moving the main looper's clock that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Gives the device a step counter and binds TodayStepService for TabMainActivity, as Android would.
     * The counter's first reading is the day's zero.
     */
    protected void bindStepService() {
        // A new sensor for each test. walk() relies on this field, so bindStepService() must come
        // first.
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(counter);
        TodayStepService service = Robolectric.buildService(TodayStepService.class).create().get();
        // Robolectric hands this binder to any bindService call for TodayStepService.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), TodayStepService.class),
                service.onBind(new Intent(app(), TodayStepService.class)));
        // The zero reading, from which the day's steps are counted.
        walk(0);
    }

    /** The step counter reads this many steps. */
    protected void walk(int steps) {
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[]{steps}).build());
    }

    private Sensor counter;

    @After
    public void clearSingletons() throws Exception {
        // Each of these keeps its singleton in a static field named "instance". Setting it to null
        // makes the next test build a new one.
        for (Class<?> type : new Class<?>[]{StepMoneyStore.class, HubDataManager.class, UserInfoStore.class,
                SessionManager.class, NotificationHelper.class, JobManager.class, PushAgent.class}) {
            clear(type, "instance");
        }
        // Clearing EventBus also drops any subscriber a test registered.
        clear(EventBus.class, "defaultInstance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the fields are static.
        field.set(null, null);
    }
}
