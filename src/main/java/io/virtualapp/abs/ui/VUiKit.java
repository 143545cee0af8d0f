/*
 * Converts dp to pixels using the screen density and truncates the result; for example, 10 dp at
 * density 1.5 gives 15 px.
 */
package io.virtualapp.abs.ui;

import android.content.Context;
import android.util.TypedValue;

/**
 * Small helpers for sizing views.
 */
public class VUiKit {

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
