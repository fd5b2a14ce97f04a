/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter, which no registry here serves: a small view
 * with only what this project uses. It shows the pull-up text once attached.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public static String REFRESH_FOOTER_PULLUP = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";
    public static String REFRESH_FOOTER_ALLLOADED = "No more data";

    public ClassicsFooter(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setText(REFRESH_FOOTER_PULLUP);
    }
}
