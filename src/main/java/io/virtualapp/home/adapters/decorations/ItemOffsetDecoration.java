/*
 * Reads the dimension once in the constructor, already in pixels for this screen, and applies it
 * to every item.
 */
package io.virtualapp.home.adapters.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same offset, read from a dimension resource, on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public ItemOffsetDecoration(Context context, @DimenRes int offsetId) {
        offset = context.getResources().getDimensionPixelSize(offsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add the offset, so two items end up twice the offset apart while
        // the list edges get it once; for example, 4 px gives 8 px between items.
        outRect.set(offset, offset, offset, offset);
    }
}
