package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

/**
 * Recharge result that AccountActivity.handleSuccess hands to RechargeResultActivity. cost is
 * kept as text next to symb and unit; etm and atm are longs and ptp is an int.
 */
public class RechargeResultBean extends BaseBean {
    private String symb;
    private String cost;
    private String unit;
    private long etm;
    private long atm;
    private int ptp;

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getEtm() {
        return etm;
    }

    public void setEtm(long etm) {
        this.etm = etm;
    }

    public long getAtm() {
        return atm;
    }

    public void setAtm(long atm) {
        this.atm = atm;
    }

    public int getPtp() {
        return ptp;
    }

    public void setPtp(int ptp) {
        this.ptp = ptp;
    }
}
