/*
 * Shows the wrapped adapter's items at positions 0 to n-1 and, once a footer view is set, one
 * extra row at position n. View types, holders and binding go to the wrapped adapter for every
 * position except the footer. The observer registered in the constructor forwards each change of
 * the wrapped adapter, so callers notify the wrapped adapter and never this one.
 */
package io.virtualapp.abs.nestedadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and adds a footer view after its items. Changes of the wrapped adapter are
 * passed on at the same positions.
 */
public class SmartRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * If the wrapped adapter ever returned this same view type, onCreateViewHolder would give that
     * row the footer holder.
     */
    private static final int FOOTER_VIEW_TYPE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;
    private View footerView;

    @SuppressWarnings("unchecked")
    public SmartRecyclerAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        wrapped = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Adapter's notifyItemMoved covers a single item, but this callback can carry
                // several, so the whole list is refreshed.
                notifyDataSetChanged();
            }
        });
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Uses a full refresh because the row count changes by one whenever the footer appears or
        // goes away.
        notifyDataSetChanged();
    }

    private boolean isFooter(int position) {
        // With 5 wrapped items, position 5 is the footer while one is set; with no footer,
        // position 5 does not exist.
        return footerView != null && position == wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? FOOTER_VIEW_TYPE : wrapped.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            // ViewHolder is abstract, so the footer view is wrapped in an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer view arrives complete through setFooterView, so nothing is bound into it.
        if (!isFooter(position)) {
            wrapped.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() + (footerView != null ? 1 : 0);
    }
}
