/*
 * Title bar inflated from common_title_layout into this RelativeLayout; it handles clicks on its
 * left and right views itself and forwards them as an id to a single OnTitleClickListener.
 * setRightText fills the right view and makes it visible.
 */
package com.mm.android.commonlib.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.commonlib.R;

/**
 * Title bar with a back control on the left and an optional text on the right. Taps are reported
 * by id: 0 for back, 1 for the right-hand text.
 */
public class CommonTitle extends RelativeLayout implements View.OnClickListener {
    public static final int ID_LEFT = 0;
    public static final int ID_RIGHT = 1;

    public interface OnTitleClickListener {
        void onCommonTitleClick(int id);
    }

    private OnTitleClickListener mListener;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below and in setRightText find them.
        LayoutInflater.from(context).inflate(R.layout.common_title_layout, this);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
    }

    public void setRightText(int resId) {
        TextView right = findViewById(R.id.title_right);
        right.setText(resId);
        right.setVisibility(VISIBLE);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // Any click not from title_left is reported as ID_RIGHT; only the two views registered
            // in the constructor send clicks here. Clicks are dropped while no listener is set.
            mListener.onCommonTitleClick(view.getId() == R.id.title_left ? ID_LEFT : ID_RIGHT);
        }
    }
}
