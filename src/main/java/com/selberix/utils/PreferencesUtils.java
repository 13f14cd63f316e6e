/*
 * Persists key-value settings in one SecurePreferences file, pre_file.xml, through a singleton
 * that is created eagerly. Strings and primitives are saved with commit on the calling thread.
 * saveObject serializes an object with Java serialization, Base64-encodes it and stores it as a
 * string from a new background thread, and readObject reverses those steps. Because saveObject
 * returns before its write runs, a readObject for the same key issued right after it can still see
 * the previous value or none.
 */
package com.selberix.utils;

import android.util.Base64;

import com.selberix.zsbyw.XDApplication;
import com.securepreferences.SecurePreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存数据
 */
public class PreferencesUtils {

    /**
     * Built when the class is first initialized, so the constructor runs then, and with it the
     * call to XDApplication.getGlobalContext.
     */
    private static PreferencesUtils ourInstance=new PreferencesUtils();

    public static PreferencesUtils getInstance() {
        return ourInstance;
    }

    private SecurePreferences preferences;

    private PreferencesUtils(){
        this.preferences=new SecurePreferences(XDApplication.getGlobalContext(),"","pre_file.xml");
    }

    /**
     * String型
     */
    public void saveString(String key,String value){
        // commit writes to storage before returning and reports success; that result is only
        // logged, not returned.
        boolean  succeeded=preferences.edit().putString(key, value).commit();
        XDLog.e("保存String","状态"+(succeeded?"成功":"失败"));
    }


    /**
     * boolean型
     */
    public void saveBoolean(String key, boolean value){
        boolean  succeeded=preferences.edit().putBoolean(key,value).commit();
        XDLog.e("保存Boolean","状态"+(succeeded?"成功":"失败"));
    }



    /**
     * long型
     */
    public void saveLong(String key,  Long value){
        // The Long parameter is unboxed for putLong, so a null value throws NullPointerException.
        preferences.edit().putLong(key, value).commit();
    }

    /**
     * int型
     */
    public void saveInt(String key, int value){
        preferences.edit().putInt(key,value).commit();
    }


    /**
     * 保存对象
     */
    public void saveObject(final String key,final Object obj){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ObjectOutputStream oos = new ObjectOutputStream(baos);
                    // Throws NotSerializableException, an IOException, when obj or anything it
                    // references is not Serializable; it is caught below and nothing is stored.
                    oos.writeObject(obj);
                    String objString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    saveString(key, objString);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * String 类型
     */
    public String readString(String key, String defValue){
        return preferences.getString(key,defValue);
    }


    /**
     * boolean型
     */
    public boolean readBoolean(String key, boolean defValue){
        return preferences.getBoolean(key,defValue);
    }


    /**
     * long型
     */
    public long readLong(String key, long defValue){
        return preferences.getLong(key,defValue);
    }

    /**
     * int类型
     */
    public int readInt(String key, int defValue){
        return preferences.getInt(key,defValue);
    }

    /**
     * java 对象类型
     */
    public Object readObject(String key){
        Object o=null;

        try {
            // A missing key yields null here, and getBytes then throws NullPointerException, which
            // the last catch swallows, so the method returns null.
            String objBase64=readString(key,null);
            byte[] base64Bytes = Base64.decode(objBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            o = ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){

        }
        return o;
    }






}
