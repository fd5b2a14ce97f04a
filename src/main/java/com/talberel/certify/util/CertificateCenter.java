package com.talberel.certify.util;

/**
 * Process-wide holder of the unlock settings.
 */
public class CertificateCenter {
    private static final CertificateCenter sInstance = new CertificateCenter();

    private String mGesturePswd;
    private boolean mFingerIdentifyOpen;

    public static CertificateCenter instance() {
        return sInstance;
    }

    public String getGesturePswd() {
        return mGesturePswd;
    }

    public void setGesturePswd(String gesturePswd) {
        mGesturePswd = gesturePswd;
    }

    /**
     * The gesture lock is on while a gesture password is set.
     */
    public boolean isGestureLockOpen() {
        return mGesturePswd != null && !mGesturePswd.isEmpty();
    }

    public boolean isFingerIdentifyOpen() {
        return mFingerIdentifyOpen;
    }

    public void setFingerIdentifyOpen(boolean open) {
        mFingerIdentifyOpen = open;
    }
}
