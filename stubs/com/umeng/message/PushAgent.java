// Stands in for Umeng's push SDK (PushAgent): keeps the handlers; dispatchMessage does what the push service does.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private int notifyId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
        Log.d("PushAgent", "onAppStart");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    // Taps on a pushed notification are not simulated, so the click handler is never called.
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    /**
     * A pushed message arrives: the registered handler builds its notification, which is posted.
     */
    public void dispatchMessage(UMessage msg) {
        Notification notification = messageHandler.getNotification(context, msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify("umeng", ++notifyId, notification);
    }
}
