package com.tordabex.account.net;

/**
 * 地址配置
 */

public class ServerAddresses {
    /**
     * 备用ip
     */
    public static final String[] fallbackIps = new String[]{
            "203.0.113.10", "203.0.113.11", "203.0.113.12",
    };

    /**
     * 根接口
     */
    static final String BASE_URL = "https://sdk.appserver.example/";

    /***
     * 用户信息
     */
    final static String USER_INFO = BASE_URL + "locating/User/Info";

    /***
     * 获取配置
     */
    final static String CONFIG_INFO = BASE_URL + "locating/Config/ConfigInfo";
    /**
     * 公告列表
     */
    final static String ANNOUNCE_INFO = BASE_URL + "locating/config/GetAnnouncementList";
    /**
     * 广告
     */
    final static String BANNERS_INFO = BASE_URL + "locating/config/AdBanners";

    /**
     * 菜单
     */
    final static String APP_MENUS = BASE_URL + "locating/config/appmenus";
}
