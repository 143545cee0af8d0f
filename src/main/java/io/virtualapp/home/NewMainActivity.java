package io.virtualapp.home;

import android.support.v7.app.AppCompatActivity;

/**
 * Has no behaviour of its own beyond AppCompatActivity.
 */
public class NewMainActivity extends AppCompatActivity {
}
