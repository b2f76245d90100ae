/*
 * Process-wide singleton map from string keys to weakly referenced objects. A value can be
 * collected once nothing else refers to it, so getData may return null for a key that was set
 * earlier.
 */
package com.obsadex.app;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DataHolder {
    private final static DataHolder holder=new DataHolder();
    private Map<String, WeakReference<Object>> data=new HashMap<String, WeakReference<Object>>();

    public void setData(String key, Object data) {
        // Setting an existing key replaces its previous reference.
        this.data.put(key, new WeakReference<Object>(data));
    }
    public Object getData(String key) {
        WeakReference<Object> wr=this.data.get(key);
        if (null!=wr) {
            return wr.get();
        }
        return null;
    }
    public void clear(){
        if(null!=data)
            data.clear();
    }

    public void remove(String key) {
        if(null!=data)
            this.data.remove(key);
    }

    public static DataHolder Instance() {
        return holder;
    }
}
