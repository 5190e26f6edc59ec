/*
 * Wraps one private SharedPreferences file, named at construction, behind overloaded getValue and
 * setValue methods chosen by the Java type of the default or value argument. A read returns the
 * supplied default when the key is absent. A write opens a new editor for a single key and commits
 * it on the calling thread before returning.
 */
package com.fenlerix.sutudengjv.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class CommonSP {

    private SharedPreferences mShareSP;

    public CommonSP(Context context,String spName) {
        mShareSP =  context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key stored under a different type makes SharedPreferences throw
     * ClassCastException, so callers must use the same overload for a key when reading and
     * writing.
     */
    public float getValue(String key, float defValue){return mShareSP.getFloat(key, defValue);}

    public int getValue(String key, int defValue){return mShareSP.getInt(key, defValue);}

    public long getValue(String key, long defValue){
        return mShareSP.getLong(key, defValue);
    }

    public String getValue(String key, String defValue){
        return mShareSP.getString(key, defValue);
    }

    public Set<String> getValue(String key, Set<String> defValue){
        return mShareSP.getStringSet(key, defValue);
    }

    public boolean getValue(String key, boolean defValue){
        return mShareSP.getBoolean(key, defValue);
    }

    public void setValue(String key,float value){
        // commit() finishes the write before returning, and its boolean success result is not
        // passed back to the caller.
        mShareSP.edit().putFloat(key, value).commit();
    }

    public void setValue(String key,int value){
        mShareSP.edit().putInt(key, value).commit();
    }

    public void setValue(String key,long value){
        mShareSP.edit().putLong(key, value).commit();
    }

    public void setValue(String key,String value){
        mShareSP.edit().putString(key, value).commit();
    }

    public void setValue(String key,Set<String> value){
        mShareSP.edit().putStringSet(key, value).commit();
    }

    public void setValue(String key,boolean value){
        mShareSP.edit().putBoolean(key, value).commit();
    }
}
