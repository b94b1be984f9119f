/*
 * Formats durations and byte counts as short display strings with US-locale digits.
 */
package com.dianping.movieheaven.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * 毫秒转为 mm:ss, 一小时以上 hh:mm:ss
     */
    public static String generateTime(long time) {
        // Sub-second remainders are dropped: 3,725,400 ms is 3725 s, giving "01:02:05", while
        // 59,999 ms gives "00:59".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 字节数转为 B/KB/MB/GB
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        // Each unit is 1024 of the one below: 1,572,864 bytes gives "1.5 MB", and 1023 bytes stays
        // "1023 B".
        if (size >= gb) {
            return String.format(Locale.US, "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.1f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.1f KB", (float) size / kb);
        }
        return size + " B";
    }
}
