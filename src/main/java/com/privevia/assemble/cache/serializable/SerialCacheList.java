package com.privevia.assemble.cache.serializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cache.SerialCache;

/**
 * One list per class, stored under "serial_list_key_" plus the class's simple name, oldest first
 * and without duplicates.
 */
public class SerialCacheList<T> implements Serializable {
    static Map<Class, SerialCacheList> instances = new HashMap<>();
    private String key = "serial_list_key_";
    private List<T> list;

    public static SerialCacheList getInst(Class cls) {
        SerialCacheList list = instances.get(cls);
        if (list == null) {
            list = new SerialCacheList(cls);
            instances.put(cls, list);
        }
        return list;
    }

    private SerialCacheList(Class cls) {
        this.key += cls.getSimpleName();
        this.list = new ArrayList<>();
    }

    /**
     * Replaces the in-memory list with the stored copy if there is one; otherwise keeps the
     * current list.
     */
    void load() {
        SerialCacheList sc = (SerialCacheList) SerialCache.getInstance().get(key);
        if (sc == null) {
            return;
        }
        this.list = sc.list;
    }

    public void add(T item) {
        if (list.contains(item)) {
            list.remove(item);
        }
        load();

        // load may bring back a stored list that still holds the item, so it is removed again and
        // put at the end. For example, [a, b] plus a gives [b, a].
        if (list.contains(item)) {
            list.remove(item);
        }
        list.add(item);
        save();
    }

    void save() {
        SerialCache.getInstance().put(key, this);
    }

    /**
     * Skips load, so it empties and stores the in-memory list.
     */
    public void clear() {
        list.clear();
        save();
    }

    public List<T> getList() {
        load();
        return list;
    }

    /** Puts item in place of the stored item equal to it, or at the end when there is none. */
    public void replce(T item) {
        load();
        int at = list.indexOf(item);
        if (at >= 0) {
            list.set(at, item);
        } else {
            list.add(item);
        }
        save();
    }

    public void remove(T t) {
        load();
        list.remove(t);
        save();
    }
}
