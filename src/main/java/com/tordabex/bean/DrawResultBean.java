/*
 * Holds one int, order_num, which is 0 until set.
 */
package com.tordabex.bean;

/**
 * The backend's draw: the index of the winning sector.
 */
public class DrawResultBean {
    private int order_num;

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }
}
