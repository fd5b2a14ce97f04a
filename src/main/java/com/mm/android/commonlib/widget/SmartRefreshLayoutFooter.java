/*
 * Classic SmartRefreshLayout footer whose six state texts come from this module's string
 * resources. The texts are static fields of ClassicsFooter, so each construction rewrites them for
 * every footer of that class, and they are assigned only after super(context) returns.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;

import com.mm.android.commonlib.R;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class SmartRefreshLayoutFooter extends ClassicsFooter {

    public SmartRefreshLayoutFooter(Context context) {
        super(context);
        ClassicsFooter.REFRESH_FOOTER_PULLUP = context.getString(R.string.common_refresh_footer_pullup);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = context.getString(R.string.common_refresh_footer_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = context.getString(R.string.common_refresh_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = context.getString(R.string.common_refresh_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = context.getString(R.string.common_refresh_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.common_refresh_footer_allloaded);
    }
}
