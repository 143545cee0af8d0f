/*
 * Parcelable holder of a package name, an APK path and an install flag. writeToParcel and
 * createFromParcel must keep the same order (string, string, int), or the fields are read into the
 * wrong places.
 */
package com.tordabex.home.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app to install: its package name, the path of its APK, and whether it has been handed to
 * the installer already.
 */
public class AppInfoLite implements Parcelable {

    public static final Creator<AppInfoLite> CREATOR = new Creator<AppInfoLite>() {
        @Override
        public AppInfoLite createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads follow the write order, and the
            // stored 1 or 0 turns back into the boolean.
            return new AppInfoLite(source.readString(), source.readString(), source.readInt() != 0);
        }

        @Override
        public AppInfoLite[] newArray(int size) {
            return new AppInfoLite[size];
        }
    };

    public String packageName;
    public String path;
    public boolean installStarted;

    public AppInfoLite(String packageName, String path, boolean installStarted) {
        this.packageName = packageName;
        this.path = path;
        this.installStarted = installStarted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(path);
        // The boolean travels as an int: 1 for true, 0 for false.
        dest.writeInt(installStarted ? 1 : 0);
    }
}
