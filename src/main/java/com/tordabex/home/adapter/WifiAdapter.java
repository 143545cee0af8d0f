/*
 * Shows WifiBean rows with four text fields and grays the row of the saved network. When
 * wifi_modify_switch is on, findSavedWifiPosition finds the first item whose SSID and BSSID match
 * the saved wifi_ssid and wifi_bssid preferences. The constructor, insertWifi and removeWifi store
 * that index in selectedPosition, and each bind compares its own index to it. Bound holders are
 * also kept in holders, so highlightPosition can repaint visible rows directly. Clicks and long
 * presses go to optional listeners with the row's layout position.
 */
package com.tordabex.home.adapter;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.lib.runtime.core.AppContextHolder;
import com.tordabex.bean.WifiBean;
import com.location.jiaotu.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.WifiViewHolder> {
    private Map<Integer, WifiViewHolder> holders;
    private List<WifiBean> wifis;
    private WifiItemClickListener clickListener;
    private WifiItemLongClickListener longClickListener;
    /**
     * Index of the saved network in wifis, or -1 when none matches or the switch is off.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int i) {
        WifiBean wifi = wifis.get(i);
        holder.bssidView.setText(wifi.getMAC());
        holder.ssidView.setText(wifi.getSSID());
        holder.macView.setText(wifi.getBSSID());
        holder.dateView.setText(wifi.getDate());
        // The switch is read again on every bind, so turning it off removes the gray on the next
        // rebind even though selectedPosition is only recomputed on list changes.
        Boolean modifySwitch = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().getContext()).getBoolean("wifi_modify_switch", false);
        // The saved network's row is gray and every other row white, so no stale gray is left.
        if (i == selectedPosition && modifySwitch){
            holder.rowView.setBackgroundColor(Color.GRAY);
        } else {
            holder.rowView.setBackgroundColor(Color.WHITE);
        }

        //添加点击监听器
        if (clickListener != null) {
            holder.itemView.setOnClickListener(view -> handleClick(holder, view));
        }
        //添加长摁监听器
        if (longClickListener != null) {
            // The lambda returns true to consume the long press, so the click listener does not
            // also fire.
            holder.itemView.setOnLongClickListener(view -> {
                handleLongClick(holder, view);
                return true;
            });
        }
        // A later bind at the same position replaces the stored holder, and a holder is kept only
        // under the position it was bound to last.
        holders.values().remove(holder);
        holders.put(i, holder);
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.f3, viewGroup, false);
        return new WifiViewHolder(view);
    }

    public void setOnItemClickListener(WifiItemClickListener itemClickListener) {

        this.clickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(WifiItemLongClickListener itemLongClickListener) {

        this.longClickListener = itemLongClickListener;
    }

    private void handleLongClick(WifiViewHolder holder, View view) {

        longClickListener.onItemLongClick(view, holder.getLayoutPosition());
    }

    private void handleClick(WifiViewHolder holder, View view) {
        // Positions are read at tap time, so they follow inserts and removes.
        clickListener.onItemClick(view, holder.getLayoutPosition());
    }

    @Override
    public int getItemCount() {
        return wifis.size();
    }

    public WifiAdapter(List<WifiBean> wifis) {
        this.wifis = wifis;
        this.holders = new HashMap<>();
        // Reads preferences through AppContextHolder's context while the adapter is being built.
        selectedPosition = findSavedWifiPosition();
    }

    public void insertWifi(int position, WifiBean wifi) {
        // Clamped to the list's range: past the end appends, below zero prepends.
        if (position > wifis.size())
            position = wifis.size();
        if (position < 0)
            position = 0;
        wifis.add(position, wifi);
        notifyItemInserted(position);
        // The saved network's index moves with the insert: saved at 2 with a row inserted at 0
        // makes it 3, and the range change below rebinds rows 0 onward, so old row 2 turns white
        // and row 3 gray.
        selectedPosition = findSavedWifiPosition();
        if (position != wifis.size()) {
            notifyItemRangeChanged(position, wifis.size() - position);
        }
    }

    public WifiBean removeWifi(final int position) {
        if (position > wifis.size() - 1) return null;
        final WifiBean removed = wifis.remove(position);
        notifyItemRemoved(position);
        // Removing the saved network's own row makes this -1, so no row stays gray.
        selectedPosition = findSavedWifiPosition();
        if (position != wifis.size()) {
            notifyItemRangeChanged(position, wifis.size() - position);
        }
        return removed;
    }

    static class WifiViewHolder extends RecyclerView.ViewHolder {
        TextView macView, ssidView, bssidView, dateView;
        View rowView;

        public WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            macView = itemView.findViewById(R.id.vh);
            ssidView = itemView.findViewById(R.id.vk);
            bssidView = itemView.findViewById(R.id.vd);
            dateView = itemView.findViewById(R.id.ph);
            rowView = itemView.findViewById(R.id.vf);
        }
    }
    public interface WifiItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface WifiItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Paints only the rows held in holders and ignores selectedPosition, so the next bind of a row
     * repaints it from selectedPosition and the switch, overwriting this highlight.
     */
    public void highlightPosition(int position){
        Iterator<Map.Entry<Integer, WifiViewHolder>> iterator = holders.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer, WifiViewHolder> entry = iterator.next();
            WifiViewHolder h = entry.getValue();
            int i = entry.getKey();
            if (i == position){
                h.rowView.setBackgroundColor(Color.GRAY);
            } else {
                h.rowView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    private int findSavedWifiPosition() {
        String savedSsid = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().getContext()).getString("wifi_ssid", "");
        String savedBssid = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().getContext()).getString("wifi_bssid", "");
        Boolean modifySwitch = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().getContext()).getBoolean("wifi_modify_switch", false);

        if (modifySwitch) {
            for (int i = 0; i < wifis.size(); i++) {
                WifiBean wifi = wifis.get(i);
                // Both fields must match, and the first match wins when several items share them.
                if (savedSsid.equals(wifi.getSSID()) && savedBssid.equals(wifi.getBSSID())) {
                    return i;
                }
            }
        }

        return -1; // Return -1 if no matching WifiBean is found
    }
}
