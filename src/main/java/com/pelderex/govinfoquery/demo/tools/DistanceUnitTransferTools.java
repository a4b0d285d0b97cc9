/*
 * Converts dp to whole pixels by screen density, adding 0.5 to round: 10dp at density 1.5 gives
 * 15.
 */
package com.pelderex.govinfoquery.demo.tools;

import android.content.Context;

public class DistanceUnitTransferTools {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
