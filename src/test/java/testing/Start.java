package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.location.jiaotu.R;
import com.tordabex.home.SplashActivity;

import io.virtualapp.home.LocationSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README "Start"; not one of the tests): runs the backend replacement, starts
 * SplashActivity as a first-run user would (agree, confirm) and prints each screen reached with its
 * visible texts, until the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("screen " + screen.getClass().getName(), screen.getWindow().getDecorView());

        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        print("dialog: privacy", privacy.getWindow().getDecorView());
        System.out.println("> tap " + ((TextView) privacy.findViewById(R.id.vu)).getText());
        privacy.findViewById(R.id.vu).performClick();

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        print("dialog: confirm", confirm.getWindow().getDecorView());
        System.out.println("> tap " + confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        while (!(screen instanceof LocationSelectActivity)) {
            Activity from = screen;
            Backend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
            Intent next = shadowOf(from).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Backend.settle();
            print("screen " + screen.getClass().getName(), screen.getWindow().getDecorView());
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
