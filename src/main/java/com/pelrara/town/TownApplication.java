/*
 * Sets up each process of the app. SDK setup, the downloader, TmsdkManager, both push services, a
 * crash logger and MonitorService run in every process. Ads, data, tracking, background services,
 * broadcast receivers and job scheduling are limited to the main process. Push messages become
 * notifications according to their builder id. The TmsdkManager init result is kept in a static
 * flag so other classes in the package can read it.
 */
package com.pelrara.town;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.downloader.PRDownloader;
import com.evernote.android.job.JobManager;
import com.pelrara.town.ali.job.AliInitializer;
import com.pelrara.town.ali.job.AliJobCreator;
import com.pelrara.town.ali.MonitorService;
import com.pelrara.town.broadcast.BatteryBroadcast;
import com.pelrara.town.broadcast.ScreenOnOffBroadCast;
import com.pelrara.town.broadcast.WifiStatusBroadcast;
import com.pelrara.town.data.HubDataManager;
import com.pelrara.town.notify.NotificationHelper;
import com.pelrara.town.service.gms.GmsServiceManager;
import com.pelrara.town.service.rg.RgServiceManager;
import com.pelrara.town.wxapi.WxApiHelper;
import com.ad.lib.AdManager;
import com.sdk.SdkManager;
import com.sdk.SdkStatistics;
import com.sdk.util.ProcessNameUtil;
import com.tmsdk.TmsdkManager;
import com.tmsdk.TmsdkServerConfig;
import com.umeng.api.UmengManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class TownApplication extends MultiDexApplication {

    private ScreenOnOffBroadCast screenReceiver;
    private WifiStatusBroadcast wifiReceiver;
    private BatteryBroadcast batteryReceiver;
    /**
     * Volatile so that reads from other threads see the value written in onCreate; it holds the
     * result returned by TmsdkManager.init.
     */
    static volatile boolean tmsdkReady;

    private void initThirdParty() {
        // The job creator is added to the JobManager built for this application before
        // AliInitializer.init runs.
        JobManager.create(this).addJobCreator(new AliJobCreator());
        AliInitializer.init();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SdkManager.init(this);
        WxApiHelper.init(this);
        PRDownloader.initialize(getApplicationContext());

        TmsdkManager.setLogEnabled(true);

        long startTime = System.currentTimeMillis();
        // Init runs synchronously on the calling thread, and its duration in milliseconds is
        // logged together with its result.
        tmsdkReady = TmsdkManager.init(this, new TmsdkServerConfig() {

            @Override
            public String getServerAddress() {

                return "mazu.3g.qq.com";
            }
        });

        Log.v("demo", "TMSDK init spend =" + (System.currentTimeMillis() - startTime));
        Log.v("demo", "init result =" + tmsdkReady);

        // 调试模式
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // onCreate runs once in every process of the app. This block runs only when the process
        // name equals the package name, which is the default main process, so secondary processes
        // skip ads, data, receivers and jobs.
        if (getPackageName().equals(ProcessNameUtil.getProcessName(this))) {
            AdManager.init(this);
            HubDataManager.getInstance(this).init();
            SdkManager.getTracker().onEvent(this, "a_s");
            RgServiceManager.start();
            GmsServiceManager.start();
            registerScreenReceiver();
            SdkStatistics.init(this);
            initThirdParty();
        }

        //捕获全局的错误
        final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is captured before it is replaced and is called after
        // logging, so errors are logged and then handled as before.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("报错", Log.getStackTraceString(e));
                // The system's handler ends the process, so a crash shows rather than freezing.
                if (systemHandler != null) {
                    systemHandler.uncaughtException(t, e);
                }
            }
        });
        UmengManager.init(this);

        PushAgent mPushAgent = UmengManager.initPush(this);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Id 1 returns its own notification. Id 2 shows one through NotificationHelper
                // and, having no return, then also reaches the superclass notification below, as
                // every other id does.
                switch (uMessage.builder_id) {
                    case 1:
                        NotificationHelper.getInstance().prepare(SdkManager.getContext());
                        // Uses a custom RemoteViews layout filled with the message title and text;
                        // tapping it opens the splash activity by class name, and the notification
                        // cancels itself.
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        remoteViews.setTextViewText(R.id.notification_title, uMessage.title);
                        remoteViews.setTextViewText(R.id.notification_text, uMessage.text);
                        builder.setContent(remoteViews).setSmallIcon(R.mipmap.ic_launcher).setTicker(uMessage.ticker)
                                .setAutoCancel(true);
                        // With FLAG_UPDATE_CURRENT and request code 0, each new message replaces
                        // the extras of the previous pending intent rather than creating a new
                        // one.
                        builder.setContentIntent(PendingIntent.getActivity(context, 0, NotificationHelper
                                .buildLaunchIntent(context, "com.pelrara.town.SplashActivity"), PendingIntent.FLAG_UPDATE_CURRENT));
                        return builder.getNotification();
                    case 2:
                        NotificationHelper.getInstance().prepare(SdkManager.getContext());
                        NotificationHelper.getInstance().showNotification(SdkManager.getContext(), uMessage.text, uMessage.title);
                }
                return super.getNotification(context, uMessage);
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Log.e("手打", "dd");
            }
        });

        startMonitor();

    }


    private void registerScreenReceiver() {
        // 注册屏幕开启广播
        IntentFilter intentFilter = new IntentFilter();
        // Screen-on, screen-off and time-tick broadcasts reach only receivers registered in code,
        // which is why this filter is built at runtime.
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("com.secure.master.SCREEN_OFF");
        //注册时间改变广播
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.setPriority(1000);
        screenReceiver = new ScreenOnOffBroadCast();
        registerReceiver(screenReceiver, intentFilter);

        // The Wi-Fi and battery receivers are registered from here, so they too exist only in the
        // main process.
        registerWifiReceiver();
        registerBatteryReceiver();
    }


    private void registerWifiReceiver() {
        IntentFilter intentFilterWifi = new IntentFilter();
        intentFilterWifi.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilterWifi.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilterWifi.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilterWifi.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilterWifi.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiStatusBroadcast();
        registerReceiver(wifiReceiver, intentFilterWifi);
    }


    private void registerBatteryReceiver() {
        IntentFilter intentFilterBattery = new IntentFilter();
        intentFilterBattery.addAction(Intent.ACTION_BATTERY_CHANGED); //电量变化的action
        intentFilterBattery.addAction(Intent.ACTION_BATTERY_LOW); //电量过低的action
        intentFilterBattery.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilterBattery.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilterBattery.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryReceiver = new BatteryBroadcast();
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the last battery state right
        // after registering; the sticky intent that registerReceiver returns is not used.
        registerReceiver(batteryReceiver, intentFilterBattery);
    }


    private void startMonitor() {
        // Called outside the main-process check, so every process of the app launches the monitor.
        MonitorService.launch(this);
    }
}
