/*
 * Reads and writes single typed values in Android SharedPreferences files: a file named by the
 * caller, the fixed files "document_config" and "other_config", and the app's default preferences.
 * Every getter picks the typed getter from the simple class name of the default value and returns
 * the result boxed as Object. Every putter picks the typed editor call the same way from the value
 * and saves with apply. Only Integer, Boolean, String, Float and Long are handled, so a stored
 * value must be read back with a default of the same type.
 */
package com.melnoro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * @Description ：SharedPreference Util
 */
public class SharedPreferenceUtil {

    /**
     * Returns null, not the default, when the context or default is null or when the default's
     * type is not one of the five handled; for example, a Double default of 1.5 yields null. If
     * the key holds a value of another type than the default, the typed SharedPreferences getter
     * throws ClassCastException.
     */
    public static Object getPreference (Context context, String fileName, String key, Object defaultValue) {
        if (context == null || defaultValue == null) return null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String data = defaultValue.getClass().getSimpleName();
        // The dispatch uses getSimpleName, so only the boxed java.lang types match; a primitive
        // argument is autoboxed before it gets here.
        if ("Integer".equals(data)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(data)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(data)) {
            // The default is already a String here, so String.valueOf just returns it.
            return sharedPreferences.getString(key, String.valueOf(defaultValue));
        } else if ("Float".equals(data)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(data)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

    /**
     * Lets a caller tell an entry actually stored in "document_config" from a default returned by
     * getDocumentConfig; the caller cannot tell the two apart from the returned value.
     */
    public static boolean containsDocumentConfigKey(Context context, String key) {
        if (context == null) return false;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("document_config", Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * Same lookup as getPreference, with the file name fixed to "document_config";
     * putDocumentConfig writes to the same file.
     */
    public static Object getDocumentConfig (Context context, String key, Object defaultValue) {
        if (context == null || defaultValue == null) return null;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("document_config", Context.MODE_PRIVATE);
        String data = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(data)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(data)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(data)) {
            return sharedPreferences.getString(key, String.valueOf(defaultValue));
        } else if ("Float".equals(data)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(data)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getPreference against "other_config", paired with putOtherConfig.
     */
    public static Object getOtherConfig (Context context, String key, Object defaultValue) {
        if (context == null || defaultValue == null) return null;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("other_config", Context.MODE_PRIVATE);
        String data = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(data)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(data)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(data)) {
            return sharedPreferences.getString(key, String.valueOf(defaultValue));
        } else if ("Float".equals(data)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(data)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

    /**
     * Reads the file returned by PreferenceManager.getDefaultSharedPreferences for this context
     * rather than a named file.
     */
    public static Object getDefaultPreference (Context context, String key, Object defaultValue) {
        if (context == null || defaultValue == null) return null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String data = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(data)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(data)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(data)) {
            return sharedPreferences.getString(key, String.valueOf(defaultValue));
        } else if ("Float".equals(data)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(data)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

    /**
     * A null context or value returns before anything is opened. An unhandled type such as Double
     * still opens an editor, but applies it with no change.
     */
    public static void putPreference (Context context, String fileName, String key, Object value) {
        if (context == null || value == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String data = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("Integer".equals(data)) {
            // Each cast matches the class name just tested, so it cannot fail for these final
            // wrapper classes.
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(data)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(data)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(data)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(data)) {
            editor.putLong(key, (Long) value);
        }
        // apply updates the in-memory map at once and writes the file in the background without
        // reporting failure, so a following get already sees the new value.
        editor.apply();
    }

    /**
     * Mirror of putPreference for "document_config". A value stored as Integer must later be read
     * with an Integer default, since a Long default would make getLong fail on it.
     */
    public static void putDocumentConfig (Context context, String key, Object value) {
        if (context == null || value == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("document_config", Context.MODE_PRIVATE);
        String data = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("Integer".equals(data)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(data)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(data)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(data)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(data)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    /**
     * Mirror of putPreference for "other_config", read back through getOtherConfig.
     */
    public static void putOtherConfig (Context context, String key, Object value) {
        if (context == null || value == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("other_config", Context.MODE_PRIVATE);
        String data = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("Integer".equals(data)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(data)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(data)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(data)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(data)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    /**
     * Writes to the same default file that getDefaultPreference reads.
     */
    public static void putDefaultPreference (Context context, String key, Object value) {
        if (context == null || value == null) return;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String data = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("Integer".equals(data)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(data)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(data)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(data)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(data)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }
}
