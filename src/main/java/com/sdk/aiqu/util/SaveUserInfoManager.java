/*
 * Stores key/value strings in a private SharedPreferences file named "data", passing every key and
 * value through Encrypt.encode and Encrypt.decode. getInstance returns one shared instance, but it
 * re-runs initSharedPreferences on every call. That method uses reflection to point the context's
 * preferences directory at files/TUUData/data, and copies an older data.xml over from external
 * cache. It then opens the preferences and resets the directory to the one the context had.
 * The preferences and editor are static, so all callers share the handles set by the latest
 * getInstance.
 */
package com.sdk.aiqu.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 用于保存用户信息
 */
public class SaveUserInfoManager {
    private SaveUserInfoManager() {
    }

    private static SharedPreferences mySharedPreferences;
    private static SharedPreferences.Editor editor = null;

    private static SaveUserInfoManager saveUserInfoUtil;

    /**
     * The instance is created only once, but initialisation repeats each time, so the static
     * handles are rebound to the context passed most recently.
     */
    public static SaveUserInfoManager getInstance(Context context) {
        if (saveUserInfoUtil == null) {
            saveUserInfoUtil = new SaveUserInfoManager();
        }
        initSharedPreferences(context);
        return saveUserInfoUtil;
    }

    private static void initSharedPreferences(Context context) {
        try {

            // mBase is read through ContextWrapper, so the context must be a ContextWrapper. If
            // either field is missing, the exception is only printed and the previous handles stay
            // as they are; on the first call the standard preferences file is opened instead.
            Field baseField = ContextWrapper.class.getDeclaredField("mBase");
            baseField.setAccessible(true);
            Object baseContext = baseField.get(context);
            Field preferencesDirField = baseContext.getClass().getDeclaredField("mPreferencesDir");
            preferencesDirField.setAccessible(true);
            File file = new File(context.getFilesDir().getPath() + File.separator + "TUUData" + File.separator
                    + "data");
            // The directory is created before the migration because the copy writes data.xml into
            // it.
            if (!file.exists()) {
                file.mkdirs();
            }
            moveLegacyPreferences(context, file);
            // The override is in place only while getSharedPreferences runs. It is then reset so
            // other preference files in the app resolve to the standard shared_prefs directory.
            Object preferencesDir = preferencesDirField.get(baseContext);
            preferencesDirField.set(baseContext, file);
            mySharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            editor = mySharedPreferences.edit();
            preferencesDirField.set(baseContext, preferencesDir);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (mySharedPreferences == null) { // the directory could not be pointed elsewhere: the standard file
            mySharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            editor = mySharedPreferences.edit();
        }
    }

    /**
     * Copies only when the legacy file exists and no internal data.xml exists, so an internal file
     * is never overwritten. The legacy file is deleted only after a full copy.
     */
    private static void moveLegacyPreferences(Context context, File dir) {
        File externalCache = context.getExternalCacheDir();
        if (externalCache == null) {
            return;
        }
        File legacy = new File(externalCache.getPath() + File.separator + "TUUData" + File.separator + "data",
                "data.xml");
        File target = new File(dir, "data.xml");
        if (!legacy.exists() || target.exists()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(legacy);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(out);
            out = null;
            target.delete();
            return;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        legacy.delete();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get string
     */
    public String get(String key) {
        // Stored keys are encoded, so lookups must encode too. A missing key and an empty stored
        // value both return "" without decoding.
        String _key = Encrypt.encode(key);
        String value = mySharedPreferences.getString(_key, "");
        if (value.equals("")) {
            return "";
        }
        return Encrypt.decode(value);
    }

    public Map getAll() {
        Map map_response = mySharedPreferences.getAll();
        Map map_result = new HashMap();
        if (null != map_response && map_response.size() > 0){
            Set set = map_response.keySet();
            Iterator iterator = set.iterator();
            String key = "";
            String value = "";
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                // Every stored value is cast to String, so a non-string entry would throw
                // ClassCastException. A null or empty store gives an empty map.
                value = (String) map_response.get(key);
                key = Encrypt.decode(key);
                value = Encrypt.decode(value);
                map_result.put(key, value);
            }
        }
        return map_result;
    }

    /**
     * remove item value
     */
    public void remove(String key) {
        String _key = Encrypt.encode(key);
        editor.remove(_key).commit();
    }

    /**
     * save key value
     */
    public void save(String key, String value) {
        String _key = Encrypt.encode(key);
        // Both commits run synchronously, so the old entry is gone from disk before the new
        // encoded value is written.
        editor.remove(_key).commit();
        _key = Encrypt.encode(key);
        editor.putString(_key, Encrypt.encode(value)).commit();
    }
}
