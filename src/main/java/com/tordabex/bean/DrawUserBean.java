/*
 * Wraps the list of draw messages; the list is stored and returned as is, without a copy.
 */
package com.tordabex.bean;

import java.util.List;

/**
 * The recorded wins of the lucky draw.
 */
public class DrawUserBean {
    private List<DrawMessageBean> list;

    public List<DrawMessageBean> getList() {
        return list;
    }

    public void setList(List<DrawMessageBean> list) {
        this.list = list;
    }
}
