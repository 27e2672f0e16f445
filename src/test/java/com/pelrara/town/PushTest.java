/*
 * Each test dispatches one push message through the push library's agent and inspects the
 * notifications that the shadowed NotificationManager then holds. The push helper clears earlier
 * notifications before each dispatch, so every list holds only that one dispatch's result. Builder
 * id 1 must post a single notification with a custom layout that opens SplashActivity. Builder 2
 * must post two standard-template notifications on two different channels, and builder 3 must post
 * just one.
 */
package com.pelrara.town;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class PushTest extends TownTestCase {

    /** Pushes a message as the push service does; returns the notifications then posted. */
    private List<Notification> push(int builderId) {
        // The title and text carry the builder id, so push(1) sends "标题1" and push(3) sends "内容3".
        // The assertions below match these.
        UMessage message = new UMessage();
        message.builder_id = builderId;
        message.title = "标题" + builderId;
        message.text = "内容" + builderId;
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Without this, notifications from an earlier push in the same test would stay in the
        // shadow's list. push(3) would then see push(2)'s two as well as its own.
        manager.cancelAll();
        PushAgent.getInstance(app()).dispatchMessage(message);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void builderOnePostsTheCustomNotification() {
        List<Notification> posted = push(1);
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
        // Inflating the RemoteViews gives real views, so the title the notification shows can be
        // read back.
        View view = notification.contentView.apply(app(), null);
        assertEquals("标题1", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        // contentIntent is a PendingIntent; its shadow returns the Intent it was built from, and
        // that Intent names the activity it opens.
        assertEquals("com.pelrara.town.SplashActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void builderTwoAddsTheHelpersNotificationOthersOnlyTheDefault() {
        List<Notification> posted = push(2);
        assertEquals(2, posted.size());
        Set<String> channels = new HashSet<>();
        for (Notification notification : posted) {
            // A null contentView means the standard template, so the title is read from the extras
            // and not from a layout.
            assertNull(notification.contentView);
            assertEquals("标题2", notification.extras.getString(Notification.EXTRA_TITLE));
            channels.add(notification.getChannelId());
        }
        // Comparing sets checks both channel ids without depending on the order of posting.
        assertEquals(new HashSet<>(Arrays.asList("town_push", "umeng_push")), channels);

        posted = push(3);
        assertEquals(1, posted.size());
        assertEquals("内容3", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
