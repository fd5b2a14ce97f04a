/*
 * Stand-in for the LeChange open SDK's play window, a renderer streaming from the vendor's cloud,
 * which no registry here serves. It streams nothing: its surface shows the device it plays. A
 * token and a device report onPlayBegan on the main thread; an empty one reports onPlayerResult
 * with the failure code "1". A released window plays nothing and draws nothing.
 */
package com.lechange.opensdk.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;

public class LCOpenSDK_PlayWindow {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewGroup mParent;
    private TextView mSurface;
    private LCOpenSDK_EventListener mListener = new LCOpenSDK_EventListener();

    public void initPlayWindow(Context context, ViewGroup parent, int index) {
        mParent = parent;
        mSurface = new TextView(context);
        mSurface.setBackgroundColor(Color.BLACK);
        mSurface.setTextColor(Color.WHITE);
        parent.addView(mSurface, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        mListener = listener;
    }

    public int playRtspReal(String token, final String deviceId, String encryptKey, int channel, int bateMode) {
        if (mSurface == null) {
            return -1;
        }
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId)) {
            mHandler.post(() -> mListener.onPlayerResult(0, "1", 0));
            return -1;
        }
        mHandler.post(() -> {
            mSurface.setText(deviceId);
            mListener.onPlayBegan(0);
        });
        return 0;
    }

    public int stopRtspReal() {
        mHandler.removeCallbacksAndMessages(null);
        if (mSurface != null) {
            mSurface.setText(null);
        }
        return 0;
    }

    public void uninitPlayWindow() {
        stopRtspReal();
        if (mParent != null) {
            mParent.removeView(mSurface);
        }
        mSurface = null;
        mParent = null;
    }
}
