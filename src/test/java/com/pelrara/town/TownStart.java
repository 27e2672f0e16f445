/*
 * Runs the app from the command line. main puts the step count into a system property and runs
 * this class's one test through JUnitCore, and its exit code follows the result. The test gives
 * the device a step counter, creates and binds TodayStepService and sends two counter readings. It
 * then builds TabMainActivity, starts every queued service and advances the main looper 4 s. Last,
 * it prints the tab labels with the selected one in brackets, followed by the step count, coins,
 * balance and exchange text.
 */
package com.pelrara.town;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;
import com.sylelin.tabview.widget.TabItem;
import com.today.step.lib.TodayStepService;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The start command: runs the app under Robolectric (the manifest's TownApplication, then TabMainActivity),
 * doing only the Android system's part that Robolectric leaves to its caller, and prints the main screen.
 * Usage: TownStart [steps]   (the step-counter sensor's reading, default 0)
 */
@RunWith(RobolectricTestRunner.class)
public class TownStart {

    public static void main(String[] args) throws Exception {
        // The test method takes no arguments, so the step count reaches it through a system
        // property. Without an argument the count is "0".
        System.setProperty("town.steps", args.length > 0 ? args[0] : "0");
        // Exit status 0 when the test passed, 1 when it failed or threw.
        System.exit(JUnitCore.runClasses(TownStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // A UTF-8 print stream on the raw stdout descriptor writes the Chinese labels as UTF-8
        // whatever the default charset is. Autoflush is on, so each println is written at once.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The sensor must be registered before the service is created, so the service finds a step
        // counter when it looks for one.
        sensors.addSensor(counter);

        // The step service, created and bound as the system would for TabMainActivity.
        ServiceController<TodayStepService> step = Robolectric.buildService(TodayStepService.class).create();
        // From now on a bindService for this component receives this binder, so the activity
        // connects to the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                step.get().onBind(new Intent(app, TodayStepService.class)));
        // The counter's first reading (at boot) is the day's zero; the next one is the given count.
        for (String value : new String[]{"0", System.getProperty("town.steps", "0")}) {
            // Integer.parseInt throws on a non-integer argument. The test then fails and main
            // exits with 1.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter,
                    new float[]{Integer.parseInt(value)}).build());
        }

        // setup() takes the activity through create, start and resume, so the activity has bound
        // to the service and made any service start requests.
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // Services are started after the activity is built, so requests made during the
        // application's and the activity's start are all in the queue.
        startServices(app);
        // Long enough for the 3000 ms step poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        View root = activity.findViewById(R.id.tab_container);
        StringBuilder tabs = new StringBuilder();
        collectTabs(root, tabs);
        out.println("标签: " + tabs.toString().trim());
        out.println("步数: " + ((TickerView) activity.findViewById(R.id.tv_step_number)).getText());
        out.println("金币: " + text(activity, R.id.tv_tv_icon));
        out.println("余额: " + text(activity, R.id.tv_money) + " 元");
        out.println(text(activity, R.id.tv_change_money_describe));
    }

    /** Creates and starts each service the app has asked for, as Android would. */
    static void startServices(Application app) throws Exception {
        Intent intent;
        // The loop runs until the queue is empty, so services requested by a service created here
        // are started too.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            // TodayStepService is skipped because start() already created an instance and bound
            // it.
            if (type != TodayStepService.class) {
                // startCommand takes flags 0 and start id 1, as for a first plain start.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        }
    }

    /**
     * Walks the view tree depth-first and appends each TabItem's text followed by a space, with
     * the selected one in brackets. Tabs A, B and C with B selected give "A [B] C ", which the
     * caller trims.
     */
    private static void collectTabs(View view, StringBuilder tabs) {
        if (view instanceof TabItem) {
            tabs.append(view.isSelected() ? "[" + ((TabItem) view).getText() + "] " : ((TabItem) view).getText() + " ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }

    private static String text(TabMainActivity activity, int id) {
        // String.valueOf prints "null" rather than throwing when the view has no text.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
