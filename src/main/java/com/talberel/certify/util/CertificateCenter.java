package com.talberel.certify.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holder of the unlock settings, kept in the app's own preferences file so that they outlive the
 * process. The screens hand it the application context before they read or write them.
 */
public class CertificateCenter {
    private static final CertificateCenter sInstance = new CertificateCenter();
    private static final String PREFS_NAME = "certificate_center";
    private static final String KEY_GESTURE_PSWD = "gesture_pswd";
    private static final String KEY_FINGER_IDENTIFY_OPEN = "finger_identify_open";

    private SharedPreferences mPrefs;

    public static CertificateCenter instance() {
        return sInstance;
    }

    public void init(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getGesturePswd() {
        return mPrefs.getString(KEY_GESTURE_PSWD, null);
    }

    public void setGesturePswd(String gesturePswd) {
        mPrefs.edit().putString(KEY_GESTURE_PSWD, gesturePswd).apply();
    }

    /**
     * The gesture lock is on while a gesture password is set.
     */
    public boolean isGestureLockOpen() {
        String gesturePswd = getGesturePswd();
        return gesturePswd != null && !gesturePswd.isEmpty();
    }

    public boolean isFingerIdentifyOpen() {
        return mPrefs.getBoolean(KEY_FINGER_IDENTIFY_OPEN, false);
    }

    public void setFingerIdentifyOpen(boolean open) {
        mPrefs.edit().putBoolean(KEY_FINGER_IDENTIFY_OPEN, open).apply();
    }
}
