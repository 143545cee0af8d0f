/*
 * Holds the launchpad entries and binds each one to an inflated row; setList replaces the whole
 * list and remove takes out one entry with an animated removal. Clicks are wired at bind time and
 * look up the listener only when they fire, so a listener set after binding still receives them.
 * ListAppFragment's device grid reuses the nested ViewHolder with the same row layout.
 */
package io.virtualapp.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.models.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of cloned apps: icon and name of each; a tap or long press goes to the listener.
 */
public class LaunchpadAdapter extends RecyclerView.Adapter<LaunchpadAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Starts empty so getItemCount works before setList. setList keeps the caller's own list
     * object, so the caller must notify after changing that list.
     */
    private List<AppData> list = new ArrayList<>();
    private OnAppClickListener appClickListener;

    public LaunchpadAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<AppData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<AppData> getList() {
        return list;
    }

    public void remove(AppData data) {
        // An entry that is not in the list gives -1, and then nothing changes.
        int position = list.indexOf(data);
        if (position >= 0) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setAppClickListener(OnAppClickListener appClickListener) {
        this.appClickListener = appClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_launcher_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppData data = list.get(position);
        holder.iconView.setImageDrawable(data.getIcon());
        holder.nameView.setText(data.getName());
        holder.itemView.setOnClickListener(v -> {
            if (appClickListener != null) {
                // getAdapterPosition gives the row's current place, which can differ from the
                // bound position after removals, and it is -1 while the row is being removed.
                appClickListener.onAppClick(holder.getAdapterPosition(), data);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (appClickListener != null) {
                appClickListener.onAppLongClick(holder.getAdapterPosition(), data);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnAppClickListener {

        void onAppClick(int position, AppData model);

        void onAppLongClick(int position, AppData model);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconView;
        final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_app_icon);
            nameView = itemView.findViewById(R.id.item_app_name);
        }
    }
}
