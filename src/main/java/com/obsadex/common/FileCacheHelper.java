/*
 * Stores and loads lists as Java-serialized files, named by the caller, inside FileHelper's
 * internal cache directory. The shared helper instance is held softly, so it can be dropped under
 * memory pressure and is recreated on the next access. Errors are logged or printed rather than
 * thrown, so callers see a write that silently did not happen or a null read.
 */
package com.obsadex.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Description: 本地缓存.
 */

public class FileCacheHelper {

    /**
     * The GC may clear this reference, after which Instance() builds a fresh helper; the helper
     * keeps no state, so the new one behaves the same.
     */
    private static SoftReference<FileCacheHelper> instance;

    public static FileCacheHelper Instance() {
        FileCacheHelper helper = null == instance ? null : instance.get();
        if (null == helper) {
            helper = new FileCacheHelper();
            instance = new SoftReference<FileCacheHelper>(helper);
        }
        return helper;
    }

    /**
     * 缓存数据
     */
    public <T> void setData(List<T> datas, String fileName) {
        File dir = new File(FileHelper.Instance().getInternalCacheDirectory()
                + File.separator + fileName);
        if (dir.exists()) {
            dir.delete();
        }

        FileOutputStream fileOut = null;
        ObjectOutputStream objOut = null;
        try {
            fileOut = new FileOutputStream(dir);
            objOut = new ObjectOutputStream(fileOut);
            // The list and all its elements must be Serializable; otherwise writeObject throws
            // NotSerializableException, which is only logged here.
            objOut.writeObject(datas);
        } catch (IOException e) {
            LogUtils.e("-----------------------------------" + e.getMessage());
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(objOut, fileOut);
        }
    }

    /**
     * 获取缓存中的数据
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getData(String fileName) throws IllegalAccessException,
            InstantiationException {
        File dir = new File(FileHelper.Instance().getInternalCacheDirectory()
                + File.separator + fileName);
        // A missing file returns null, and read failures below also return null, so callers cannot
        // tell the two cases apart.
        if (!dir.exists()) {
            return null;
        }

        FileInputStream fileIn = null;
        ObjectInputStream objIn = null;
        try {
            fileIn = new FileInputStream(dir);
            objIn = new ObjectInputStream(fileIn);
            // The element type is not checked by this cast, so a wrong T only shows up as a
            // ClassCastException when the caller reads the elements.
            return (List<T>) objIn.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(fileIn);
            CloseUtils.closeIO(objIn);
        }
        return null;
    }

    public void removeCache(String fileName) {
        File file = new File(FileHelper.Instance().getInternalCacheDirectory()
                + File.separator + fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
