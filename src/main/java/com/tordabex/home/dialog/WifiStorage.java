/*
 * Keeps a list of Wi-Fi records in the private file "wifiList" as a JSON array string under
 * "wifi_str", each record an object with BSSID, MAC, SSID and Date strings. saveWifiList replaces
 * the stored list with the one given, and loadWifiList parses it back into new WifiBean objects in
 * the same order.
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.bean.WifiBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiStorage {
    //获取WiFi列表
    public static List<WifiBean> loadWifiList(Context context) {
        List<WifiBean> wifiBeanList = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("wifiList", Context.MODE_PRIVATE);
        String wifiStr = sharedPreferences.getString("wifi_str", "");
        if (wifiStr != null) {
            try {
                // With no saved list the default is not a valid JSON array, so parsing throws and
                // an empty list is returned; a record missing any of the four keys stops the loop,
                // keeping only those read before it.
                JSONArray jsonArray = new JSONArray(wifiStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String BSSID = jsonObject.getString("BSSID");
                    String MAC = jsonObject.getString("MAC");
                    String SSID = jsonObject.getString("SSID");
                    String Date = jsonObject.getString("Date");
                    WifiBean wifiBean = new WifiBean(BSSID, MAC, SSID, Date);
                    wifiBeanList.add(wifiBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wifiBeanList;
    }
    //保存一个WiFi列表
    public static void saveWifiList(Context context, List<WifiBean> wifiBeanList){
        SharedPreferences sharedPreferences = context.getSharedPreferences("wifiList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JSONArray jsonArray = new JSONArray();
        // A record whose fields fail to go in is skipped, since the array put comes last inside
        // the try.
        for(int i = 0; i < wifiBeanList.size(); i++){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("BSSID",wifiBeanList.get(i).getBSSID());
                jsonObject.put("MAC",wifiBeanList.get(i).getMAC());
                jsonObject.put("SSID",wifiBeanList.get(i).getSSID());
                jsonObject.put("Date",wifiBeanList.get(i).getDate());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole list replaces what was stored before, and apply writes it in the background.
        editor.putString("wifi_str",jsonArray.toString());
        editor.apply();
    }

}
