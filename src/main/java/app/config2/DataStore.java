/*
 * Keeps typed settings and shared objects in one concurrent map. Put methods box primitives and
 * get methods cast them back, so a key must be read with the type it was written with. Most
 * getters return a default when the key is absent. getLogBean and getCurrentConfig instead build a
 * new object that is not stored.
 */
package app.config2;

import com.cmic.gen.sdk.d.OooO00o_2;

import java.util.concurrent.ConcurrentHashMap;

import app.common.DialogHelper;
import login.config.LoginConfig;

public class DataStore {
    public ConcurrentHashMap<String, Object> values;
    public DataStore(int capacity){
        values = new ConcurrentHashMap<>(capacity);
    }
    /**
     * A null key returns defValue here, because ConcurrentHashMap.containsKey throws on null.
     */
    public String getString(String key, String defValue){
        if(key == null || !values.containsKey(key))
            return  defValue;
        return (String) values.get(key);
    }

    public OooO00o_2 getLogBean() {
        OooO00o_2 bean = (OooO00o_2)values.get("logBean");
        if(bean != null){
            return bean;
        }else{
            return new OooO00o_2();
        }
    }

    public void putInt(String key, int values) {
        this.values.put(key, values);
    }
    public void putLong(String key,long values) {
        this.values.put(key,values);
    }
    public void putString(String key, String value){
        // ConcurrentHashMap rejects null values, so a null leaves any earlier value under this key
        // in place.
        if(value == null) return;
        this.values.put(key, value);
    }

    public byte[] getBytes(String urlToShortToken) {
        return (byte[]) values.get(urlToShortToken);
    }

    public void putBoolean(String dynamicSettingData, boolean b) {
        this.values.put(dynamicSettingData, b);
    }

    public int getInt(String key, int defValue) {
        if(key == null || !values.containsKey(key))
            return  defValue;
        // This unboxes only an Integer, so a value stored by putLong makes it throw
        // ClassCastException.
        return (int) values.get(key);
    }

    /**
     * Unlike getString and getInt, this needs a non-null key.
     */
    public long getLong(String key, long dft) {
        if(!values.containsKey(key))
            return dft;
        return (long)values.get(key);
    }

    public LoginConfig getCurrentConfig() {
        LoginConfig config = (LoginConfig) values.get("current_config");
        if(config != null){
            return config;
        }else{
            DialogHelper.show("UmcConfigBean为空","请核查");
            return new LoginConfig();
        }
    }

    public boolean getBoolean(String key, boolean defValue){
        if (values.containsKey(key))
            return (boolean)values.get(key);
        return defValue;
    }
}
