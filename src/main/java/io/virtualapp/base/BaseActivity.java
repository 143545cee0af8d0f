/*
 * Gives screens the same getContext() and getActivity() calls a fragment has, and both return the
 * activity itself.
 */
package io.virtualapp.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * The screens' common base: an AppCompatActivity that hands itself out as context or activity.
 */
public class BaseActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
