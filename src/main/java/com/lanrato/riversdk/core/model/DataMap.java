/*
 * A HashMap from String to Object whose lookups return "", null or a caller-given default for an
 * empty or absent key. String getters convert any stored value with toString, so an Integer 3
 * reads back as "3".
 */
package com.lanrato.riversdk.core.model;

import com.lanrato.riversdk.common.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class DataMap extends HashMap<String, Object> implements Serializable {

    private static final long serialVersionUID = 98899832910832190L;

    public DataMap() {
    }

    public DataMap(int capacity) {
        super(capacity);
    }

    /**
     * Only String values go in through this method; the inherited put still accepts any type.
     */
    public void putData(String key, String value) {
        put(key, value);
    }

    public Object getObjectData(String key) {
        if(StringUtils.isEmpty(key))
            return null;
        if(!containsKey(key))
            return null;
        return get(key);
    }

    public String getStringData(String key) {
        if(StringUtils.isEmpty(key))
            return "";
        if(!containsKey(key))
            return "";
        if(get(key) != null) {
            return get(key).toString();
        }
        return "";
    }

    public String getStringData(String key, String defaultValue) {
        if(StringUtils.isEmpty(key))
            return defaultValue;
        if(!containsKey(key))
            return defaultValue;
        if(get(key) != null) {
            return get(key).toString();
        }
        return defaultValue;
    }

    /**
     * A null or empty map is ignored; otherwise entries with existing keys are replaced.
     */
    public void putMap(HashMap<String, Object> map) {
        if(map==null || map.size() == 0)
            return ;
        putAll(map);
    }

}
