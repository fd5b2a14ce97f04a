package com.mm.android.commonlib.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image view of one photo page, fitted to the page.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
