/*
 * Classic SmartRefreshLayout header that takes its five state texts and its last-update time
 * format from string resources. The texts are static fields of ClassicsHeader, so each
 * construction changes them for the whole class; they are assigned after super(context) returns.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;

import com.mm.android.commonlib.R;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SmartRefreshLayoutHeader extends ClassicsHeader {
    public SmartRefreshLayoutHeader(Context context) {
        super(context);
        // The resource string is used as a SimpleDateFormat pattern, so an invalid pattern throws
        // IllegalArgumentException here; dates are formatted in the default locale.
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.common_refresh_header_last_update_time), Locale.getDefault());
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = context.getString(R.string.common_refresh_header_pulldown);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = context.getString(R.string.common_refresh_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_RELEASE = context.getString(R.string.common_refresh_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = context.getString(R.string.common_refresh_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = context.getString(R.string.common_refresh_header_failed);
        setTimeFormat(format);
    }

    @Override
    public ClassicsHeader setTimeFormat(DateFormat format) {
        return super.setTimeFormat(format);
    }
}
