/*
 * Lists HookConfig items with a title, a subtitle and a check image. A per-position on/off state
 * in selectedStates is toggled when a row is tapped. getSelectedItems reads those states back in
 * list order. removeItem deletes an item and moves later states up one slot, so each state stays
 * with its item. Long presses go to an optional listener with the position the row was bound at.
 */
package com.tordabex.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lib.hook.config.model.HookConfig;
import com.location.jiaotu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectableAdapter extends RecyclerView.Adapter<SelectableAdapter.SelectableViewHolder> {
    private List<HookConfig> items;
    /**
     * Keyed by adapter position, not by item; a missing key reads as false, so rows never tapped
     * count as unselected.
     */
    private SparseBooleanArray selectedStates = new SparseBooleanArray();
    private boolean selectionEnabled = false;
    private Map<Integer, SelectableViewHolder> holders;
    private SelectableItemLongClickListener longClickListener;

    public SelectableAdapter(List<HookConfig> items) {
        this.items = items;
        this.holders = new HashMap<>();
    }

    public void setOnItemLongClickListener(SelectableItemLongClickListener itemLongClickListener) {

        this.longClickListener = itemLongClickListener;
    }

    @NonNull
    @Override
    public SelectableViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cw, viewGroup, false);
        return new SelectableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectableViewHolder holder, int position) {
        HookConfig item = items.get(position);
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);
        // Each bind draws the row's stored state; a click swaps the drawable.
        holder.checkView.setImageResource(isSelected(position) ? R.drawable.fc : R.drawable.fb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click uses the position captured at bind time; removeItem's range change
                // rebinds shifted rows, so their listeners capture the new index.
                if (isSelected(position)) {
                    setSelected(position, false);
                    holder.checkView.setImageResource(R.drawable.fb);
                } else {
                    setSelected(position, true);
                    holder.checkView.setImageResource(R.drawable.fc);
                }
            }
        });
        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener(view -> handleLongClick(position, view));
        }
        holders.put(position, holder);
    }

    private boolean handleLongClick(int position, View view) {
        longClickListener.onItemLongClick(view, position);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SelectableViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        View containerView;
        ImageView checkView;

        public SelectableViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.lz);
            subtitleView = itemView.findViewById(R.id.bh);
            containerView = itemView.findViewById(R.id.lw);
            checkView = itemView.findViewById(R.id.en);
        }
    }
    ///////////////////实现点击计算部分
    private void setSelected(int position, boolean selected) {
        selectedStates.put(position, selected);
    }

    private boolean isSelected(int position) {
        return selectedStates.get(position);
    }

    public ArrayList<HookConfig> getSelectedItems() {
        ArrayList<HookConfig> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Only indexes below the current size are read, so leftover states at higher keys are
            // ignored.
            if (isSelected(i)) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    /**
     * Returns null for a position at or past the end. Stored selections after the removed row
     * shift up with their items.
     */
    public HookConfig removeItem(final int position) {
        if (position > items.size() - 1) return null;
        final HookConfig removed = items.remove(position);
        // The bound runs to the new size inclusive, so the old last slot takes the false of the
        // empty slot above it. Example: 4 items with 1 and 3 selected, remove 1: slot 1 gets slot
        // 2's false, slot 2 gets slot 3's true and slot 3 gets false, leaving only the old item 3,
        // now at index 2, selected.
        for (int i = position; i <= items.size(); i++) {
            setSelected(i, isSelected(i + 1));
        }
        notifyItemRemoved(position);
        // Skipped when the last item was removed, since no rows moved up.
        if (position != items.size()) {
            notifyItemRangeChanged(position, items.size() - position);
        }
        return removed;
    }

    /**
     * Position as view type means each row holder is only ever bound at one position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    public interface SelectableItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
