/*
 * Dialog fragment base that records the screen width in pixels during onCreate, for subclasses to
 * read from then on.
 */
package com.mm.android.commonlib.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Screen width in pixels, set in onCreate.
     */
    protected int mScreenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
