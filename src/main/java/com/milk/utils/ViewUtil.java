/*
 * Converts dp to pixels and reads the screen size from the display metrics.
 */
package com.milk.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ViewUtil {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest for positive values: 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
