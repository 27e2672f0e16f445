/*
 * Starts a service that spawns a thread checking every ten seconds whether the screen is off. The
 * first check that finds it off while SdkManager.screenOffSuppressed is false broadcasts a
 * SCREEN_OFF action to this app's own package and sets stopped, which ends the loop. From API 26
 * on, the static launch helpers start it as a foreground service, and onStartCommand posts the
 * required notification before polling. stopped is written by the poll thread, hence volatile.
 */
package com.pelrara.town.ali;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.sdk.SdkManager;

public class MonitorService extends Service implements MediaPlayer.OnPreparedListener {

    private volatile boolean stopped = false;
    /**
     * Set on the first onCreate and never cleared in this class; being static, it outlives the
     * service instance.
     */
    private static boolean created;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        created = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // launch starts it with startForegroundService from API 26 on, which asks for this
        // promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("monitor", "后台运行", NotificationManager.IMPORTANCE_MIN));
            // The id is non-zero, which startForeground requires; the channel uses the minimum
            // importance level.
            startForeground(2, new Notification.Builder(this, "monitor").setSmallIcon(getApplicationInfo().icon).build());
        }
        startPolling();

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    // Checks the screen state every 10 seconds until stopped
    private void startPolling(){
        Runnable runnable = new Runnable() {
            public void run() {
                // Each onStartCommand starts another such thread; once stopped is true any later
                // one exits at once, since this class never resets it.
                while (!stopped){
                    MonitorService.this.checkScreenState();
                    try {
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private void checkScreenState() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        if(!screenOn && !SdkManager.screenOffSuppressed){
            Intent intent = new Intent();
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(getPackageName());
            intent.setAction("com.secure.master.SCREEN_OFF");
            sendBroadcast(intent);
            stopped = true;
        }
    }


    public static void launch(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, MonitorService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void launchWithFlag(Context context,boolean screenOn) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, MonitorService.class);
            // Extra "m_p" is 1 when the screen is on and 2 otherwise.
            int screenState = screenOn? 1 :2;
            intent.putExtra("m_p",screenState);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
