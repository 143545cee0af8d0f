/*
 * Every value is held as text, including id and cost, so the bean does no number parsing or
 * formatting. The short field names are used as they stand.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

/**
 * One membership plan: name nm, remark rk, currency symbol symb, price cost and discount remark drk.
 */
public class RechargeBean extends BaseBean {
    /**
     * Identifies the plan and is the one value not named in the class comment.
     */
    private String id;
    private String nm;
    private String rk;
    private String symb;
    /**
     * Because this is text, a caller has to parse it before doing any arithmetic, and symb is
     * shown next to it.
     */
    private String cost;
    private String drk;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    public String getSymb() {
        return symb;
    }

    public void setSymb(String symb) {
        this.symb = symb;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDrk() {
        return drk;
    }

    public void setDrk(String drk) {
        this.drk = drk;
    }
}
