/*
 * Robolectric tests drive SplashActivity through its startup paths against the Backend rule's
 * local server, plus WelcomeActivity's guide pages. Covered are the privacy dialog on a first run,
 * the confirm dialog that leads to login, the one-time clearing of cloned-app data under
 * VIRTUAL_APPS, splash ad choice and rotation, and the exit dialog when login fails. The tests
 * steer the activity through default SharedPreferences keys ("save_use_argee_data",
 * "delete_app_data", "splash_ad_index"), through the static TTAdNative.noFill flag and through
 * files on disk. tearDown resets the flag and removes the files, so no test sees what an earlier
 * one left behind.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import backend.BackendServer;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.location.jiaotu.R;
import com.tordabex.account.UserManager;

import io.virtualapp.home.LocationSelectActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import testing.Backend;

/** The start: privacy consent, login, the first-run clear, splash ads, and the guide pages. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Where the engine keeps the cloned apps' data (the path SplashActivity clears). */
    private static final File VIRTUAL_APPS = new File("data/data/com.location.jiaotu/virtual/data/app");

    /**
     * The tests edit backend.server.catalogue before start() to change what login returns, for
     * example "am" under "newUser" or "mssptype" under "config".
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * These are the application's default preferences, the same store the activities read, so
     * values written here before start() decide which path the splash takes.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() throws Exception {
        // noFill is static and outlives a test, so it is reset here; otherwise every later test
        // would get no ad from TTAdNative.
        TTAdNative.noFill = false;
        // the app's folder, then its parents when nothing else is in them
        File appFolder = new File("data/data/com.location.jiaotu");
        if (appFolder.exists()) {
            // Reverse order puts every child path before its parent, and File.delete only removes
            // empty folders, so contents go first and the folders follow.
            Files.walk(appFolder.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        // delete() fails on a folder that still holds something, so these two calls remove the
        // parent folders only when the app folder was the last thing in them.
        new File("data/data").delete();
        new File("data").delete();
    }

    private static SplashActivity start() {
        // setup() takes the activity through create, start and resume, so whatever the splash does
        // on creation, such as showing the privacy dialog, has already happened when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the splash to open the main screen and finish. */
    private static void assertOpensMainScreen(SplashActivity splash) {
        // The main screen opens only after the login reply, which arrives asynchronously, so this
        // polls with peek, which leaves the intent queued; getNextStartedActivity below then takes
        // it.
        Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LocationSelectActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static File newFile(String path) throws Exception {
        File file = new File(VIRTUAL_APPS, path);
        // createNewFile fails when the parent folder is missing, so the folders are made first.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void firstStartAsksConsentThenLogsInClearsVirtualAppDataAndOpensTheMainScreen() throws Exception {
        // One file sits inside a package folder and one inside "system"; the assertions at the end
        // expect only the first one to be cleared.
        File appData = newFile("com.example.app/prefs.xml");
        File systemData = newFile("system/packages.json");
        SplashActivity splash = start();
        AlertDialog privacy = latestDialog();
        assertTrue(privacy.isShowing());

        // Clicking R.id.vu closes the privacy dialog, stores false under the consent key and opens
        // a second confirm dialog; login has not run yet, so there is no token.
        privacy.findViewById(R.id.vu).performClick();
        assertFalse(privacy.isShowing());
        assertFalse(prefs.getBoolean("save_use_argee_data", true));
        AlertDialog confirm = latestDialog();
        assertTrue(confirm.isShowing());
        assertNull(UserManager.getToken());

        // The positive button starts the login against the local server; the token, user and
        // config asserted next all come from the catalogue's default reply.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertOpensMainScreen(splash);
        assertNotNull(UserManager.getToken());
        assertEquals(1, UserManager.getUser().getAm());
        assertEquals("1,2", UserManager.getConfig().getMssptype());
        // am 1: no ad
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.qr)).getChildCount());
        // Only the package folder's file is removed and "system" is kept; "delete_app_data"
        // becomes true, so the next start skips the clear, as
        // laterStartSkipsTheDialogAndClearsNothing checks.
        assertFalse(appData.exists());
        assertTrue(systemData.exists());
        assertTrue(prefs.getBoolean("delete_app_data", false));
    }

    @Test
    public void laterStartSkipsTheDialogAndClearsNothing() throws Exception {
        // Both keys are preset as a finished first run leaves them: false means consent is already
        // stored, and true means the data has already been cleared once.
        prefs.edit().putBoolean("save_use_argee_data", false).putBoolean("delete_app_data", true).apply();
        File appData = newFile("com.example.app/prefs.xml");
        SplashActivity splash = start();
        assertNull(ShadowDialog.getLatestDialog());
        // R.id.qs stays visible here; in the ad test it turns GONE once an ad is added to R.id.qr.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.qs).getVisibility());

        assertOpensMainScreen(splash);
        assertTrue(appData.exists());
    }

    @Test
    public void privacyLinksOpenTheirPagesAndDisagreeClosesWithoutStoring() {
        SplashActivity splash = start();
        TextView text = latestDialog().findViewById(R.id.bp);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Titles and keys are paired by index with the spans in the order they appear in the text.
        int[] titles = {R.string.cl, R.string.jk, R.string.e4};
        String[] keys = {"msla", "userprivacy", "CybersecurityLaw"};
        assertEquals(3, links.length);
        for (int i = 0; i < links.length; i++) {
            String title = splash.getString(titles[i]);
            // Each span covers exactly its title inside the 《》 brackets.
            assertEquals("《" + title + "》", spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            links[i].onClick(text);
            // getNextStartedActivity takes the intent off the queue, so on each pass of the loop
            // only that link's page is checked.
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(title, page.getStringExtra("TITLE"));
            assertTrue(page.getStringExtra("URL").endsWith("jkey=" + keys[i]));
        }

        // Clicking R.id.mz finishes the splash and closes the dialog without writing the consent
        // key, which keeps its default true.
        latestDialog().findViewById(R.id.mz).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(latestDialog().isShowing());
        assertTrue(prefs.getBoolean("save_use_argee_data", true));
    }

    @Test
    public void unreachableLoginShowsTheExitDialog() {
        // With the server stopped the login request fails; consent is preset so that the login
        // runs right away instead of a dialog showing first.
        BackendServer.stop();
        prefs.edit().putBoolean("save_use_argee_data", false).apply();
        SplashActivity splash = start();
        // The failure is reported asynchronously, so the test waits until any dialog is shown.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog exit = latestDialog();
        assertEquals(splash.getString(R.string.hf), shadowOf(exit).getMessage().toString());
        // Not cancelable, so only the button can leave it.
        assertFalse(shadowOf(exit).isCancelable());

        Button quit = exit.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(splash.getString(R.string.fz), quit.getText().toString());
        quit.performClick();
        // Idling runs whatever the click posted before the test checks that the process was killed
        // and that no next screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    /** Starts after consent and waits until the splash ad shows or the main screen opens. */
    private static SplashActivity startForAd() {
        SplashActivity splash = start();
        ViewGroup ads = splash.findViewById(R.id.qr);
        // Either result ends the wait: a child added to R.id.qr means an ad is on screen; a
        // started activity means no ad was shown.
        Backend.await(() -> ads.getChildCount() > 0 || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void splashAdsFollowTheUsersAmAndTheSourceRotation() {
        // am 0 replaces the 1 the first test saw, which showed no ad, so here the splash goes on
        // to try its ad sources.
        backend.server.catalogue.getJSONObject("newUser").put("am", 0);
        prefs.edit().putBoolean("save_use_argee_data", false).apply();

        // the first source of "1,2": Pangle's ad, shown until its time is over
        SplashActivity splash = startForAd();
        ViewGroup ads = splash.findViewById(R.id.qr);
        assertEquals(1, ads.getChildCount());
        assertEquals(View.GONE, splash.findViewById(R.id.qs).getVisibility());
        // The stored index moves from 0 to 1 once the first source in "1,2" has been picked.
        assertEquals(1, prefs.getInt("splash_ad_index", 0));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Advancing the main looper's clock by three seconds lets the ad's shown time run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertOpensMainScreen(splash);

        // Pangle has no ad: the next source, GDT, shows its ad until it is dismissed
        TTAdNative.noFill = true;
        // Back to index 0 so the first source is tried again; with noFill set it has no ad, and
        // the next source fills R.id.qr.
        prefs.edit().putInt("splash_ad_index", 0).apply();
        splash = startForAd();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.qr)).getChildCount());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertOpensMainScreen(splash);

        // a stored index past a shorter list wraps into it: 5 of "1,2" is GDT's
        prefs.edit().putInt("splash_ad_index", 5).apply();
        splash = startForAd();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.qr)).getChildCount());
        // 5 wraps to 5 % 2 = 1, the second source, and the next index (1 + 1) % 2 = 0 is stored;
        // noFill is still set, which does not affect this source.
        assertEquals(0, prefs.getInt("splash_ad_index", -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertOpensMainScreen(splash);

        // an unknown source code: straight on
        backend.server.catalogue.getJSONObject("config").put("mssptype", "9");
        prefs.edit().putInt("splash_ad_index", 0).apply();
        splash = startForAd();
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.qr)).getChildCount());
        assertOpensMainScreen(splash);
    }

    @Test
    public void welcomeGuideEndsInTheMainScreen() {
        // The controller is kept so that the activity can be taken through pause, stop and destroy
        // once the test is done.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        ViewGroup guide = welcome.findViewById(R.id.iq);
        // The test relies on the guide's child order: the pager at index 0 and the closing view at
        // index 2.
        ViewPager pages = (ViewPager) guide.getChildAt(0);
        View end = guide.getChildAt(2);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, end.getVisibility());

        // Only on the last of the three pages does the closing view become visible.
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, end.getVisibility());
        end.performClick();
        assertEquals(LocationSelectActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
