/*
 * Returns the path of the primary external storage directory.
 */
package com.dianping.movieheaven.utils;

import android.os.Environment;

public class StorageUtils {

    /**
     * 内置SD卡路径
     */
    public static String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
