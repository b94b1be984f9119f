/*
 * Holds download folder paths for apps and video under one folder on external storage, computed
 * once at class load.
 */
package com.jalnotra.support;

import android.os.Environment;

public final class StoragePaths {
    private static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Adview/";
    public static final String appsDownloadDir = rootDir + "download/apps/";
    public static final String videoDownloadDir = rootDir + "download/video/";

}
