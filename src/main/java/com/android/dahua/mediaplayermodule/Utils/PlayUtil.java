/*
 * Converts dp to whole pixels by display density; 10 dp at density 1.5 gives 15.
 */
package com.android.dahua.mediaplayermodule.Utils;

import android.content.Context;

public class PlayUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
