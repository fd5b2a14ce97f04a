package com.velvara.lock.gesture.patternsetcheck;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Setting a gesture password: a pattern of at least MIN_DOTS dots, then the same again to confirm.
 * A short or different pattern shows the error state and the setting starts over.
 */
public class PatternSetView extends PatternView {
    public static final int MIN_DOTS = 4;

    public interface PatternSettingListener {
        void onGesturePswdSettingFinished(String pswd);
    }

    private PatternSettingListener mListener;
    /**
     * The first pattern, waiting for its confirmation; null while none is drawn.
     */
    private String mFirstPattern;

    public PatternSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PatternSettingListener listener) {
        mListener = listener;
    }

    /**
     * With auto reset on, the next touch clears the error state; off, touches wait for reset().
     */
    public void setAutoReset(boolean autoReset) {
        mAutoReset = autoReset;
    }

    public void reset() {
        mFirstPattern = null;
        clearGrid();
    }

    @Override
    protected void onPatternDrawn(String pattern) {
        if (pattern.length() < MIN_DOTS || (mFirstPattern != null && !mFirstPattern.equals(pattern))) {
            mFirstPattern = null;
            showError();
        } else if (mFirstPattern == null) {
            mFirstPattern = pattern;
            clearGrid();
        } else if (mListener != null) {
            mListener.onGesturePswdSettingFinished(pattern);
        }
    }
}
