/*
 * Stores settings as one JSON object string under "clerapp_setting" in the default preferences of
 * VirtualCore's context; every change rewrites the whole object.
 */
package com.tordabex.home.dialog;

import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;

import com.lody.virtual.client.core.VirtualCore;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingStorage {
    //保存设置
    public static void saveSettings(JSONObject settingObj) {
        PreferenceManager.getDefaultSharedPreferences(VirtualCore.get().getContext()).edit()
                .putString("clerapp_setting",settingObj.toString()).apply();
    }

    public static JSONObject loadSettings() {
        String string = PreferenceManager.getDefaultSharedPreferences(VirtualCore.get().getContext()).
                getString("clerapp_setting", "");
        try {
            // With nothing stored an empty object is returned; a stored string that fails to parse
            // gives null.
            return !TextUtils.isEmpty(string) ? new JSONObject(string) : new JSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    //移除设置
    public static void removeSetting(String key) {
        String string = PreferenceManager.getDefaultSharedPreferences(VirtualCore.get().getContext()).
                getString("clerapp_setting", "");
        try {
            // With nothing stored the parse throws, so nothing is removed or saved.
            JSONObject jsonObject = new JSONObject(string);
            jsonObject.remove(key);
            saveSettings(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
