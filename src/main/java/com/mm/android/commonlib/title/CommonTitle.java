package com.mm.android.commonlib.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mm.android.commonlib.R;

/**
 * Title bar with a back control on the left. Taps are reported by id: 0 for back.
 */
public class CommonTitle extends RelativeLayout implements View.OnClickListener {
    public static final int ID_LEFT = 0;

    public interface OnTitleClickListener {
        void onCommonTitleClick(int id);
    }

    private OnTitleClickListener mListener;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title_layout, this);
        findViewById(R.id.title_left).setOnClickListener(this);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null && view.getId() == R.id.title_left) {
            mListener.onCommonTitleClick(ID_LEFT);
        }
    }
}
