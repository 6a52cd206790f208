/*
 * Stores and reads single values in the private SharedPreferences file "share_date", choosing the
 * typed put or get call from the runtime class of the value passed in. setParam writes String,
 * Integer, Boolean, Float or Long values and commits synchronously. getParam runs the same type
 * switch on its default argument, so the default decides which typed getter runs and what comes
 * back for a missing key. removeParam deletes one key.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * sp的封装
 */
public class MKSharedPreferencesUtil {
    private static final String FILE_NAME = "share_date";

    /**
     * 保存数据的方法，拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     */
    public static void setParam(Context context, String key, Object object) {
        // Matching on the simple class name means any other type, such as Double, falls through
        // every branch and commit() writes nothing new; a null object throws NullPointerException
        // here.
        String type = object.getClass().getSimpleName();//获取数据的类型
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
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
        // commit() writes to disk on the calling thread and returns a success flag that this
        // method ignores.
        editor.commit();

    }

    /**
     * 获取保存的数据
     *
     * @param object  用于先要返回的数据类型
     */
    public static Object getParam(Context context, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context
                .MODE_PRIVATE);
        if ("String".equals(type)) {
            // The key must have been saved with the same type, e.g. a key saved as Integer 5 but
            // read with default "0" makes getString throw ClassCastException.
            return sharedPreferences.getString(key, (String) object);
        } else if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) object);
        }
        // Reached only when the default is of an unsupported type, so callers must handle null.
        return null;
    }

    /**
     * 移除某个保存的key-value
     */
    public static void removeParam(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty key returns before anything is removed or committed, leaving the file
        // unchanged.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        editor.remove(key);
        editor.commit();
    }
}
