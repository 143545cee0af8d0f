/*
 * Record for one entry of an InvitePeopleList, mixing three strings and three ints behind plain
 * accessors. The int fields start at 0 and the strings at null until set, so a value the payload
 * left out cannot be told apart from a real zero.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

public class InvitePeople extends BaseBean {
    String uId;
    int day;
    int gtp;
    int tp;
    String hd;
    String nm;

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public int getGtp() {
        return gtp;
    }

    public void setGtp(int gtp) {
        this.gtp = gtp;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * The accessor names keep the field's lower-case u, as getuId and setuId.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
