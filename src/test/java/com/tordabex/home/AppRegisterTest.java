/*
 * Checks that the manifest declares exactly one receiver for the refresh action and that it is an
 * AppRegister. The test then sends that broadcast and runs the main looper so the receiver's
 * handling runs, and it passes as long as that handling throws nothing.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Test
    public void broadcastReachesTheDeclaredReceiverWhichRegistersWithoutWeChat() {
        Context context = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");

        List<android.content.BroadcastReceiver> receivers =
                Shadows.shadowOf((android.app.Application) context).getReceiversForIntent(refresh);
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof AppRegister);

        context.sendBroadcast(refresh);
        // Idling runs the queued main-thread work, which is where the broadcast is delivered.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
