/*
 * Holds the app and device values that ApiClient.buildRequestBody copies into each request's
 * query, such as VersionCode as vc and OAID as oaid. UUID, SDKVersion and UserAgent are not among
 * the values it copies.
 */
package com.tordabex.bean;

import com.tordabex.account.net.ApiException;

/**
 * APP数据信息
 */

public class AppDataInfoBean extends ApiException {
    public String UUID;

    /**
     * 版本号
     */
    public long VersionCode;
    public int SDKVersion;
    /**
     * 版本名称
     */
    public String AppVersionName;
    /**
     * 包名
     */
    public String AppPackageName;
    /**
     * 渠道名称
     */
    public String ChannelName;
    public String Surprise;
    /**
     * 应用名称
     */
    public String AppName;
    /**
     * 网络类型
     */
    public int APNType;
    /***
     * useragent
     */
    public String UserAgent;
    public String SDKIncremental;
    public String IMEI;
    public String OAID;
    public String MacAddress;
    public String SystemModel;
    public String AndroidId;
}
