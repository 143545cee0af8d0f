/*
 * Builds a four-column grid of the device's launcher apps, one cell per package, through an inner
 * adapter that reuses the launchpad's row holder. A tap calls cloneApp, which asks the engine to
 * install that package from the device. Only when that succeeds does it write the flag and hand
 * control to its screen. The app list is read once, when the view is created.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lody.virtual.client.core.VirtualCore;

import io.virtualapp.R;
import io.virtualapp.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's launchable apps (this app left out). A tap clones the app into the engine and
 * stores showDialog = false; the main screen then closes its add panel and lists the app, and
 * any other screen closes back to its caller, whose resume lists it.
 */
public class ListAppFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recyclerview, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(new DeviceAppAdapter(inflater, launchableApps()));
        return recyclerView;
    }

    private List<ResolveInfo> launchableApps() {
        PackageManager packageManager = getContext().getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities that the device's launcher
        // shows.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // Without this check, an app with several launcher activities would appear once per
            // activity. The packages list keeps only the first one, so two launcher entries of one
            // package give one cell, and this app itself is skipped.
            if (!packageName.equals(getContext().getPackageName()) && !packages.contains(packageName)) {
                packages.add(packageName);
                apps.add(info);
            }
        }
        return apps;
    }

    private void cloneApp(String packageName) {
        // When the engine reports failure, nothing is stored and the screen stays as it is.
        if (VirtualCore.get().installPackageFromDevice(packageName)) {
            // apply writes in the background, and the preferences file and the key share the name
            // showDialog.
            getContext().getSharedPreferences("showDialog", Context.MODE_PRIVATE).edit()
                    .putBoolean("showDialog", false).apply();
            // When hosted by LocationSelectActivity, the fragment reports to it and that screen
            // stays open; any other host activity is finished.
            if (getActivity() instanceof LocationSelectActivity) {
                ((LocationSelectActivity) getActivity()).onAppCloned();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Shows ResolveInfo entries, not AppData, and its only action is a tap that clones the app.
     */
    private class DeviceAppAdapter extends RecyclerView.Adapter<LaunchpadAdapter.ViewHolder> {

        private final LayoutInflater inflater;
        private final List<ResolveInfo> apps;

        DeviceAppAdapter(LayoutInflater inflater, List<ResolveInfo> apps) {
            this.inflater = inflater;
            this.apps = apps;
        }

        @Override
        public LaunchpadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LaunchpadAdapter.ViewHolder(inflater.inflate(R.layout.item_launcher_app, parent, false));
        }

        @Override
        public void onBindViewHolder(LaunchpadAdapter.ViewHolder holder, int position) {
            ResolveInfo info = apps.get(position);
            // The icon and label are loaded from the package manager on every bind, on the main
            // thread.
            PackageManager packageManager = getContext().getPackageManager();
            holder.iconView.setImageDrawable(info.loadIcon(packageManager));
            holder.nameView.setText(info.loadLabel(packageManager));
            // The package is captured on each bind, so a recycled holder clones the app it now
            // shows.
            holder.itemView.setOnClickListener(v -> cloneApp(info.activityInfo.packageName));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
