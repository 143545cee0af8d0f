/*
 * Response payload holding one orderInfo string, read and written through a plain getter and
 * setter.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

public class AliPayBean extends BaseBean {
    String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
