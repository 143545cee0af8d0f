/*
 * One test of SuggestAdapter's empty state in a real RecyclerView: with no items, the visible
 * empty head, an empty view and a head view set, the single row holds the head inside
 * fl_head_container. setHeadView(null) must then empty that container while the one empty row
 * stays, instead of a row being removed.
 */
package io.virtualapp.base;

import static org.junit.Assert.assertEquals;
import static testing.Views.row;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.SuggestAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void removingTheHeadOfAnEmptyListRemovesNoRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuggestAdapter adapter = new SuggestAdapter();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Order matters: the empty head is switched on, then the empty view is set, and only then
        // the head view, all while the list has no items.
        adapter.setEmptyHeadVisible(true);
        adapter.setEmptyView(new TextView(activity));
        adapter.setHeadView(new TextView(activity));
        View empty = row(list, 0);
        // The head view sits inside the empty row's container, not in a row of its own.
        assertEquals(1, ((ViewGroup) empty.findViewById(R.id.fl_head_container)).getChildCount());

        adapter.setHeadView(null);
        empty = row(list, 0);
        // Still exactly one row: the empty view was not taken away with the head.
        assertEquals(1, list.getChildCount());
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.fl_head_container)).getChildCount());
    }
}
