/*
 * A ViewPager that adds nothing beyond the two-argument constructor used when inflating from XML.
 */
package com.mm.android.commonlib.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The photo browser's pager.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
