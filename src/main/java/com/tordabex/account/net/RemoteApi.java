/*
 * Fetches user info, config, announcements, ad banners and app menus. Each fetcher posts to its
 * ServerAddresses endpoint through ApiClient, and when the decoded result has non-empty data, it
 * parses that data and stores it in UserManager. Every onError body is empty, so a failed fetch
 * leaves the stored value as it was. User info, banners and menus go through postWithToken, so
 * they are not sent at all until a token is stored.
 */
package com.tordabex.account.net;

import com.tordabex.bean.BannerBean;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.NoticeBean;
import com.tordabex.bean.PersonBean;
import com.tordabex.account.UserManager;
import com.tordabex.utils.StringUtils;
import com.alibaba.fastjson.JSON;

import io.virtualapp.bean.UserBean;

import java.util.HashMap;

/**
 * 远程接口
 */

public class RemoteApi {

    /**
     * 用户信息
     */
    public static void getUserInfo() {
        // Sends an empty data string, and the data returned is one JSON object parsed as UserBean.
        ApiClient.postWithToken(ServerAddresses.USER_INFO, "", new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onSuccess(final ApiException aResult) {
                if (StringUtils.isNotEmpty(aResult.getData())){
                    UserManager.setUserInfo(JSON.parseObject(aResult.getData(),UserBean.class));
                }
            }

            @Override
            public void onError(int aCode, String aMessage) {

            }
        }));
    }

    /**
     * 获取配置信息
     */
    public static void getConfig() {
        // Needs no token. The stored ConfigBean supplies the ips list that DnsResolver adds for
        // the API host.
        ApiClient.post(ServerAddresses.CONFIG_INFO, "", new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onSuccess(final ApiException aResult) {
                if (StringUtils.isNotEmpty(aResult.getData())){
                    UserManager.setConfig(JSON.parseObject(aResult.getData(),ConfigBean.class));
                }
            }

            @Override
            public void onError(int aCode, String aMessage) {

            }
        }));
    }

    public static void getAnnouncements() {
        ApiClient.post(ServerAddresses.ANNOUNCE_INFO, "", new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onSuccess(final ApiException aResult) {
                if (StringUtils.isNotEmpty(aResult.getData())) {
                    // The data here is a JSON array, parsed into a list of NoticeBean.
                    UserManager.setNotices(JSON.parseArray(aResult.getData(), NoticeBean.class));
                }
            }

            @Override
            public void onError(int aCode, String aMessage) {

            }
        }));
    }

    public static void getAdBanners() {
        // Sends "{}", the JSON form of an empty map, as data, unlike the empty string that the
        // first two fetchers send.
        ApiClient.postWithToken(ServerAddresses.BANNERS_INFO, JSON.toJSONString(new HashMap<>()), new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onSuccess(final ApiException aResult) {
                if (StringUtils.isNotEmpty(aResult.getData())) {
                    UserManager.setBanners(JSON.parseArray(aResult.getData(), BannerBean.class));
                }
            }

            @Override
            public void onError(int aCode, String aMessage) {

            }
        }));
    }

    /**
     * 获取菜单
     */
    public static void getAppMenus() {
        ApiClient.postWithToken(ServerAddresses.APP_MENUS, JSON.toJSONString(new HashMap<>()), new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onSuccess(final ApiException aResult) {
                if (StringUtils.isNotEmpty(aResult.getData())) {
                    // Menu entries arrive as a JSON array, parsed into PersonBean items.
                    UserManager.setAppMenus(JSON.parseArray(aResult.getData(), PersonBean.class));
                }
            }

            @Override
            public void onError(int aCode, String aMessage) {

            }
        }));
    }
}
