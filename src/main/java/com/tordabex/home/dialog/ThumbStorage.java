/*
 * Keeps the package names the user has liked, as a JSON array of objects with an "app_package" key
 * stored under "thumb_str" in the private file "thumbList". saveThumbPackages replaces the whole
 * stored list, loadThumbPackages reads it back in order, and isThumbed does a linear search over a
 * fresh load.
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThumbStorage {
    //获取已点赞的包名列表
    public static List<String> loadThumbPackages(Context context) {
        List<String> thumbList = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("thumbList", Context.MODE_PRIVATE);
        String thumbStr = sharedPreferences.getString("thumb_str", "");
        if (thumbStr != null) {
            try {
                // When no list was saved yet, the default fails to parse and an empty list comes
                // back; an entry without app_package stops the loop, keeping the names read before
                // it.
                JSONArray jsonArray = new JSONArray(thumbStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String thumbPackage = jsonObject.getString("app_package");
                    thumbList.add(thumbPackage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return thumbList;
    }
    //保存已点赞的包名列表
    public static void saveThumbPackages(Context context, List<String> thumbList){
        SharedPreferences sharedPreferences = context.getSharedPreferences("thumbList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JSONArray jsonArray = new JSONArray();
        // Duplicates are stored as given; nothing here removes them.
        for(int i = 0; i < thumbList.size(); i++){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("app_package",thumbList.get(i));
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The array overwrites the previous one, so callers add or remove a name by loading,
        // editing and saving the full list.
        editor.putString("thumb_str",jsonArray.toString());
        editor.apply();
    }

    //判断一个应用是否被点赞了
    public static boolean isThumbed(Context context, String appPackage){
        // Reads and parses the stored list on every call. appPackage must be non-null, and
        // matching is exact string equality.
        List<String> thumbList = loadThumbPackages(context);//得到已经点赞的包名
        for (int i = 0; i < thumbList.size(); i++){
            if (appPackage.equals(thumbList.get(i))){
                return true;
            }
        }
        return false;
    }

}
