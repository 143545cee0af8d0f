/*
 * Holds one payment channel's three fields, each read and written only through its own getter and
 * setter. Because it extends the shared answer bean, it also carries that bean's fields. The two
 * int fields stay 0 until set.
 */
package com.tordabex.bean;

import com.tordabex.account.net.ApiException;

/**
 * One payment channel: paymentCode names the provider ("alipay", ...), openPayType how the order's
 * body is opened, paymentChannelId the id sent with the order.
 */
public class PayWayBean extends ApiException {
    private String paymentCode;
    private int openPayType;
    private int paymentChannelId;

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public int getOpenPayType() {
        return openPayType;
    }

    public void setOpenPayType(int openPayType) {
        this.openPayType = openPayType;
    }

    public int getPaymentChannelId() {
        return paymentChannelId;
    }

    public void setPaymentChannelId(int paymentChannelId) {
        this.paymentChannelId = paymentChannelId;
    }
}
