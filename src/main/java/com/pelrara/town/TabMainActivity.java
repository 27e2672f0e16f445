/*
 * Hosts three fragment tabs and passes the step count from a bound step-counting service to the
 * rest of the app over EventBus. onCreate starts the service (as a foreground service on Android O
 * and later) and binds to it. On connection it posts the current count and arms a Handler loop
 * that reads and posts the count again every three seconds. onDestroy stops that loop and unbinds,
 * and on Android M and later the activity also asks for phone-state and fine-location permissions,
 * sending the user to the app's settings page if any is refused.
 */
package com.pelrara.town;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.pelrara.town.event.StepCountEvent;
import com.pelrara.town.main.ClockFragment;
import com.pelrara.town.main.LuckFragment;
import com.pelrara.town.main.WalkFragment;
import com.sylelin.tabview.adapter.TabPagerAdapter;
import com.sylelin.tabview.listener.TabChangeListener;
import com.sylelin.tabview.widget.TabContainerView;
import com.sylelin.tabview.widget.TabItem;
import com.today.step.lib.TodayStepService;
import com.today.step.lib.ISportStepInterface;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TabMainActivity extends AppCompatActivity {

    /**
     * Built with the Looper of the thread that constructs the activity, so each poll and its
     * binder call run on the main thread.
     */
    private Handler pollHandler;
    private int stepCount;
    private ISportStepInterface stepService;
    private long pollIntervalMs = 3000;
    private ServiceConnection stepServiceConnection;

    public TabMainActivity() {
        pollHandler = new Handler(new StepPollCallback());
    }

    class StepPollCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 is the only poll message. It reschedules itself after every tick, even
            // while stepService is null, and only stops when onDestroy removes it.
            if (msg.what == 0) {
                if (stepService != null) {
                    try {
                        stepCount = stepService.getCurrentTimeSportStep();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // A failed remote call still posts an event, with 0 steps.
                        stepCount = 0;
                    }
                    EventBus.getDefault().post(new StepCountEvent(stepCount));
                }
                pollHandler.sendEmptyMessageDelayed(0, pollIntervalMs);
            }
            // Returning false lets Handler.handleMessage run as well.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        TabContainerView tabContainerView = findViewById(R.id.tab_container);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), new Fragment[]{
                new WalkFragment(), new LuckFragment(), new ClockFragment()
        });
        tabPagerAdapter.setOffscreenLimit(5);

        tabContainerView.setAdapter(tabPagerAdapter);
        tabContainerView.setOnTabChangeListener(new TabChangeListener() {
            @Override
            public void onTabChanged(TabItem tabItem) {

            }
        });
        Intent stepIntent = new Intent(this, TodayStepService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The service is started, not only bound, so it keeps running after unbinding; Android
            // O and later require the foreground variant for a start from the background.
            startForegroundService(stepIntent);
        } else {
            startService(stepIntent);
        }
        stepServiceConnection = new ServiceConnection() {


            @Override
            public void onServiceDisconnected(ComponentName name) {
                stepService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is wrapped through the AIDL stub, and the first count is posted at
                // once rather than at the first tick.
                stepService = ISportStepInterface.Stub.asInterface(service);
                try {
                    stepCount = stepService.getCurrentTimeSportStep();
                    EventBus.getDefault().post(new StepCountEvent(stepCount));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The polling loop begins only here, once the service has connected.
                pollHandler.sendEmptyMessageDelayed(0, pollIntervalMs);
            }
        };
        bindService(stepIntent, stepServiceConnection, Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are cleared before unbinding, so no later poll reaches the service.
        pollHandler.removeMessages(0);
        unbindService(stepServiceConnection);
    }

    private boolean allPermissionsGranted(int[] grantResults) {
        // An empty result array, as returned when the request is interrupted, counts as all
        // granted, so no prompt follows.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1024 is the request code used by requestMissingPermissions.
        if (requestCode == 1024) {
            if (!allPermissionsGranted(grantResults)) {
                Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(settingsIntent);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        ArrayList<String> requestList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Only permissions not yet held are requested; when both are held, no dialog appears.
        if (requestList.size() != 0) {
            String[] permissions = new String[requestList.size()];
            requestList.toArray(permissions);
            requestPermissions(permissions, 1024);
        }
    }
}
