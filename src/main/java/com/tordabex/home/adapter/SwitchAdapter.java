/*
 * Each bind rebuilds the display list of launchable VirtualCore apps and looks for the
 * AppDisplayInfo with the row's package name. The row takes its icon and name from that match and
 * its switch state from the item's checked flag. buildDisplayItems adds one AppDisplayInfo when
 * the app is installed for user 0, plus one AppSubItem for each other user id. If the query
 * throws, it shows a dialog that cannot be cancelled, whose button ends the process, and it
 * returns an empty list.
 */
package com.tordabex.home.adapter;

import android.content.DialogInterface;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;
import com.tordabex.account.net.AppCheckItem;
import com.tordabex.home.models.AppDisplayInfo;
import com.tordabex.home.models.AppSubItem;
import com.tordabex.home.models.HomeItem;
import com.location.jiaotu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one switch row per AppCheckItem, taking the icon and label from the installed app with the
 * same package name.
 */
public class SwitchAdapter extends RecyclerView.Adapter<SwitchAdapter.SwitchViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<AppCheckItem> settings;
    private OnItemClickListener clickListener;

    public SwitchAdapter(List<AppCheckItem> settings) {
        this.settings = settings;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public SwitchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.b8, parent, false);
        return new SwitchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SwitchViewHolder holder, int position) {
        // The installed apps are queried again on every bind, so each bound row repeats the full
        // scan.
        List<HomeItem> items = buildDisplayItems();
        AppCheckItem setting = settings.get(position);

        // If no package matches, the icon and label are left unchanged.
        for(int i = 0; i < items.size(); i++) {
            // AppSubItem entries fail this instanceof test, so only user-0 AppDisplayInfo entries
            // can match.
            if(items.get(i) instanceof AppDisplayInfo) {
                AppDisplayInfo curAdi = (AppDisplayInfo) items.get(i);

                if(curAdi.packageName.equals(setting.packageName)) {
                    //icon
                    holder.iconImage.setImageDrawable(curAdi.icon);
                    //title
                    holder.labelText.setText(curAdi.name);
                    // The search stops at the first AppDisplayInfo with the same package name.
                    break;
                }
            }
        }

        // Shows the stored checked state; a tap only reports to the listener and does not change
        // the AppCheckItem here.
        holder.toggle.setChecked(setting.checked);
        if(this.clickListener != null) {
            holder.toggle.setOnClickListener((v) -> onSwitchClick(position, v));
        }
    }

    private void onSwitchClick(int position, View v) {
        this.clickListener.onItemClick(v, position);
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }


    /**
     * build display items
     */
    public List<HomeItem> buildDisplayItems() {
        try {
            List<InstalledAppInfo> packages = VirtualCore.get().getInstalledApps(0);

            //获取要显示的item
            List<HomeItem> items = new ArrayList<>();
            for (InstalledAppInfo app : packages) {
                // An app that cannot be launched is skipped entirely, including its entries for
                // other users.
                if(!VirtualCore.get().isPackageLaunchable(app.packageName)){
                    continue;
                }

                AppDisplayInfo adi = new AppDisplayInfo(VirtualCore.get().getContext(), app);
                // An app installed only for other users gets no AppDisplayInfo, so
                // onBindViewHolder finds no match for its package.
                if(VirtualCore.get().isAppInstalledAsUser(0, app.packageName)) {
                    items.add(adi);
                }
                //其余用户下的条目,除了0之外
                for(int subId: app.getInstalledUsers()) {
                    // User 0 is already covered by the AppDisplayInfo above, so only other user
                    // ids get an AppSubItem.
                    if(subId == 0) continue;
                    items.add(new AppSubItem(adi, subId));
                }
            }
            return items;
        }catch (Exception e){
            AlertDialog.Builder builder = new AlertDialog.Builder(VirtualCore.get().getContext());
            builder.setTitle("异常");
            builder.setMessage("当前系统异常，请重启手机");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //关闭当前进程
                    Process.killProcess(Process.myPid());
                }
            });
            AlertDialog alertDialog = builder.create();
            // The dialog cannot be dismissed by back or an outside tap, so its button, which kills
            // the current process, is the only way out.
            alertDialog.setCancelable(false);
            alertDialog.show();
            // The empty list lets onBindViewHolder finish with no match after the dialog is shown.
            return new ArrayList<>();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type.
        return position;
    }

    static class SwitchViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;
        TextView labelText;
        Switch toggle;

        public SwitchViewHolder(View v) {
            super(v);

            iconImage = v.findViewById(R.id.bu);
            labelText = v.findViewById(R.id.by);
            toggle = v.findViewById(R.id.bz);
        }
    }

}
