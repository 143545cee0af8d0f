package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

import java.util.List;

/**
 * A field named List still compiles because Java keeps type and variable names apart.
 */
public class RechargeListBean extends BaseBean {
    private List<RechargeBean> List;

    public List<RechargeBean> getList() {
        return List;
    }

    public void setList(List<RechargeBean> list) {
        List = list;
    }
}
