/*
 * Keeps a list of contacts in the private preferences file "contactBeanList" as one JSON array
 * string under "contact_str", each contact an object with name, phonenumber and type. saveContacts
 * writes the whole list, replacing what was stored, and loadContacts parses it back into new
 * ContactBean objects in the same order. createDefaultContacts builds a fixed starter list and
 * saves it through saveContacts before returning it, so a later loadContacts returns those
 * entries.
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactStorage {
    //生成默认联系人列表并保存
    public static List<ContactBean> createDefaultContacts(Context context) {
            // Ten fixed contacts; saving them below overwrites any list already stored, and the
            // list returned is the same one that was saved.
            List<ContactBean> contactBeanList = new ArrayList<>();
            contactBeanList.add(new ContactBean("颜回", "1981234567891", "手机"));
            contactBeanList.add(new ContactBean("闵子骞", "1981234567892", "手机"));
            contactBeanList.add(new ContactBean("冉伯牛", "1981234567893" ,"手机"));
            contactBeanList.add(new ContactBean("仲弓","1981234567894", "手机"));
            contactBeanList.add(new ContactBean("冉有","1981234567895" ,"手机"));
            contactBeanList.add(new ContactBean("子贡","1991234567899", "手机"));
            contactBeanList.add(new ContactBean("季路","1981234567896", "手机"));
            contactBeanList.add(new ContactBean("子我 ","1981234567897", "手机"));
            contactBeanList.add(new ContactBean("子游","1991234567897", "手机"));
            contactBeanList.add(new ContactBean("卜商","1991234567898", "手机"));
            saveContacts(context, contactBeanList);//保存这些默认联系人
        return contactBeanList;
    }
    //保存联系人列表
    public static void saveContacts(Context context, List<ContactBean> contactBeanList){
        SharedPreferences sharedPreferences = context.getSharedPreferences("contactBeanList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JSONArray jsonArray = new JSONArray();
        // The jsonArray.put comes after the three field puts inside the try, so a contact whose
        // fields fail to go in is left out rather than stored half-filled.
        for(int i = 0; i < contactBeanList.size(); i++){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name",contactBeanList.get(i).getName());
                jsonObject.put("phonenumber",contactBeanList.get(i).getPhonenumber());
                jsonObject.put("type",contactBeanList.get(i).getType());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        editor.putString("contact_str",jsonArray.toString());
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a loadContacts straight after already sees the new list.
        editor.apply();
    }
    //获取联系人列表单独操作
    public static List<ContactBean> loadContacts(Context context){
        List<ContactBean> contactBeanList = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("contactBeanList", Context.MODE_PRIVATE);
        String contactStr = sharedPreferences.getString("contact_str","");
        if (contactStr != null){
            try {
                // If no list was saved yet, the default is not a valid JSON array, parsing throws
                // and an empty list is returned; an entry missing any of the three keys ends the
                // loop, keeping only the contacts read before it.
                JSONArray jsonArray = new JSONArray(contactStr);
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String phonenumber = jsonObject.getString("phonenumber");
                    String type = jsonObject.getString("type");
                    ContactBean contactBean = new ContactBean(name, phonenumber, type);
                    contactBeanList.add(contactBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contactBeanList;
    }
}
