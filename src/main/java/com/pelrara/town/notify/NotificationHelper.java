/*
 * One process-wide instance posts notifications that open SplashActivity when tapped. On API 26
 * and up, prepare must have run before showNotification, since the builder names a channel that
 * only prepare creates. Each notification takes the next id from an in-memory counter, so
 * notifications stack instead of replacing each other, and the count restarts with the process.
 */
package com.pelrara.town.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelrara.town.R;

/**
 * Posts the app's own notifications in one channel; tapping one opens the app.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "town_push";
    private static NotificationHelper instance;
    private int nextId = 1;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void prepare(Context context) {
        // Channels exist from API 26 (O) on; before that a notification needs none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void showNotification(Context context, String text, String title) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, updated in place rather than duplicated.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                buildLaunchIntent(context, "com.pelrara.town.SplashActivity"), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(text)
                .setContentIntent(intent).setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(nextId++, builder.build());
    }

    /**
     * NEW_TASK is needed to start an activity from a context that is not an activity; the class is
     * named by string, so a rename is not caught at compile time.
     */
    public static Intent buildLaunchIntent(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
