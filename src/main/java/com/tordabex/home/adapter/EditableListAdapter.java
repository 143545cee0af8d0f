/*
 * Binds HookConfig entries to rows with a title, a subtitle and a remark that an edit icon
 * switches between a TextView and an EditText. One editing flag is shared by all rows. A tap on
 * any edit icon enters edit mode, and the next tap, on whichever row, leaves it and saves that
 * row's remark. Row taps and long taps go to optional listeners, and highlightItem recolors
 * holders recorded during binding. removeItem deletes from the backing list and notifies the
 * RecyclerView so later rows rebind with their new positions.
 */
package com.tordabex.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lib.core.store.AccountManager;
import com.app.lib.model.hook.entity.HookConfig;
import com.location.jiaotu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists HookConfig entries whose remark can be edited in place; a saved edit writes the whole list
 * through AccountManager.saveLocations.
 */
public class EditableListAdapter extends RecyclerView.Adapter<EditableListAdapter.EditableViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private List<HookConfig> items;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Adapter-wide and boxed, this flag is unboxed in onEditToggle and decides whether the next
     * toggle enters or leaves edit mode.
     */
    private Boolean editing = false;

    /**
     * Holders keyed by their last bound position. highlightItem uses them to recolor rows that are
     * already on screen.
     */
    private Map<Integer, EditableViewHolder> holders;

    public EditableListAdapter(List<HookConfig> items) {
        this.items = items;
        this.holders = new HashMap<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @NonNull
    @Override
    public EditableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv, parent, false);
        return new EditableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EditableViewHolder holder, int position) {
        HookConfig item = items.get(position);

        holder.titleText.setText(item.title);
        holder.subtitleText.setText(item.subtitle);

        holder.editIcon.setImageResource(R.drawable.g4);
        // An empty remark clears both text views, so a reused holder drops the earlier row's remark.
        if(!TextUtils.isEmpty(item.remark)) {
            holder.contentText.setText(item.remark);
            holder.editInput.setText(item.remark);
        } else {
            holder.contentText.setText("");
            holder.editInput.setText("");
        }

        //item click
        if(this.itemClickListener != null) {
            // The captured position is refreshed after a removal, because removeItem's
            // notifyItemRangeChanged rebinds the shifted rows.
            holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
        }

        //item long click
        if(this.itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener((v) -> onItemLongClick(position, v));
        }

        //edit toggle
        if(this.itemClickListener != null) {
            // The edit toggle is attached only when an item click listener is set. It captures
            // this holder and the item bound now.
            holder.editIcon.setOnClickListener((v) -> onEditToggle(holder, item, v));
        }

        // A later bind at the same position replaces the earlier holder, and a holder is kept
        // only under the position it was bound to last.
        this.holders.values().remove(holder);
        this.holders.put(position, holder);
    }

    private void onItemClick(int position, View v) {
        this.itemClickListener.onItemClick(v, position);
    }

    /**
     * Returning true consumes the long press, so the regular click listener is not fired for the
     * same gesture.
     */
    private boolean onItemLongClick(int position, View v) {
        this.itemLongClickListener.onItemLongClick(v, position);
        return true;
    }

    private void onEditToggle(EditableViewHolder holder, HookConfig item, View v) {

        //edit mode
        if(this.editing) {
            //exit edit mode
            this.editing = false;
            holder.editInput.setCursorVisible(true);

            holder.editIcon.setImageResource(R.drawable.g4);

            holder.contentText.setVisibility(View.VISIBLE);
            holder.editInput.setVisibility(View.GONE);

            // An empty input leaves the shown remark unchanged, so clearing the field does not
            // blank the displayed text.
            if(!TextUtils.isEmpty(holder.editInput.getText().toString())) {
                holder.contentText.setText(holder.editInput.getText().toString());
            }

            String remark = holder.contentText.getText().toString();
            // The remark is saved only when it is non-empty, and saveLocations receives the whole
            // items list, not just this entry.
            if(!TextUtils.isEmpty(remark)) {
                //save changes
                item.remark = holder.contentText.getText().toString();
                AccountManager.saveLocations(this.items);
            }

            // hideKeyboard takes the window token from the edit icon, which shares the window with
            // the input.
            hideKeyboard(v);

        //view mode
        }else{
            //enter edit mode
            this.editing = true;

            // The g5 icon marks edit mode; leaving edit mode restores g4.
            holder.editIcon.setImageResource(R.drawable.g5);

            holder.contentText.setVisibility(View.GONE);
            holder.editInput.setVisibility(View.VISIBLE);
            holder.editInput.setCursorVisible(true);

            // The cursor moves to the end of any existing text. For example, a 5-character remark
            // puts the selection at index 5.
            if(!TextUtils.isEmpty(holder.editInput.getText().toString())) {
                holder.editInput.setSelection(holder.editInput.getText().toString().length());
                holder.contentText.setText(holder.editInput.getText().toString());
            }

            // The soft keyboard is requested for the tapped edit icon's window.
            showKeyboard(v);
        }
    }

    /**
     * show input method
     */
    public static void showKeyboard(View v){
        Context context = v.getContext();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no InputMethodManager is returned, no focus request is made and no keyboard is
        // shown.
        if(imm != null){
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * hide input method
     */
    public static void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * highlight selected item
     */
    public void highlightItem(int position) {

        for(Map.Entry<Integer, EditableViewHolder> s : this.holders.entrySet()) {
            EditableViewHolder hd = s.getValue();

            if(s.getKey() == position) {
                // Only holders in the map are recolored. The chosen row turns gray and the rest
                // turn white.
                hd.rowBackground.setBackgroundColor(Color.GRAY);
            }else{
                hd.rowBackground.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * remove item
     */
    public HookConfig removeItem(int position) {
        // A position at or past the list size returns null and leaves the list and the
        // RecyclerView untouched.
        if(position > this.items.size() - 1) return null;
        HookConfig removed = this.items.remove(position);
        this.notifyItemRemoved(position);
        // Example: removing position 1 from 4 items leaves 3, so positions 1 and 2 are rebound
        // (start 1, count 2). Removing the last item skips this step because no row follows it.
        if(position != this.items.size()) {
            this.notifyItemRangeChanged(position, this.items.size() - position);
        }
        return removed;
    }

    static class EditableViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        TextView titleText;
        TextView subtitleText;

        View rowBackground;

        ImageView editIcon;
        EditText editInput;
        TextView contentText;

        public EditableViewHolder(View v) {
            super(v);
            itemRoot = v.findViewById(R.id.m0);
            titleText = v.findViewById(R.id.lz);
            subtitleText = v.findViewById(R.id.bh);

            rowBackground = v.findViewById(R.id.lw);

            editIcon = v.findViewById(R.id.he);
            editInput = v.findViewById(R.id.hb);
            contentText = v.findViewById(R.id.af);
        }
    }

}
