// Stand-in for the loading indicator library's view (not available): a plain view.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator, as a plain view the layout gives its size and look.
 */
public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // Draws nothing, whereas the library's view animates a loading indicator.
        super(context, attrs);
    }
}
