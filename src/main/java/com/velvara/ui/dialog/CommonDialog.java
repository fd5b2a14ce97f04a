/*
 * One-button dialog fragment whose chained setters only store values; onCreateView builds a
 * vertical layout of three TextViews from them. Setters called after the view exists therefore
 * show no change until the view is built again. The button is a plain TextView carrying the given
 * string resource and click listener.
 */
package com.velvara.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog with a title, a message and one button. The setters chain and take effect when shown.
 */
public class CommonDialog extends DialogFragment {
    private String mTitle;
    private String mMessage;
    private int mPositiveTextRes;
    private View.OnClickListener mPositiveListener;

    public CommonDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public CommonDialog setPositiveListener(int textRes, View.OnClickListener listener) {
        mPositiveTextRes = textRes;
        mPositiveListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels and truncated; it is used for the outer padding and for the
        // gap above the button.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getContext());
        title.setText(mTitle);
        TextView message = new TextView(getContext());
        message.setText(mMessage);
        TextView positive = new TextView(getContext());
        // setText(int) looks the value up as a string resource, so setPositiveListener must be
        // called before the dialog is shown; while the field is still 0, the lookup fails.
        positive.setText(mPositiveTextRes);
        positive.setPadding(0, padding, 0, 0);
        positive.setOnClickListener(mPositiveListener);
        layout.addView(title);
        layout.addView(message);
        layout.addView(positive);
        return layout;
    }
}
