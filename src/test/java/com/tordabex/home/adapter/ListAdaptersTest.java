/*
 * Tests for two adapters built with the shared activity as context. The first puts AdAdapter into
 * a real RecyclerView and reads each row back through testing.Views.row. Item implements
 * IBasicCPUData and records the view passed to onImpression, so the test can check that each row
 * shows, and reports, its own item after notifyDataSetChanged rebinds the rows. The second test
 * binds EditableListAdapter's one holder to two HookConfig entries in turn, so that fields from
 * the first bind must not linger, and then checks long-press handling.
 */
package com.tordabex.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static testing.Views.row;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.lib.model.hook.entity.HookConfig;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.location.jiaotu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Views;

/** Rows of the com.tordabex lists keep their own item when they are bound again. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A feed item with a title, remembering the view it was last shown in. */
    private static class Item implements IBasicCPUData {
        final String title;
        /**
         * Null until the adapter calls onImpression; afterwards it holds the last view reported
         * for this item.
         */
        View shownIn;

        Item(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbUrl() {
            return "";
        }

        public boolean isDownloadApp() {
            return false;
        }

        public String getAppPackageName() {
            return null;
        }

        public void onImpression(View view) {
            shownIn = view;
        }

        public void handleClick(View view) {
        }
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        // Without a layout manager a RecyclerView lays out no rows, so row() would find nothing.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }

    /** The title the row's feed view shows. */
    private static String title(View row) {
        // Relies on the row's layout: the row holds a feed view as its first child, and the feed
        // view holds the title TextView as its first child.
        return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void feedRowsShowTheirOwnItemAfterARebind() {
        List<IBasicCPUData> items = new ArrayList<>(Arrays.asList(new Item("a"), new Item("b"), new Item("c")));
        AdAdapter adapter = new AdAdapter(activity, items);
        RecyclerView list = list(adapter);
        // Row 0 is bound once before notifyDataSetChanged forces every row to be bound again; the
        // loop then checks that each rebound row holds exactly one child, so no second feed view
        // was stacked on, and shows its own title.
        row(list, 0);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < items.size(); i++) {
            View row = row(list, i);
            assertEquals(1, ((ViewGroup) row).getChildCount());
            assertEquals(((Item) items.get(i)).title, title(row));
            // The impression must be reported with the row itself, not with a row bound earlier to
            // another item.
            assertSame(row, ((Item) items.get(i)).shownIn);
        }
    }

    @Test
    public void locationRowsClearAnEmptyRemarkAndLongPressNeedsItsOwnListener() {
        HookConfig remarked = new HookConfig();
        remarked.remark = "常去";
        EditableListAdapter adapter = new EditableListAdapter(new ArrayList<>(Arrays.asList(remarked, new HookConfig())));
        // Only a click listener is set, with an empty body; no long-click listener is ever given.
        adapter.setOnItemClickListener((view, position) -> {
        });
        FrameLayout parent = new FrameLayout(activity);
        // The holder is created and attached to a parent by hand, so the test can bind positions 0
        // and 1 into the same holder in that order.
        EditableListAdapter.EditableViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        parent.addView(holder.itemView);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("常去", Views.text(holder.itemView, R.id.af));
        // The second HookConfig has no remark, so binding it into the holder that just showed "常去"
        // must empty R.id.af; R.id.hb must be empty as well.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", Views.text(holder.itemView, R.id.af));
        assertEquals("", Views.text(holder.itemView, R.id.hb));

        // only a click listener: a long press is not taken
        assertFalse(holder.itemView.performLongClick());
    }
}
