/*
 * Pairs the recharge items with a list of pay methods; AccountActivity parses it and reads only
 * the items list. Both lists are null until set.
 */
package io.virtualapp.bean;

import com.tordabex.bean.PayWayBean;

import io.virtualapp.base.net.BaseBean;

import java.util.List;

public class RechargeListBean extends BaseBean {
    private List<RechargeBean> List;
    private List<PayWayBean> pays;

    public List<RechargeBean> getList() {
        return List;
    }

    public void setList(List<RechargeBean> list) {
        List = list;
    }

    public List<PayWayBean> getPays() {
        return pays;
    }

    public void setPays(List<PayWayBean> pays) {
        this.pays = pays;
    }
}
