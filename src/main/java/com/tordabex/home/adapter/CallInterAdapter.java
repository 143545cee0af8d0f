/*
 * Binds CallInterBean items to rows with an icon and a title, marks the row whose title equals
 * "call_inter_title" in the default SharedPreferences, and sends row taps to an optional listener.
 * Each bind records its holder in a map keyed by position. highlightItem later walks that map to
 * move the mark to a chosen position without a rebind. The listener must be set before rows are
 * bound, because the click handler is attached only during onBindViewHolder.
 */
package com.tordabex.home.adapter;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.bean.CallInterBean;
import com.app.lib.core.env.AppContextHolder;
import com.location.jiaotu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallInterAdapter extends RecyclerView.Adapter<CallInterAdapter.CallInterViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<CallInterBean> items;
    private OnItemClickListener clickListener;

    /**
     * Holders keyed by the adapter position they were last bound to. Only rows bound so far appear
     * here, so highlightItem reaches just those rows.
     */
    private Map<Integer, CallInterViewHolder> holders;

    public CallInterAdapter(List<CallInterBean> items) {
        this.items = items;
        this.holders = new HashMap<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public CallInterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.au, parent, false);
        return new CallInterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CallInterViewHolder holder, int position) {
        CallInterBean item = items.get(position);

        holder.iconImage.setImageDrawable(item.getInter());
        holder.titleText.setText(item.getInterTitle());


        if(this.clickListener != null) {
            // The lambda captures the bind-time position, so a tap reports that position until the
            // row is bound again.
            holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
        }

        //当前接口的标识
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.get().getContext());
        // The stored title is read again on every bind, so a value saved elsewhere shows up once
        // rows are rebound.
        String currentInterTitle = sp.getString("call_inter_title","");
        //标记已选择的接口
        if(currentInterTitle.equals(item.getInterTitle())){
            holder.selectedIcon.setImageResource(R.drawable.fc);
        }else {
            // A recycled holder loses the mark of the row it showed before.
            holder.selectedIcon.setImageDrawable(null);
        }

        // Keeps the latest holder per position for highlightItem, each holder under its last
        // position only.
        holders.values().remove(holder);
        holders.put(position, holder);
    }

    private void onItemClick(int position, View v) {
        this.clickListener.onItemClick(v, position);
    }

    /**
     * highlight selected item
     */
    public void highlightItem(int position) {
        // Example: with holders stored at 0, 1 and 2 and position 1 passed, row 1 gets the fc mark
        // and rows 0 and 2 are cleared. A position with no stored holder clears every stored row.
        for(Map.Entry<Integer, CallInterViewHolder> s : holders.entrySet()) {
            CallInterViewHolder vh = s.getValue();

            // s.getKey() is an Integer that is unboxed for the == comparison with the int
            // position, so this compares values.
            if(s.getKey() == position) {
                vh.selectedIcon.setImageResource(R.drawable.fc);
            }else {
                vh.selectedIcon.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CallInterViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;
        TextView titleText;
        ImageView selectedIcon;

        public CallInterViewHolder(View itemView) {
            super(itemView);

            iconImage = itemView.findViewById(R.id.dw);
            titleText = itemView.findViewById(R.id.dv);
            selectedIcon = itemView.findViewById(R.id.du);

        }
    }

}
