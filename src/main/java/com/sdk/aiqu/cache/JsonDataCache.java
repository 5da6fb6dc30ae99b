package com.sdk.aiqu.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/** JSON arrays kept by key across starts (e.g. the vouchers last shown), in the app's preferences. */
public class JsonDataCache {
    private static JsonDataCache instance;
    private final SharedPreferences preferences;

    private JsonDataCache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("aiqu_json_cache", Context.MODE_PRIVATE);
    }

    public static synchronized JsonDataCache getInstance(Context context) {
        if (instance == null) {
            instance = new JsonDataCache(context);
        }
        return instance;
    }

    /** The array kept under that key, or null. */
    public JSONArray get(String key) {
        String json = preferences.getString(key, null);
        try {
            return json == null ? null : new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public void put(String key, JSONArray array) {
        preferences.edit().putString(key, array.toString()).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
