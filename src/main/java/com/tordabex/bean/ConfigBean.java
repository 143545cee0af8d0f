/*
 * Holds the server configuration that RemoteApi.getConfig parses from the decrypted data and
 * stores through UserManager.setConfig. It is a bean of private fields, each with one getter and
 * one setter, filled by fastjson during parsing. DnsResolver reads its ips value.
 */
package com.tordabex.bean;

import com.tordabex.account.net.ApiException;

/**
 * 配置
 */

public class ConfigBean extends ApiException {
    private String serverWechat;
    private String faq;
    private String share;
    private String serverQQ;
    private String bottomText;
    private String rechargeTopText;
    private String firstChargePrice;
    private String js;
    private String faq_heixia;
    /**
     * Int fields such as this one stay 0 when the parsed JSON omits them, and String fields stay
     * null, so readers get those defaults rather than an error.
     */
    private int opengiftcode;
    private int onlyFakeCall;
    private String pointout;
    private String appstartip;
    /**
     * This field starts with a capital letter, as do UserAppShareMessage, UserAppSharePage,
     * Topbanner and Aboutlink. Their setters assign them without this, because the parameter names
     * are lowercase.
     */
    private String Alert64bit;
    private String sndecimal;
    private String banner;
    private String connectwechat;
    private String zhifubao;
    private int showcontactus;
    private String UserAppShareMessage;
    private String UserAppSharePage;
    private String Topbanner;
    private String Aboutlink;
    private String mssptype;
    private String ips;
    private String wechatId;
    private String support64Url;
    private int isWakeUpThe;
    private int userPaymentMode;
    private int freeexPerience;
    private String callUsUrl;
    private int trialAddress;

    public String getServerWechat() {
        return serverWechat;
    }

    public void setServerWechat(String serverWechat) {
        this.serverWechat = serverWechat;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getServerQQ() {
        return serverQQ;
    }

    public void setServerQQ(String serverQQ) {
        this.serverQQ = serverQQ;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getRechargeTopText() {
        return rechargeTopText;
    }

    public void setRechargeTopText(String rechargeTopText) {
        this.rechargeTopText = rechargeTopText;
    }

    public String getFirstChargePrice() {
        return firstChargePrice;
    }

    public void setFirstChargePrice(String firstChargePrice) {
        this.firstChargePrice = firstChargePrice;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getFaq_heixia() {
        return faq_heixia;
    }

    public void setFaq_heixia(String faq_heixia) {
        this.faq_heixia = faq_heixia;
    }

    public int getOpengiftcode() {
        return opengiftcode;
    }

    public void setOpengiftcode(int opengiftcode) {
        this.opengiftcode = opengiftcode;
    }

    public int getOnlyFakeCall() {
        return onlyFakeCall;
    }

    public void setOnlyFakeCall(int onlyFakeCall) {
        this.onlyFakeCall = onlyFakeCall;
    }

    public String getPointout() {
        return pointout;
    }

    public void setPointout(String pointout) {
        this.pointout = pointout;
    }

    public String getAppstartip() {
        return appstartip;
    }

    public void setAppstartip(String appstartip) {
        this.appstartip = appstartip;
    }

    public String getAlert64bit() {
        return Alert64bit;
    }

    public void setAlert64bit(String alert64bit) {
        Alert64bit = alert64bit;
    }

    public String getSndecimal() {
        return sndecimal;
    }

    public void setSndecimal(String sndecimal) {
        this.sndecimal = sndecimal;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getConnectwechat() {
        return connectwechat;
    }

    public void setConnectwechat(String connectwechat) {
        this.connectwechat = connectwechat;
    }

    public String getZhifubao() {
        return zhifubao;
    }

    public void setZhifubao(String zhifubao) {
        this.zhifubao = zhifubao;
    }

    public int getShowcontactus() {
        return showcontactus;
    }

    public void setShowcontactus(int showcontactus) {
        this.showcontactus = showcontactus;
    }

    public String getUserAppShareMessage() {
        return UserAppShareMessage;
    }

    public void setUserAppShareMessage(String userAppShareMessage) {
        UserAppShareMessage = userAppShareMessage;
    }

    public String getUserAppSharePage() {
        return UserAppSharePage;
    }

    public void setUserAppSharePage(String userAppSharePage) {
        UserAppSharePage = userAppSharePage;
    }

    public String getTopbanner() {
        return Topbanner;
    }

    public void setTopbanner(String topbanner) {
        Topbanner = topbanner;
    }

    public String getAboutlink() {
        return Aboutlink;
    }

    public void setAboutlink(String aboutlink) {
        Aboutlink = aboutlink;
    }

    public String getMssptype() {
        return mssptype;
    }

    public void setMssptype(String mssptype) {
        this.mssptype = mssptype;
    }

    /**
     * Read on each DnsResolver lookup for the API host. A null or empty value means the built-in
     * fallback list is used.
     */
    public String getIps() {
        return ips;
    }

    public void setIps(String ips) {
        this.ips = ips;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getSupport64Url() {
        return support64Url;
    }

    public void setSupport64Url(String support64Url) {
        this.support64Url = support64Url;
    }

    public int getIsWakeUpThe() {
        return isWakeUpThe;
    }

    public void setIsWakeUpThe(int isWakeUpThe) {
        this.isWakeUpThe = isWakeUpThe;
    }

    public int getUserPaymentMode() {
        return userPaymentMode;
    }

    public void setUserPaymentMode(int userPaymentMode) {
        this.userPaymentMode = userPaymentMode;
    }

    public int getFreeexPerience() {
        return freeexPerience;
    }

    public void setFreeexPerience(int freeexPerience) {
        this.freeexPerience = freeexPerience;
    }

    public String getCallUsUrl() {
        return callUsUrl;
    }

    public void setCallUsUrl(String callUsUrl) {
        this.callUsUrl = callUsUrl;
    }

    public void setTrialAddress(int trialAddress) {
        this.trialAddress = trialAddress;
    }

    public int getTrialAddress() {
        return trialAddress;
    }
}
