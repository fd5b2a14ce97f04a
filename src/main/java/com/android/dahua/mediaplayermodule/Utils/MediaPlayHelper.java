/*
 * Toggles an activity window between fullscreen and normal display through window flags.
 * quitFullScreen also clears the no-limits layout flag, which setFullScreen never sets.
 */
package com.android.dahua.mediaplayermodule.Utils;

import android.app.Activity;
import android.view.WindowManager;

public class MediaPlayHelper {

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void quitFullScreen(Activity activity) {
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Masks out only the fullscreen bit, so the window's other flags keep their values.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


}
