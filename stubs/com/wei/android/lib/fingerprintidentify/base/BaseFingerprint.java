/*
 * Stand-in for the FingerprintIdentify library's BaseFingerprint, which no registry here serves:
 * only the listener that this project implements.
 */
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {

    public interface IdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}
