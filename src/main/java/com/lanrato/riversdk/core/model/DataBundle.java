/*
 * A serializable key-value store over an Android Bundle whose getters return a fallback for a
 * missing or empty key: "" for strings, false for booleans, -1 for ints, null for serializables,
 * or the caller's default. The put methods other than setSerializableData do not reject an empty
 * key. Serialization flattens the entries into a HashMap and restores them into a new Bundle, so
 * every stored value has to be Serializable.
 */
package com.lanrato.riversdk.core.model;

import android.os.Bundle;

import com.lanrato.riversdk.common.utils.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 提供基本类型的数据访问
 */

public class DataBundle implements Serializable {

    private static final long serialVersionUID = 328173821738921798L;
    // A Bundle is not Serializable: writeObject and readObject carry its entries.
    private transient Bundle data = null;

    public DataBundle() {
        if(data == null) {
            data = new Bundle();
        }
    }

    public Serializable getSerializableData(String key) {
        if(StringUtils.isEmpty(key))
            return null;
        if(data != null) {
            if(data.containsKey(key)) {
                return data.getSerializable(key);
            }
        }
        return null;
    }

    public void setSerializableData(String key, Serializable serializable) {
        if(data != null && !StringUtils.isEmpty(key) && serializable != null) {
            data.putSerializable(key, serializable);
        }
    }

    /**
     * Any stored value comes back through toString, so an int 7 put with putIntData reads as "7",
     * and a key mapped to null gives "".
     */
    public String getStringData(String key) {
        if(StringUtils.isEmpty(key))
            return "";
        if(data != null) {
            if(data.containsKey(key)) {
                if(data.get(key) != null) {
                    return data.get(key).toString();
                }
            }
        }
        return "";
    }

    public String getStringData(String key, String defaultValue) {
        if(StringUtils.isEmpty(key))
            return defaultValue;
        if(data != null) {
            if(data.containsKey(key)) {
                if(data.get(key) != null) {
                    return data.get(key).toString();
                }
            }
        }
        return defaultValue;
    }

    /**
     * Unlike setSerializableData, this does not skip an empty key or a null value.
     */
    public void putStringData(String key, String value) {
        if(data != null) {
            data.putString(key, value);
        }
    }

    public void putBoolData(String key, boolean value) {
        if(data != null) {
            data.putBoolean(key, value);
        }
    }

    public boolean getBoolData(String key) {
        if(StringUtils.isEmpty(key))
            return false;
        if(data != null) {
            if(data.containsKey(key)) {
                return data.getBoolean(key);
            }
        }
        return false;
    }

    public boolean getBoolData(String key, boolean defaultValue) {
        if(StringUtils.isEmpty(key))
            return defaultValue;
        if(data != null) {
            if(data.containsKey(key)) {
                // Bundle.getBoolean also falls back to defaultValue when the key holds a value
                // that is not a Boolean.
                return data.getBoolean(key, defaultValue);
            }
        }
        return defaultValue;
    }

    public int getIntData(String key) {
        if(StringUtils.isEmpty(key))
            return -1;
        if(data != null) {
            if(data.containsKey(key)) {
                return data.getInt(key);
            }
        }
        return -1;
    }

    public int getIntData(String key, int defaultValue) {
        if(StringUtils.isEmpty(key))
            return defaultValue;
        if(data != null) {
            if(data.containsKey(key)) {
                return data.getInt(key, defaultValue);
            }
        }
        return defaultValue;
    }

    public void putIntData(String key, int value) {
        if(data != null) {
            data.putInt(key, value);
        }
    }

    /**
     * putAll overwrites entries whose keys already exist here, and a null or empty bundle changes
     * nothing.
     */
    public void putBundle(Bundle bundle) {
        if(data==null||bundle==null || bundle.size() == 0)
            return;
        data.putAll(bundle);
    }

    public void clear() {
        if(data != null) {
            data.clear();
        }
    }

    public int size() {
        if(data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * Returns the live Bundle, so changes made through it show up in this object.
     */
    public Bundle getData() {
        return data;
    }

    /**
     * A value that is not Serializable makes out.writeObject throw NotSerializableException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        HashMap<String, Object> entries = new HashMap<>();
        for (String key : data.keySet()) {
            entries.put(key, data.get(key));
        }
        out.writeObject(entries);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Deserialization skips this class's constructor, so the transient field starts null and
        // needs a new Bundle before entries are added.
        data = new Bundle();
        for (Map.Entry<String, Object> entry : ((HashMap<String, Object>) in.readObject()).entrySet()) {
            data.putSerializable(entry.getKey(), (Serializable) entry.getValue());
        }
    }

}
