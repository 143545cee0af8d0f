/*
 * Binds CallTime entries to rows showing a time value, a unit and a check icon. The row is checked
 * when its time equals "call_time_time" and its unit equals "call_time_unit" in the default
 * SharedPreferences. Row taps go to an optional listener with the bind-time position.
 * highlightItem moves the check among the holders recorded during binding, and getItemViewType
 * gives each position its own view type.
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

import com.tordabex.bean.CallTime;
import com.app.lib.core.env.AppContextHolder;
import com.location.jiaotu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallTimeAdapter extends RecyclerView.Adapter<CallTimeAdapter.CallTimeViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<CallTime> timeItems;
    private OnItemClickListener clickListener;

    private Map<Integer, CallTimeViewHolder> holders;

    public CallTimeAdapter(List<CallTime> timeItems) {
        this.timeItems = timeItems;
        this.holders = new HashMap<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public CallTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.az, parent, false);
        return new CallTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CallTimeViewHolder holder, int position) {
        CallTime item = timeItems.get(position);


        // Concatenating with "" turns the time and the unit into strings for setText.
        holder.timeValue.setText(""+item.getTime());
        holder.unitText.setText(""+item.getUnit());
        // The row is reset to the unchecked fb icon first, so it shows fc only when the stored
        // values match below.
        holder.checkIcon.setImageResource(R.drawable.fb);

        if(this.clickListener != null) {
            holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
        }

        //当前的时间和单位
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.get().getContext());
        // The -1 default leaves every row unchecked when no time is stored, unless an item's time
        // is itself -1.
        int currentTime = sp.getInt("call_time_time",-1);
        String currentUnit = sp.getString("call_time_unit","");


        // Both values must match. Example: a stored 30 with unit "s" checks the row 30/"s" but not
        // the row 30/"m".
        if(currentTime == item.getTime() && item.getUnit().equals(currentUnit)){
            //勾选图标
            holder.checkIcon.setImageResource(R.drawable.fc);
        }

        holders.put(position, holder);
    }

    private void onItemClick(int position, View v) {
        this.clickListener.onItemClick(v, position);
    }

    /**
     * highlight selected item
     */
    public void highlightItem(int position) {
        // Unchecked rows get fb here rather than no image, which matches the default set in
        // onBindViewHolder.
        for(Map.Entry<Integer, CallTimeViewHolder> s : holders.entrySet()) {
            CallTimeViewHolder vh = s.getValue();

            if(s.getKey() == position) {
                vh.checkIcon.setImageResource(R.drawable.fc);
            }else {
                vh.checkIcon.setImageResource(R.drawable.fb);
            }
        }
    }

    @Override
    public int getItemCount() {
        return timeItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type, so RecyclerView reuses a
        // holder only for the same position.
        return position;
    }

    static class CallTimeViewHolder extends RecyclerView.ViewHolder {

        ImageView checkIcon;
        TextView timeValue;
        TextView unitText;

        public CallTimeViewHolder(View itemView) {
            super(itemView);

            checkIcon = itemView.findViewById(R.id.en);
            timeValue = itemView.findViewById(R.id.eu);
            unitText = itemView.findViewById(R.id.ep);

        }
    }
}
