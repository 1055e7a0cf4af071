package com.zaldemex.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldemex.baselib.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Named SharedPreferences files, one cached wrapper per name. Writes are applied asynchronously.
 */
public class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = BaseApp.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(String spName) {
        SPUtils spUtils = INSTANCES.get(spName);
        if (spUtils == null) {
            spUtils = new SPUtils(spName);
            INSTANCES.put(spName, spUtils);
        }
        return spUtils;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * @return the stored value, or "" when the key is absent
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
