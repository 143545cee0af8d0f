package com.tordabex.home.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app to install: a is its package name, b the path of its APK, d whether it has been handed
 * to the installer already.
 */
public class AppInfoLite implements Parcelable {

    public static final Creator<AppInfoLite> CREATOR = new Creator<AppInfoLite>() {
        @Override
        public AppInfoLite createFromParcel(Parcel source) {
            return new AppInfoLite(source.readString(), source.readString(), source.readInt() != 0);
        }

        @Override
        public AppInfoLite[] newArray(int size) {
            return new AppInfoLite[size];
        }
    };

    public String a;
    public String b;
    public boolean d;

    public AppInfoLite(String a, String b, boolean d) {
        this.a = a;
        this.b = b;
        this.d = d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(b);
        dest.writeInt(d ? 1 : 0);
    }
}
