package com.android.dahua.mediaplayermodule.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading view over the player: a spinner with a text, shown by setStart and hidden by setStop.
 */
public class ProgressDialog extends LinearLayout {
    private TextView mText;

    public ProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        mText = new TextView(context);
        addView(mText);
        setVisibility(GONE);
    }

    public void setStart(String text) {
        mText.setText(text);
        setVisibility(VISIBLE);
    }

    public void setStop() {
        setVisibility(GONE);
    }
}
