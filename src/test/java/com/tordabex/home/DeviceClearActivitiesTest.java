/*
 * Checks the two device-clear screens under Robolectric, advancing paused main-looper time by
 * hand. Both screens swallow the back key. The start screen starts the finish screen after about
 * two seconds, finishes, and requests no transition animation. The finish screen closes on its own
 * after the same delay. Time is advanced with idleFor to just before and just after the two-second
 * mark.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceClearActivitiesTest {

    /**
     * A single key-down back event; dispatchKeyEvent returns true when the screen consumes it.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void startScreenIgnoresBackThenHandsOverToFinishScreenWithoutAnimation() {
        ActivityController<DeviceClearStartActivity> controller =
                Robolectric.buildActivity(DeviceClearStartActivity.class).setup();
        DeviceClearStartActivity activity = controller.get();

        assertTrue(activity.dispatchKeyEvent(BACK));
        // 1900 ms falls before the delay and 1900 + 200 = 2100 ms falls after it, so the hand-over
        // happens between those times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceClearFinishActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Zero for both enter and exit means no transition animation was requested.
        assertEquals(0, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(0, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void finishScreenIgnoresBackAndClosesAfterTwoSeconds() {
        DeviceClearFinishActivity activity = Robolectric.buildActivity(DeviceClearFinishActivity.class).setup().get();

        assertTrue(activity.dispatchKeyEvent(BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }
}
