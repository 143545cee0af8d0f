/*
 * Binds Ringtone objects to rows with a title and a check icon. Position 0 is always titled "系统默认"
 * instead of showing its own title. The check goes on the row whose ringtone title equals
 * "call_ring_title" in the default SharedPreferences, or on position 0 when that value is "系统默认".
 * Taps go to an optional listener with the bind-time position, and highlightItem moves the check
 * among the holders recorded while binding.
 */
package com.tordabex.home.adapter;

import android.content.SharedPreferences;
import android.media.Ringtone;
import android.support.annotation.NonNull;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lib.core.env.AppContextHolder;
import com.location.jiaotu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.RingtoneViewHolder>{

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<Ringtone> ringtones;
    private RingtoneAdapter.OnItemClickListener clickListener;

    private Map<Integer,RingtoneViewHolder> holders;

    public RingtoneAdapter(List<Ringtone> ringtones) {
        this.ringtones = ringtones;
        this.holders = new HashMap<>();
    }

    public void setOnItemClickListener(RingtoneAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public RingtoneAdapter.RingtoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ax, parent, false);
        return new RingtoneAdapter.RingtoneViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull RingtoneAdapter.RingtoneViewHolder holder, int position) {
        Ringtone ringtone = ringtones.get(position);

        if(position == 0){
            holder.ringtoneTitle.setText("系统默认");
        }else{
            // Ringtone.getTitle needs a Context. The app context from AppContextHolder is used
            // here and again for the comparison below.
            String title = ringtone.getTitle(AppContextHolder.get().getContext());
            holder.ringtoneTitle.setText(title);
        }

        if(this.clickListener != null) {
            holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.get().getContext());
        String currentTitle = sp.getString("call_ring_title","");
        // This compares against the ringtone's own title even at position 0, so that row also
        // matches when the stored title equals its real title.
        if(currentTitle.equals(ringtone.getTitle(AppContextHolder.get().getContext()))){
            holder.checkIcon.setImageResource(R.drawable.fc);
        }else if(currentTitle.equals("系统默认") && position == 0){
            //意味着已经为默认铃声选项
            holder.checkIcon.setImageResource(R.drawable.fc);
        }

        holders.put(position, holder);
    }

    private void onItemClick(int position, View v) {
        this.clickListener.onItemClick(v, position);
    }

    @Override
    public int getItemCount() {
        return this.ringtones.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }

    public void highlightItem(int position) {

        // Example: passing 0 sets fc on the default row and clears the check image of every other
        // stored row.
        for(Map.Entry<Integer,RingtoneViewHolder> s : holders.entrySet()) {
            RingtoneViewHolder vh = s.getValue();

            if(s.getKey() == position) {
                vh.checkIcon.setImageResource(R.drawable.fc);
            }else {
                vh.checkIcon.setImageDrawable(null);
            }
        }
    }

    static class RingtoneViewHolder extends RecyclerView.ViewHolder {

        ImageView checkIcon;
        TextView ringtoneTitle;

        public RingtoneViewHolder(View itemView){
            super(itemView);
            checkIcon = itemView.findViewById(R.id.en);
            ringtoneTitle = itemView.findViewById(R.id.em);
        }
    }
}
