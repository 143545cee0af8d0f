// Stand-in for the virtual engine's core (not available): a registry of the apps cloned into the virtual space (from the device or an APK), kept in the app's private storage; a cloned app runs as the real app.
package com.lody.virtual.client.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.app.remote.RemoteInstallResult;
import com.lody.virtual.remote.InstalledAppInfo;
import com.tordabex.AssistantApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The one registry of cloned apps: package name -> the virtual user ids it is installed for,
 * stored as JSON in the app's files folder, with the APK path of each app installed from an APK.
 * A cloned app's own data lives under the app's data folder at virtual/data/app/<package>. No
 * hooking: launching starts the real app's launch intent.
 */
public class VirtualCore {

    private static final String REGISTRY_FILE = "virtual_apps.json";
    private static final String APK_PATHS_FILE = "virtual_apks.json";

    private static final VirtualCore instance = new VirtualCore();

    public static VirtualCore get() {
        return instance;
    }

    public Context getContext() {
        return AssistantApp.getApp();
    }

    public synchronized boolean isInitialized() {
        return registryFile().exists();
    }

    /** Starts the engine: its registry exists from now on. */
    public synchronized void initialize() {
        if (!isInitialized()) {
            writeRegistry(readRegistry());
        }
    }

    public synchronized List<InstalledAppInfo> getInstalledApps(int flags) {
        List<InstalledAppInfo> apps = new ArrayList<>();
        JSONObject apkPaths = readJson(APK_PATHS_FILE);
        for (Map.Entry<String, Object> entry : readRegistry().entrySet()) {
            apps.add(new InstalledAppInfo(entry.getKey(), userIds((JSONArray) entry.getValue()), apkPaths.getString(entry.getKey())));
        }
        return apps;
    }

    /** The record of a cloned app, or null when it is not cloned. */
    public synchronized InstalledAppInfo getPackageInfo(String packageName, int flags) {
        JSONArray users = readRegistry().getJSONArray(packageName);
        return users == null ? null : new InstalledAppInfo(packageName, userIds(users), apkPath(packageName));
    }

    /** Cloned, and the device has a launch intent for it. */
    public synchronized boolean isPackageLaunchable(String packageName) {
        return readRegistry().containsKey(packageName)
                && getContext().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public synchronized boolean isAppInstalledAsUser(int userId, String packageName) {
        JSONArray users = readRegistry().getJSONArray(packageName);
        return users != null && users.contains(userId);
    }

    /** Clones an app installed on the device into the virtual space for user 0. */
    public synchronized boolean installPackageFromDevice(String packageName) {
        try {
            getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        JSONObject registry = readRegistry();
        addUserZero(registry, packageName);
        return writeRegistry(registry);
    }

    /** The package is installed for user 0 in this registry from now on. */
    private static void addUserZero(JSONObject registry, String packageName) {
        JSONArray users = registry.getJSONArray(packageName);
        if (users == null) {
            users = new JSONArray();
            registry.put(packageName, users);
        }
        if (!users.contains(0)) {
            users.add(0);
        }
    }

    /**
     * Installs the APK at that path into the virtual space for user 0, replacing an earlier install
     * of its package (flags: the caller's install strategy; the stand-in always installs or
     * replaces).
     */
    public synchronized RemoteInstallResult installPackage(String apkPath, int flags) {
        PackageInfo archive = getContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (archive == null) {
            return new RemoteInstallResult(false, "not an APK: " + apkPath);
        }
        JSONObject registry = readRegistry();
        addUserZero(registry, archive.packageName);
        JSONObject apkPaths = readJson(APK_PATHS_FILE);
        apkPaths.put(archive.packageName, apkPath);
        if (!writeJson(APK_PATHS_FILE, apkPaths) || !writeRegistry(registry)) {
            return new RemoteInstallResult(false, "cannot write the registry");
        }
        return new RemoteInstallResult(true, archive.packageName);
    }

    /** Deletes the cloned app's own data (virtual/data/app/<package> under the app's data folder). */
    public boolean clearAppData(String packageName) {
        File data = new File(getContext().getApplicationInfo().dataDir, "virtual/data/app/" + packageName);
        return deleteAll(data);
    }

    /** Removes the app for that user; with no user left it leaves the registry. */
    public synchronized boolean uninstallPackageAsUser(String packageName, int userId) {
        JSONObject registry = readRegistry();
        JSONArray users = registry.getJSONArray(packageName);
        if (users == null || !users.remove((Object) userId)) {
            return false;
        }
        if (users.isEmpty()) {
            registry.remove(packageName);
            JSONObject apkPaths = readJson(APK_PATHS_FILE);
            if (apkPaths.remove(packageName) != null) {
                writeJson(APK_PATHS_FILE, apkPaths);
            }
        }
        return writeRegistry(registry);
    }

    /** The cloned app runs as the real app: its background process is ended. */
    public void killApp(String packageName, int userId) {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The userId is ignored, so the device app's process ends for every virtual user, whereas
        // the virtual engine stops only that user's virtual process.
        activityManager.killBackgroundProcesses(packageName);
    }

    /** Starts the real app's launch intent, when the app is cloned for that user. */
    public boolean launchApp(String packageName, int userId) {
        // The launch intent comes from the device, so an app cloned only from an APK, with no copy
        // on the device, never launches in this stub, whereas the virtual engine starts the clone
        // from its own install.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null || !isAppInstalledAsUser(userId, packageName)) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        return true;
    }

    private File registryFile() {
        return new File(getContext().getFilesDir(), REGISTRY_FILE);
    }

    private JSONObject readRegistry() {
        return readJson(REGISTRY_FILE);
    }

    private boolean writeRegistry(JSONObject registry) {
        return writeJson(REGISTRY_FILE, registry);
    }

    private String apkPath(String packageName) {
        return readJson(APK_PATHS_FILE).getString(packageName);
    }

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete() || !file.exists();
    }

    private JSONObject readJson(String name) {
        File file = new File(getContext().getFilesDir(), name);
        if (!file.exists()) {
            return new JSONObject(true);
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean writeJson(String name, JSONObject json) {
        try (OutputStream out = new FileOutputStream(new File(getContext().getFilesDir(), name))) {
            out.write(json.toJSONString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int[] userIds(JSONArray users) {
        int[] ids = new int[users.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = users.getIntValue(i);
        }
        return ids;
    }
}
