// Stands in for the TodayStep library's TodayStepService: today's steps from the step-counter sensor.
package com.today.step.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

public class TodayStepService extends Service implements SensorEventListener {

    private static final String CHANNEL_ID = "today_step";

    private SharedPreferences prefs;
    private volatile int todaySteps;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("today_step", MODE_PRIVATE);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                SensorManager.SENSOR_DELAY_NORMAL);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "计步", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(1, builder.setSmallIcon(getApplicationInfo().icon).setContentTitle("正在记录今日步数").build());
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor counts since boot; the first value seen each day is that day's zero.
        int counter = (int) event.values[0];
        String today = DateUtil.format("yyyy-MM-dd");
        if (!today.equals(prefs.getString("date", null))) {
            prefs.edit().putString("date", today).putInt("base", counter).apply();
        }
        todaySteps = counter - prefs.getInt("base", counter);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ISportStepInterface.Stub() {
            @Override
            public int getCurrentTimeSportStep() {
                return todaySteps;
            }
        };
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }
}
