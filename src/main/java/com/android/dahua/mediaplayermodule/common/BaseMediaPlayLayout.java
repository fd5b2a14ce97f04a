/*
 * A LinearLayout base for a media play screen that holds view references, menu animations, storage
 * paths and recording state for subclasses to fill and use. Its own logic is small. It shows
 * loading and error text from string resource ids, and it runs a self-reposting runnable that
 * re-reads the system auto-rotate setting every second and enables or disables the orientation
 * listener to match. The handler and click handler are empty, and most view fields start null, so
 * subclasses must assign them before calling the helpers.
 */
package com.android.dahua.mediaplayermodule.common;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.mediaplayermodule.Utils.ProgressDialog;
import com.android.dahua.playmanager.PlayManager;

public class BaseMediaPlayLayout extends LinearLayout implements View.OnClickListener
{
    /**
     * Resolved once at class load from the public DCIM folder. The capture and record paths below
     * end with a separator, so a file name can be appended directly.
     */
    public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    public static final String IMAGE_PATH = DCIM + "/Camera/";
    public static final String VIDEO_PATH = DCIM + "/Records/";
    public static final String VIDEO_END = ".dav";
    public static final String PHOTO_END = ".jpg";

    protected RelativeLayout rlTagLayout;

    protected RelativeLayout rlTimeLayout;
    protected RelativeLayout rlVerControlLayout;
    private LinearLayout llHorControlTopLayout;
    protected RelativeLayout rlCaptureRecordLayout;
    protected ImageView ivCaptureRecordCover;

    protected RelativeLayout rlHorControlLayout;
    protected LinearLayout llHorControlBottomLayout;
    protected LinearLayout llHorControlRightLayout;

    protected RelativeLayout rlPlayLayout;
    private ImageView ivHorBack;
    protected ImageView ivHorCapture;
    protected ImageView ivHorReduce;
    protected ImageView ivHorSound;
    protected ImageView ivHorRecord;

    protected View ivVerCapture;
    protected View ivVerRecord;
    protected ImageView ivVerFull;

    protected ImageView ivVerSound;

    protected ProgressDialog mProgressDialog;
    protected TextView mReplayTip;
    protected PlayManager mPlayManager;
    protected PowerManager.WakeLock mWakeLock;

    protected Animation mBottomMenuVisibleAnimation = null;
    protected Animation mBottomMenuHidenAnimation = null;
    protected Animation mRightMenuVisibleAnimation = null;
    protected Animation mRightMenuHidenAnimation = null;
    protected Animation mTopMenuVisibleAnimation = null;
    protected Animation mTopMenuHidenAnimation = null;
    private View mView;

    protected TextView tvRecordTime;


    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;

    protected PlayBaseWindowInfo mPlayBaseWindowInfo = new PlayBaseWindowInfo();

    protected long recordStartTime = 0;

    protected String[] recordPath;
    protected SettingAutoScreenRotateRunnable rotateRunnable;
    private OrientationEventListener mOrientationListener;

    public BaseMediaPlayLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseMediaPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BaseMediaPlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }
    /**
     * Set by every constructor, and read by toggleOrientationListener for its content resolver.
     */
    private Context mContext;
    /**
     * 判断系统设置和屏幕方向
     */
    class SettingAutoScreenRotateRunnable implements Runnable {
        /**
         * Each run checks the setting once, then removes any pending copy of rotateRunnable before
         * reposting it, so at most one stays queued on mHander. rotateRunnable must hold the
         * running instance, and the loop continues until its callbacks are removed.
         */
        public void run() {
            toggleOrientationListener();
            mHander.removeCallbacks(rotateRunnable);
            mHander.postDelayed(rotateRunnable, 1000);
        }
    }
    protected void showLoading(int id) {
        // mProgressDialog must be assigned first, and id must be a string resource id.
        mProgressDialog.setStart(getResources().getString(id));
    }

    /**
     * 显示错误提示
     */
    protected void showErrorTip(int id) {
        // mReplayTip must be assigned before this is called.
        mReplayTip.setText(getResources().getString(id));
    }

    private void toggleOrientationListener() {
        // The setting reads 1 when auto-rotate is on. A missing value defaults to 0 and counts as
        // off.
        boolean enabled = Settings.System.getInt(
                mContext.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        // With no listener assigned this does nothing. A listener is also disabled when the device
        // cannot detect orientation.
        if (mOrientationListener != null) {
            if (enabled && mOrientationListener.canDetectOrientation()) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }
        }
    }
    /**
     * Binds to the looper of the thread that builds the view. It ignores messages and only serves
     * to run rotateRunnable after delays.
     */
    protected Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }

    };
    @Override
    public void onClick(View view) {

    }

    private boolean isSelectBack = false;

}
