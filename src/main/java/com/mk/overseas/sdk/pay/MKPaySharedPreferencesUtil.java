/*
 * Stores and reads simple values in the private SharedPreferences file "share_date". The typed put
 * or get is chosen from the runtime class of the value or default passed in. Only String, Integer,
 * Boolean, Float and Long are handled, and writes use commit, which completes the write before
 * returning.
 */
package com.mk.overseas.sdk.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences使用类
 *
 */

public class MKPaySharedPreferencesUtil {
    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "share_date";

    /**
     * 存储
     */
    public static void setParam(Context context, String key, Object object) {

        // A null object throws NullPointerException here. A type outside the five handled ones,
        // such as Double, matches no branch, so the commit below writes nothing for that key.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        editor.commit();
    }


    /**
     * 获取保存的数据
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default's type picks the getter, so it must match the stored type. setParam(ctx,
        // "n", 5) saves an int and getParam(ctx, "n", 0) returns 5, but getParam(ctx, "n", 0L)
        // calls getLong on an int and SharedPreferences throws ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }

        // Reached only for an unsupported default type; the stored value is never read.
        return null;
    }

    /**
     * 清除指定 key 的数据
     *
     * @param context
     * @param key
     */
    public static void removeParam(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty key returns before anything is removed or committed.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        editor.remove(key);
        editor.commit();
    }
}
