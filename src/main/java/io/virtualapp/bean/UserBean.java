/*
 * A plain holder of the account state, with the flags as ints and the end time as a long of
 * seconds that DateUtils.format can show.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

/**
 * The logged-in user: etm is the membership's end in seconds (0 or past: free), ifc whether an
 * invite code may still be entered, inv how many users this one invited, am the ad mode (0 shows
 * the splash ad, 1 skips it).
 */
public class UserBean extends BaseBean {
    private String id;
    /**
     * Compare it with the current time in seconds, not milliseconds; for example,
     * System.currentTimeMillis() / 1000 greater than etm means the membership is over.
     */
    private long etm;
    /**
     * Stored as an int flag rather than a boolean.
     */
    private int ifc;
    private int inv;
    private int am;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getEtm() {
        return etm;
    }

    public void setEtm(long etm) {
        this.etm = etm;
    }

    public int getIfc() {
        return ifc;
    }

    public void setIfc(int ifc) {
        this.ifc = ifc;
    }

    public int getInv() {
        return inv;
    }

    public void setInv(int inv) {
        this.inv = inv;
    }

    public int getAm() {
        return am;
    }

    public void setAm(int am) {
        this.am = am;
    }
}
