package com.pelrara.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrara.town.dialog.GetRewardDialog;
import com.pelrara.town.main.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

public class RewardDialogTest extends TownTestCase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper 100 ms on, a frame at a time: a shown window takes a few frames to lay out. */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            // Ten steps of 10 ms rather than one idle(100), so each frame runs in turn.
            idle(10);
        }
    }

    private static void assertClose(View close, int background, boolean clickable) {
        // Drawables can't be compared directly, so the check is on the resource each was created
        // from.
        assertEquals(background, shadowOf(close.getBackground()).getCreatedFromResId());
        assertEquals(clickable, close.isClickable());
    }

    @Test
    public void dialogSplitsItsTitleCountsDownAnimatesAndCongratulates() throws Exception {
        // Frames (and the dialog's endless light animation) advance the clock only as idle() does.
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start, resume and visible, so the dialog can
        // be shown at once.
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // A one-element array, because the anonymous listener can only capture an effectively
        // final variable.
        final int[] leftClicks = {0};
        // A title of the form "a-b-c" is split: the middle part goes to tv_number and the last to
        // tv_type.
        GetRewardDialog dialog = GetRewardDialog.newInstance("恭喜获得-50-金币");
        dialog.setButtonOptions(new GetRewardDialog.ButtonOptions("放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClicks[0]++;
            }
        }, "领取", null));
        // Later checks find the dialog by the tag "SETTING", and the congratulations reuse it.
        dialog.show(fragments, "SETTING");
        settle();
        View view = dialog.getView();
        assertEquals("50", text(view, R.id.tv_number));
        assertEquals("金币", text(view, R.id.tv_type));
        // A button without a listener is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.tv_right).getVisibility());
        assertEquals("放弃", text(view, R.id.tv_left));
        view.findViewById(R.id.tv_left).performClick();
        assertEquals(1, leftClicks[0]);

        // The first start shows cancel_1 for a second; every later start counts down from 3.
        View close = view.findViewById(R.id.iv_close);
        assertClose(close, R.drawable.cancel_1, false);
        idle(1000);
        assertClose(close, R.mipmap.ic_close, true);
        // Restarting the activity restarts the dialog, and from then on the countdown runs from 3.
        controller.pause().stop().start().resume();
        settle();
        assertClose(close, R.drawable.cancel_3, false);
        idle(1000);
        assertClose(close, R.drawable.cancel_2, false);
        idle(1000);
        assertClose(close, R.drawable.cancel_1, false);
        idle(1000);
        assertClose(close, R.mipmap.ic_close, true);
        // Closing shows nothing more.
        close.performClick();
        settle();
        assertNull(fragments.findFragmentByTag("SETTING"));

        // In progress mode dismiss() floats an icon for each of 150 positions; the last one's end
        // closes the dialog and opens the congratulations. Any other title than "a-b-c" shows whole.
        dialog = GetRewardDialog.newInstance("恭喜获得-50-金币-翻倍");
        dialog.setButtonOptions(new GetRewardDialog.ButtonOptions("", null, "领取", null));
        dialog.show(fragments, "SETTING");
        settle();
        view = dialog.getView();
        assertEquals("恭喜获得-50-金币-翻倍", text(view, R.id.tv_title));
        assertEquals(View.GONE, view.findViewById(R.id.tv_number).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_type).getVisibility());
        dialog.setProgressMode(true);
        // icons[0] counts icons added to icon_layout, icons[1] icons removed from it.
        final int[] icons = {0, 0};
        ViewGroup iconLayout = view.findViewById(R.id.icon_layout);
        iconLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                icons[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                icons[1]++;
            }
        });
        dialog.dismiss();
        settle();
        // In progress mode dismiss() leaves the dialog in place until the icons are done.
        assertTrue(dialog.isAdded());
        // The worker posts a position about every 10 ms of real time; the clock keeps its pace.
        long end = System.currentTimeMillis() + 10_000;
        while (dialog.isAdded() && System.currentTimeMillis() < end) {
            // The sleep gives the worker thread real time to post; idle() then runs what it
            // posted.
            Thread.sleep(10);
            idle(10);
        }
        // It closed once the icon of the last position was gone, and so were all the others.
        assertFalse(dialog.isAdded());
        assertEquals(150, icons[0]);
        assertEquals(150, icons[1]);
        settle();
        GetRewardDialog congrats = (GetRewardDialog) fragments.findFragmentByTag("SETTING");
        view = congrats.getView();
        assertEquals("恭喜你，继续努力哦", text(view, R.id.tv_title));
        assertEquals(View.GONE, view.findViewById(R.id.tv_number).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_left).getVisibility());
        assertEquals("知道啦", text(view, R.id.tv_right));
        view.findViewById(R.id.tv_right).performClick();
        settle();
        assertNull(fragments.findFragmentByTag("SETTING"));

        // Leaving the screen while the icons float stops the run.
        dialog = GetRewardDialog.newInstance("恭喜获得-50-金币");
        dialog.setButtonOptions(new GetRewardDialog.ButtonOptions("", null, "领取", null));
        dialog.show(fragments, "SETTING");
        settle();
        dialog.setProgressMode(true);
        dialog.dismiss();
        // Real time for the worker to start before the activity goes.
        Thread.sleep(100);
        controller.pause().stop().destroy();
        // Real time for the worker to see the destruction and stop.
        Thread.sleep(100);
        settle();
        assertFalse(dialog.isAdded());
    }
}
