/*
 * Wraps one private SharedPreferences file per name. Strings are stored directly. A Serializable
 * object is written with Java serialization and its bytes are saved as single-line Base64 text,
 * and getObject reverses those steps. Writes go through apply, so they reach disk later but later
 * reads see them at once.
 */
package io.virtualapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tordabex.AssistantApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A named preferences store of the app; objects are kept as serialized, Base64 text.
 */
public class PreferencesHelper {

    private final SharedPreferences preferences;

    private PreferencesHelper(String name) {
        preferences = AssistantApp.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper, but the platform returns the same preferences object for the
     * same name, so wrappers made with one name share their data.
     */
    public static PreferencesHelper getInstance(String name) {
        return new PreferencesHelper(name);
    }

    public String getString(String key) {
        // An absent key reads as the empty string, which getObject treats as nothing stored.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putObject(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line, and getObject must decode it with the same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // On failure nothing is written, and any earlier value under the key is left as it
            // was.
            e.printStackTrace();
        }
    }

    /**
     * The object stored under key, or null when there is none or it cannot be read back.
     */
    public Object getObject(String key) {
        String text = getString(key);
        if (text.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
