/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader, which no registry here serves: a small view
 * with only what this project uses. It shows the pull-down text and the last-update time.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClassicsHeader extends LinearLayout {
    public static String REFRESH_HEADER_PULLDOWN = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";

    protected TextView mTitleText;
    protected TextView mLastUpdateText;
    protected Date mLastTime = new Date();
    protected DateFormat mFormat = new SimpleDateFormat("'Last update' M-d HH:mm");

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTitleText = new TextView(context);
        mLastUpdateText = new TextView(context);
        addView(mTitleText);
        addView(mLastUpdateText);
        setTimeFormat(mFormat);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        mFormat = format;
        // Unlike the library's ClassicsHeader, whose setTimeFormat only redraws the last-update
        // time with the new format, this stub also resets the title to the pull-down text.
        mTitleText.setText(REFRESH_HEADER_PULLDOWN);
        mLastUpdateText.setText(format.format(mLastTime));
        return this;
    }
}
