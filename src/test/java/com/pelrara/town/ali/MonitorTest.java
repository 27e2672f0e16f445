/*
 * Robolectric tests for the monitor service and for what restarts it. The screen helper sets the
 * shadow power manager's interactive state and empties the started-service queue. Each test then
 * either starts MonitorService directly and waits for its broadcast, or fires system broadcasts
 * and the periodic job and reads the queued service starts back through relaunched. Because screen
 * clears the queue, it must be called before the sends whose restarts a test wants to count.
 */
package com.pelrara.town.ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.pelrara.town.TownTestCase;
import com.pelrara.town.ali.job.AliJobCreator;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MonitorTest extends TownTestCase {

    private void screen(boolean on) {
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
        // Clearing the started services here means later relaunched calls see only starts caused
        // after the screen state changed.
        shadowOf(app()).clearStartedServices();
    }

    /** The next service started, with its "m_p" (0 if none), or null. */
    private String relaunched() {
        Intent intent = shadowOf(app()).getNextStartedService();
        // getShortClassName is relative to the package, so a start of MonitorService carrying m_p
        // 1 reads ".ali.MonitorService 1".
        return intent == null ? null : intent.getComponent().getShortClassName() + " " + intent.getIntExtra("m_p", 0);
    }

    @Test
    public void screenOffIsBroadcastToThePackageOnly() throws Exception {
        screen(false);
        shadowOf(app()).clearBroadcastIntents();
        MonitorService service = Robolectric.buildService(MonitorService.class).create().startCommand(0, 1).get();
        // Started with startForegroundService, it goes to the foreground.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The poll's thread checks at once.
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Polls up to 200 times at 10 ms, about two seconds in all, because the broadcast comes
        // from the service's own thread and not from the main looper.
        for (int i = 0; i < 200 && sent.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, sent.size());
        assertEquals("com.secure.master.SCREEN_OFF", sent.get(0).getAction());
        // The package check shows the intent was limited to this app rather than sent to every
        // receiver.
        assertEquals(app().getPackageName(), sent.get(0).getPackage());
    }

    @Test
    public void receiversAndTheJobRelaunchTheMonitor() throws Exception {
        screen(true);
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(10);
        // With the screen on, the user-present broadcast yields one start carrying m_p 1.
        assertEquals(".ali.MonitorService 1", relaunched());
        screen(false);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(10);
        // Three broadcasts with the screen off yield exactly three starts, in order m_p 2 and then
        // two with no m_p; the final null shows nothing else was queued.
        assertEquals(".ali.MonitorService 2", relaunched());
        assertEquals(".ali.MonitorService 0", relaunched());
        assertEquals(".ali.MonitorService 0", relaunched());
        assertNull(relaunched());

        // The app's periodic job, run as android-job's JobScheduler service runs it.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(AliJobCreator.TAG).iterator().next();
        PlatformJobService service = Robolectric.buildService(PlatformJobService.class).create().get();
        // Running the request through JobProxy.Common follows the platform service's path; the job
        // must both succeed and queue one more monitor start without m_p.
        assertEquals(Job.Result.SUCCESS, new JobProxy.Common(service, new JobCat("test"), request.getJobId())
                .executeJobRequest(request, null));
        assertEquals(".ali.MonitorService 0", relaunched());
    }
}
