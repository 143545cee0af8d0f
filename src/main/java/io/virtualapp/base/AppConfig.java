package io.virtualapp.base;

import android.text.TextUtils;

import com.tordabex.bean.ConfigBean;

import io.virtualapp.bean.TokenBean;
import io.virtualapp.bean.UserBean;
import io.virtualapp.utils.PreferencesHelper;

import java.util.Random;

/**
 * All values are kept in the single preferences store named SETTING, which each accessor looks up
 * again through PreferencesHelper.getInstance.
 */
public class AppConfig {

    private static final String SETTING = "SETTING";

    /**
     * 获取唯一ID
     */
    public static String getImei() {
        // The identifier is created once and saved, so later calls return the same value until the
        // store is cleared.
        String imei = PreferencesHelper.getInstance(SETTING).getString(Information.IMEI);
        if (TextUtils.isEmpty(imei)) {
            // Current millis followed by an unpadded random suffix of 1 to 4 digits, so its length
            // varies; for example 1234567890123 and 42 give "123456789012342".
            imei = String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt(10000));
            PreferencesHelper.getInstance(SETTING).putString(Information.IMEI, imei);
        }
        return imei;
    }

    /**
     * 获取唯一ID(不创建)
     */
    public static String getRealImei() {
        // Unlike getImei, this never creates or saves a value and returns "" when none is stored.
        return PreferencesHelper.getInstance(SETTING).getString(Information.IMEI, "");
    }

    /**
     * 设置认证
     */
    public static void saveToken(TokenBean data) {
        PreferencesHelper.getInstance(SETTING).putObject(Information.TOKEN_DATA, data);
    }

    /**
     * 获取认证
     */
    public static TokenBean getToken() {
        // The cast assumes only a TokenBean was saved under TOKEN_DATA; a null result passes the
        // cast as null.
        return (TokenBean) PreferencesHelper.getInstance(SETTING).getObject(Information.TOKEN_DATA);
    }

    /**
     * 设置用户信息
     */
    public static void saveUser(UserBean data) {
        PreferencesHelper.getInstance(SETTING).putObject(Information.USER_DATA, data);
    }

    /**
     * 获取用户信息
     */
    public static UserBean getUser() {
        return (UserBean) PreferencesHelper.getInstance(SETTING).getObject(Information.USER_DATA);
    }

    /**
     * 设置用户配置
     */
    public static void saveConfig(ConfigBean data) {
        PreferencesHelper.getInstance(SETTING).putObject(Information.CONFIG, data);
    }

    /**
     * 获取用户配置
     */
    public static ConfigBean getConfig() {
        return (ConfigBean) PreferencesHelper.getInstance(SETTING).getObject(Information.CONFIG);
    }


    /**
     * Key strings for the SETTING store. Data is found by the string value, so changing a string
     * loses access to values already saved under it.
     */
    private final static class Information {

        /**
         * 读取或生成的唯一标识，保持一致性
         */
        private static final String IMEI = "IMEI";

        /**
         * 本地存储认证的信息
         */
        private static final String TOKEN_DATA = "TOKEN_DATA";

        /**
         * 本地存储的用户信息
         */
        private static final String USER_DATA = "USER_DATA";

        /**
         * 本地存储的配置信息
         */
        private static final String CONFIG = "CONFIG";

        private static final String LAST_UPDATE = "LAST_UPDATE";

        private static final String MODULE_CK = "MODULE_CK";

        private static final String FRIEND_LIST = "FRIEND_LIST";

        private static final String ADS_BEAN = "ADS_BEAN";

        private static final String COUNT_DOWN = "COUNT_DOWN";

        /**
         * 本地存储的版本更新配置
         */
        private static final String UPDATE = "UPDATE";

        /**
         * 本地存储的新版本配置
         */
        private static final String NEW_VERSION = "NEW_VERSION";

        private static final String LIVE = "LIVE";

        /**
         * 本地存储的问题反馈列表
         */
        private static final String PROBLEM = "PROBLEM";

        private static final String CLEAR_GAME = "CLEAR_GAME";

        private static final String LOCATION = "LOCATION";

        /**
         * The stored key is "CITY", not the constant's name. Renaming the constant is harmless,
         * but changing the string is not.
         */
        private static final String ADDRESS = "CITY";

        private static final String ADDRESS_CK = "CITY_NEW_CK";

        /**
         * 本地存储是否打开Wi-Fi开关
         */
        private static final String USE_WIFI = "USE_WIFI";

        private static final String USER_TYPE = "USER_TYPE";

        private static final String USER_BEHAVIOR = "USER_BEHAVIOR";

        private static final String E_MAGIC_TIP = "E_MAGIC_TIP";

        private static final String MODULE_DATA = "MODULE_DATA";

        private static final String TASK_TOKEN_DATA = "TASK_TOKEN_DATA";

        private static final String TASK_USER_DATA = "TASK_USER_DATA";

        private static final String DEVICE_DATA = "DEVICE_DATA";

        private static final String GAME_WIFI = "GAME_WIFI";

        private static final String JARRING = "JARRING";

        private static final String SOUND = "SOUND";

        private static final String MAGIC_TIP = "MAGIC_TIP";

        private static final String NUMBER = "NUMBER";

        private static final String SIGN_IN = "SIGN_IN";

        private static final String POINT_BEAN = "POINT_BEAN";

        private static final String IS_HAS_TIP = "IS_HAS_TIP";

        private static final String SEND_TIP = "SEND_TIP";

        private static final String BACKGROUND_MUSIC = "BACKGROUND_MUSIC";

        private static final String USER_COIN_DATA = "USER_COIN_DATA";

        private static final String SYS_LIST = "SYS_LIST";

        private static final String SHARE = "SHARE";

        private static final String NEW_MESSAGE = "NEW_MESSAGE";
        private static final String REPORT_STATUS = "REPORT_STATUS";
    }
}
