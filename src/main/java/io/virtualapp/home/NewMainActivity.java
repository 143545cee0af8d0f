package io.virtualapp.home;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Has no behaviour of its own beyond AppCompatActivity; start opens the main screen.
 */
public class NewMainActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        LocationSelectActivity.startLocationSelectActivity(activity);
    }
}
