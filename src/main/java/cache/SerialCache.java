/*
 * Stores Java-serialized objects on disk, one file per key in the "serial_cache" folder of the
 * app's files directory, through one lazily created instance. get, put and delete are synchronized
 * on that instance, so only one of them runs at a time. Failures are logged and returned as null
 * or false.
 */
package cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import app.util.Logger;
import base.AppContext;

/** Key to Serializable store on disk, one file a key in the app's files folder. */
public class SerialCache {
    private static SerialCache instance;

    public static synchronized SerialCache getInstance() {
        if (instance == null) {
            instance = new SerialCache();
        }
        return instance;
    }

    /**
     * Creates the folder, if needed, on every call, so the store still works after the folder is
     * removed. The key is used as the file name.
     */
    private File fileOf(String key) {
        File dir = new File(AppContext.getContext().getFilesDir(), "serial_cache");
        dir.mkdirs();
        return new File(dir, key);
    }

    /**
     * Returns null both for a missing key and for a file that cannot be read or deserialized.
     */
    public synchronized Object get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Logger.error("SerialCache read " + key + ": " + e);
            return null;
        }
    }

    public synchronized boolean put(String key, Serializable value) {
        // FileOutputStream truncates an existing file, so put replaces the old value.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            Logger.error("SerialCache write " + key + ": " + e);
            return false;
        }
    }

    public synchronized boolean delete(String key) {
        // Returns false when there was no file to delete.
        return fileOf(key).delete();
    }

    public boolean contains(String key) {
        return fileOf(key).exists();
    }
}
