/*
 * Drives the call-voice picker under Robolectric. Row 0, titled 无, has no play control, and the
 * other rows are voices. A tap checks a row and saves its raw resource and title in the default
 * preferences under call_voice_resourse and call_voice_title, which a reopened screen reads back.
 * Each play control creates a new MediaPlayer and the previous one is released; pausing the
 * activity pauses the current player.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.location.jiaotu.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import testing.Views;

@RunWith(RobolectricTestRunner.class)
public class CallVoiceActivityTest {

    private static View row(CallVoiceActivity activity, int position) {
        // Returns the row at that adapter position of the list with id ez, found through the Views
        // helper.
        return Views.row(activity.findViewById(R.id.ez), position);
    }

    /** The drawable resource an image view shows, 0 for none. */
    private static int image(View row, int id) {
        ImageView view = row.findViewById(id);
        // Shadow drawables remember the resource they were loaded from; an empty image view counts
        // as 0, so presence and absence compare as plain ints.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapSavesTheVoiceAndItsSelectControlPlaysAPreview() {
        // the raw sounds as media the shadow player can prepare
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each player in creation order, so the number and order of previews can be
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // Every source reports a 400 ms duration and no prepare delay, so previews can prepare and
        // start; setup runs create through resume.
        ActivityController<CallVoiceActivity> controller = Robolectric.buildActivity(CallVoiceActivity.class).setup();
        CallVoiceActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无", Views.text(row(activity, 0), R.id.f1));
        assertEquals(R.drawable.jn, image(row(activity, 1), R.id.oi));

        // "无" has no play control
        assertEquals(0, image(row(activity, 0), R.id.oi));
        row(activity, 0).findViewById(R.id.oh).performClick();
        assertEquals(0, players.size());

        // tapping a voice checks it and saves its resource and title
        row(activity, 1).performClick();
        assertEquals(R.drawable.fc, image(row(activity, 1), R.id.fe));
        assertEquals(0, image(row(activity, 0), R.id.fe));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The saved value is the raw resource id: row 1 saves R.raw.a and row 2 saves R.raw.c.
        assertEquals(R.raw.a, preferences.getInt("call_voice_resourse", 0));
        assertEquals("狗丢了", preferences.getString("call_voice_title", ""));
        row(activity, 2).performClick();
        assertEquals(0, image(row(activity, 1), R.id.fe));
        assertEquals(R.raw.c, preferences.getInt("call_voice_resourse", 0));
        assertEquals("火车开了", preferences.getString("call_voice_title", ""));

        // each preview is a new player; the earlier one is released
        row(activity, 1).findViewById(R.id.oh).performClick();
        row(activity, 3).findViewById(R.id.oh).performClick();
        assertEquals(2, players.size());
        assertEquals(R.raw.a, shadowOf(players.get(0)).getSourceResId());
        // END is the shadow's state after release, so the first player was released when the
        // second preview started.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        // Row 3 previews R.raw.b, so resources do not follow row order.
        assertEquals(R.raw.b, shadowOf(players.get(1)).getSourceResId());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
        // Pausing the activity pauses the playing preview; it does not release it.
        controller.pause();
        assertEquals(State.PAUSED, shadowOf(players.get(1)).getState());

        // reopened, the saved voice is the checked one
        CallVoiceActivity reopened = Robolectric.buildActivity(CallVoiceActivity.class).setup().get();
        // The new activity reads the saved choice, so row 2 is checked and row 1 has no check
        // drawable at all.
        assertEquals(R.drawable.fc, image(row(reopened, 2), R.id.fe));
        assertNull(((ImageView) row(reopened, 1).findViewById(R.id.fe)).getDrawable());
    }
}
