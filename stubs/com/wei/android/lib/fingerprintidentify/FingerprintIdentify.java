/*
 * Stand-in for the FingerprintIdentify library, which no registry here serves: only the members
 * this project calls, handing on to Android's FingerprintManager.
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@SuppressWarnings("deprecation")
public class FingerprintIdentify {
    private final Context mContext;
    private FingerprintManager mManager;
    private boolean mEnable;
    private CancellationSignal mCancellationSignal;
    private BaseFingerprint.IdentifyListener mListener;
    private int mMaxTimes;
    private int mFailedTimes;

    public FingerprintIdentify(Context context) {
        mContext = context;
    }

    public void init() {
        // Unlike the FingerprintIdentify library, which also tries the Samsung and MeiZu
        // fingerprint SDKs when Android's is absent, this stub asks only Android's
        // FingerprintManager. A device that offers only a vendor API therefore reports fingerprint
        // as off here.
        mManager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
        mEnable = mManager != null && mManager.isHardwareDetected() && mManager.hasEnrolledFingerprints();
    }

    /**
     * On when the hardware is there and a finger is enrolled.
     */
    public boolean isFingerprintEnable() {
        return mEnable;
    }

    public void startIdentify(int maxTimes, BaseFingerprint.IdentifyListener listener) {
        mMaxTimes = maxTimes;
        mListener = listener;
        mFailedTimes = 0;
        authenticate();
    }

    /**
     * Listens again after a cancel, while tries are left.
     */
    public void resumeIdentify() {
        if (mListener != null && mFailedTimes < mMaxTimes) {
            authenticate();
        }
    }

    public void cancelIdentify() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    private void authenticate() {
        if (!mEnable) {
            return;
        }
        cancelIdentify();
        mCancellationSignal = new CancellationSignal();
        mManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mListener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                mFailedTimes++;
                if (mFailedTimes < mMaxTimes) {
                    mListener.onNotMatch(mMaxTimes - mFailedTimes);
                } else {
                    cancelIdentify();
                    mListener.onFailed(false);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode != FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        && errorCode != FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                    return;
                }
                // locked before any finger was read: the start failed
                boolean atStart = mFailedTimes == 0;
                mFailedTimes = mMaxTimes;
                if (atStart) {
                    mListener.onStartFailedByDeviceLocked();
                } else {
                    mListener.onFailed(true);
                }
            }
        }, null);
    }
}
