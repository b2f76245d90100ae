/*
 * Reads and writes key-value pairs in a private SharedPreferences file chosen by name. getInstance
 * stores the name in a static field and returns a shared helper held by a SoftReference. Every
 * read or write then resolves the file from that field, so the name given on the most recent
 * getInstance call applies to all helpers. The generic put, remove and clear save asynchronously
 * through SharedPreferencesCompat, while the typed putX methods commit synchronously and return
 * whether the write succeeded.
 */
package com.obsadex.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsadex.common.StringUtils;
import com.obsadex.ltLibrary;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferencesHelper {

    private static SoftReference<PreferencesHelper> instance;
    private static String defaultName = "defaultPreferences";
    /**
     * When this is empty or null, getSetting falls back to defaultName.
     */
    private static String name;

    public static PreferencesHelper getInstance(String n){
        name = n;
        // The soft reference may be cleared under memory pressure. A new helper is then made,
        // which loses nothing because the file name lives in the static field.
        PreferencesHelper helper = instance == null ? null : instance.get();
        if (helper == null) {
            helper = new PreferencesHelper();
            instance = new SoftReference<PreferencesHelper>(helper);
        }
        return helper;
    };

    private PreferencesHelper(){}

    private SharedPreferences getSetting(){
        return ltLibrary.context.getSharedPreferences(StringUtils.isEmpty(name)?defaultName:name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor(){
        return getSetting().edit();
    }

    public void put(String key,Object object){
        SharedPreferences.Editor editor = getEditor();
        // The stored type follows the runtime class of object, and any other object is saved as
        // its toString text. A null object reaches that last branch and throws
        // NullPointerException on toString.
        if (object instanceof String){
            editor.putString(key,(String)object);
        }else if (object instanceof Integer){
            editor.putInt(key,(Integer)object);
        }else if (object instanceof Boolean){
            editor.putBoolean(key,(Boolean)object);
        }else if (object instanceof Float){
            editor.putFloat(key,(Float)object);
        }else if (object instanceof Long){
            editor.putLong(key,(Long)object);
        }else {//bean
            editor.putString(key,object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    public Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSetting();
        // The type to read is taken from defaultObject, so a String default is needed to read back
        // a bean saved as text. A null default or an unlisted type returns null without reading
        // anything.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public boolean contains(String key) {
        return getSetting().contains(key);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    public void clear() {
        SharedPreferences.Editor editor = getSetting().edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public boolean putString(String aKey, String aValue) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(aKey, aValue);

        // commit writes synchronously, and its boolean result is passed back to the caller.
        return editor.commit();
    }

    public String getString(String aKey) {
        return getString(aKey, null);
    }

    public String getString(String aKey, String aDefaultValue) {
        return getSetting().getString(aKey, aDefaultValue);
    }

    public boolean putInt(String aKey, int aValue) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(aKey, aValue);

        return editor.commit();
    }

    public int getInt(String aKey) {
        // -1 is returned when the key is absent; getLong and getFloat use the same default.
        return getInt(aKey, -1);
    }

    public int getInt(String aKey, int aDefaultValue) {
        SharedPreferences spMain = getSetting();
        int retValue = aDefaultValue;
        // If the key holds a value of another type, getInt throws ClassCastException. It is caught
        // here and the default is returned instead; the other getters do not catch it.
        try {
            retValue = spMain.getInt(aKey, aDefaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public boolean putLong(String aKey, long aValue) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(aKey, aValue);

        return editor.commit();
    }

    public long getLong(String aKey) {
        return getLong(aKey, -1);
    }

    public long getLong(String aKey, long aDefaultValue) {
        return getSetting().getLong(aKey, aDefaultValue);
    }

    public boolean putFloat(String aKey, float aValue) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat(aKey, aValue);

        return editor.commit();
    }

    public float getFloat(String aKey) {
        return getFloat(aKey, -1);
    }

    public float getFloat(String aKey, float aDefaultValue) {
        return getSetting().getFloat(aKey, aDefaultValue);
    }

    public boolean putBoolean(String aKey, boolean aValue) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(aKey, aValue);
        return editor.commit();
    }
    public boolean getBoolean(String aKey) {
        return getBoolean(aKey, false);
    }
    public boolean getBoolean(String aKey, boolean aDefaultValue) {
        return getSetting().getBoolean(aKey, aDefaultValue);

    }

    private static class SharedPreferencesCompat{
        /**
         * Looked up once, when the nested class is first used. It stays null if Editor has no
         * apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        // 反射查找apply的方法
        @SuppressWarnings({ "unchecked", "rawtypes" })
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                // apply queues the write and returns at once. When the method was not found, or
                // invoking it fails, control falls through to the synchronous commit below.
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }

    }
}
