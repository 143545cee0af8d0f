/*
 * Facade over io.virtualapp.base.AppConfig for the token, user and config, so callers here reach
 * that shared store through one class. The notice, banner and menu lists sit in static fields and
 * are lost when the process ends.
 */
package com.tordabex.account;

import com.tordabex.bean.BannerBean;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.NoticeBean;
import com.tordabex.bean.PersonBean;

import io.virtualapp.base.AppConfig;
import io.virtualapp.bean.TokenBean;
import io.virtualapp.bean.UserBean;

import java.util.List;

/**
 * The one login of both halves: token, user and config live in io.virtualapp.base.AppConfig's store;
 * notices, banners and menus are kept for this run.
 */
public class UserManager {

    /**
     * Each field holds the last list handed to its setter, or null until one is. The list object
     * itself is kept, so later changes to it by the caller show here.
     */
    private static List<NoticeBean> notices;
    private static List<BannerBean> banners;
    private static List<PersonBean> appMenus;

    public static void saveToken(TokenBean token) {
        AppConfig.saveToken(token);
    }

    public static TokenBean getToken() {
        return AppConfig.getToken();
    }

    public static void setUserInfo(UserBean user) {
        AppConfig.saveUser(user);
    }

    public static UserBean getUser() {
        return AppConfig.getUser();
    }

    public static void setConfig(ConfigBean config) {
        AppConfig.saveConfig(config);
    }

    public static ConfigBean getConfig() {
        return AppConfig.getConfig();
    }

    public static void setNotices(List<NoticeBean> list) {
        notices = list;
    }

    public static void setBanners(List<BannerBean> list) {
        banners = list;
    }

    public static void setAppMenus(List<PersonBean> list) {
        appMenus = list;
    }

    /**
     * The measured delay to a server address in ms; nothing in this app measures one, so -1 (none).
     */
    public static long getDelay(String ip) {
        // Returns -1 for every ip, null included.
        return -1;
    }
}
