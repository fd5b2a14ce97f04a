package com.velvara.lock.gesture.patternsetcheck;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Checking a pattern against the gesture password. A wrong pattern shows the error state until
 * the next touch; the MAX_FAILS-th wrong one reports failure.
 */
public class PatternCheckView extends PatternView {
    public static final int MAX_FAILS = 5;

    public interface PatternCheckListener {
        void onCheckFinised(boolean isSuccess);
    }

    private PatternCheckListener mListener;
    private String mGesturePswd;
    private int mFails;

    public PatternCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGesturePswd(String pswd) {
        mGesturePswd = pswd;
    }

    public void setCheckListener(PatternCheckListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPatternDrawn(String pattern) {
        if (pattern.equals(mGesturePswd)) {
            mFails = 0;
            if (mListener != null) {
                mListener.onCheckFinised(true);
            }
            return;
        }
        showError();
        if (++mFails == MAX_FAILS && mListener != null) {
            mListener.onCheckFinised(false);
        }
    }
}
