/*
 * Hosts a live video player view: construction inflates the layout, sizes the player area to the
 * screen and binds a PlayManager to the PlayWindow. A play request builds a DPSRTCameraParam for
 * one camera and starts it in a window index, showing a loading indicator. The status listener
 * hides that indicator through mPlayOnlineHander once the stream reports it has played, and turns
 * failure statuses into toasts shown from a short-lived worker thread. The stop, pause, resume and
 * snapshot methods forward to the same PlayManager, so initView must have run before any of them.
 */
package com.android.dahua.mediaplayermodule;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.dahua.mediaplayermodule.Utils.PlayUtil;
import com.android.dahua.mediaplayermodule.Utils.ProgressDialog;
import com.android.dahua.mediaplayermodule.common.BaseMediaPlayLayout;
import com.android.dahua.playmanager.IMediaPlayListener;
import com.android.dahua.playmanager.PlayManager;
import com.mm.Api.DPSRTCamera;
import com.mm.Api.DPSRTCameraParam;
import com.mm.uc.PlayWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayLayout extends BaseMediaPlayLayout implements View.OnClickListener, View.OnTouchListener{
    /**
     * Message code the status listener posts when a stream reports eStreamPlayed; the handler
     * reacts by hiding the loading indicator.
     */
    public static final int KEY_Handler_Stream_Played = 1;

    /***
     * 初始化时辅助变量
     */
    private Context mContext;
    private View mView;
    private IMediaPlayListener iMedia = new IMediaPlayListener();
    private String SDPATH = "";
    private List<ImageView> mTips = new ArrayList<ImageView>();

    private static final int VIEW_PER_PAGE = 4;
    private int mStreamType = 1;
    private int mPage = 1;


    private PlayWindow   mPlayWin;
    private PlayManager mPlayManager;

    private boolean isSelectBack = false;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the view; posting
     * here means the progress indicator is changed on that thread, whatever thread the listener
     * callback arrives on.
     */
    protected Handler mPlayOnlineHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case KEY_Handler_Stream_Played: {
                    mProgressDialog.setStop();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates mPlayManager and finds rlPlayLayout, mProgressDialog and mPlayWin, so every play and
     * control method depends on it having run; only the one-argument constructor calls it.
     */
    public void initView(View view) {
        rlPlayLayout = (RelativeLayout) view.findViewById(R.id.play_online_player_layout);
        mProgressDialog = (ProgressDialog) view.findViewById(R.id.live_play_load);
        mPlayWin = (PlayWindow) view.findViewById(R.id.play_window);
        mPlayWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("50536","*******mPlayWin******");

            }
        });
        mPlayWin.setToolbarHeight(0);



        // The loader stays up until the listener reports eStreamPlayed or stop or stopAll is
        // called.
        showLoading(R.string.common_loading);

        mPlayManager = new PlayManager();
        mPlayManager.init(mContext, mPlayWin);
        WindowManager wm = (WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // In portrait the player keeps the full screen width and gets a fixed height of 250 dp
        // converted by PlayUtil.dip2px, so on a 1080 by 1920 screen the width stays 1080 and only
        // the height is replaced; in landscape it fills the whole display.
        if (width < height) {
            height = PlayUtil.dip2px(mContext, 250);
        }
        // The cast requires rlPlayLayout's parent in media_play_online to be a LinearLayout; any
        // other parent type throws ClassCastException here and in onSizeChanged.
        LinearLayout.LayoutParams   params = (LinearLayout.LayoutParams) rlPlayLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        rlPlayLayout.setLayoutParams(params);
        mPlayWin.forceLayout(width, height);

        mPlayManager.setOnMediaPlayListener(new IMediaPlayListener() {
            @Override
            public void onPlayeStatusCallback(int index, PlayStatusType type) {
                // Stays empty for eStreamStart, eStreamPlayed, eChannelPlay and any status not
                // listed, and an empty name means no toast is shown.
                String typeName = "";
                Message msg = Message.obtain();
                // The window index is carried in msg.obj, but the handler only reads msg.what.
                msg.obj = index;


                switch (type) {
                    case eStreamStart:
                        break;
                    case eStreamPlayed:
                        msg.what = KEY_Handler_Stream_Played;
                        if(mPlayOnlineHander != null) {
                            mPlayOnlineHander.sendMessage(msg);
                        }
                        break;
                    case eChannelPlay:
                        break;
                    case eStatusTimeOut:
                        typeName = "拉流超时";
                        break;
                    case eStatusUnknow:
                        typeName = "未知状态";
                        break;
                    case eBadFile:
                        typeName = "异常文件，不支持的文件格式";
                        break;
                    case ePlayFailed:
                        typeName = "播放异常，检查播放视频数据错误";
                        break;
                    case eNetworkaAbort:
                        typeName = "网络异常";
                        break;
                }

                Log.e("50536",typeName);
                // Copied into a final local so the anonymous thread below can capture it.
                final String finalTypeName = typeName;
                // Toast needs a Looper, so it is shown from a worker thread with its own one
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            // Gives this fresh thread its own message queue; Looper.prepare throws
                            // if called twice on one thread, so each callback starts a new thread.
                            Looper.prepare();
                            if(!finalTypeName.equals("")) {
                                Toast.makeText(mContext, finalTypeName, Toast.LENGTH_LONG).show();
                            }
                            // The looper quits once a long toast (3.5 s) is over, or at once with no
                            // toast, so the thread ends.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Looper.myLooper().quitSafely();
                                }
                            }, finalTypeName.equals("") ? 0 : 3500);
                            // Blocks here, running the toast's messages, until the posted quit
                            // runs and the thread can finish.
                            Looper.loop();
                        } catch(Exception e) {

                        }

                    }
                }.start();
            }

        });
    }

    /**
     * React creates the view through this constructor, the only one that inflates the layout and
     * calls initView.
     */
    public MediaPlayLayout(Context context) {
        super(context);
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.media_play_online, this);
        initView(mView);
    }

    public MediaPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MediaPlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Holds the pending re-layout pass so repeated requestLayout calls collapse into one.
     */
    private Runnable mLayoutRunnable;
    @Override
    public void requestLayout() {
        super.requestLayout();
        if (mLayoutRunnable != null) {
            this.removeCallbacks(mLayoutRunnable);
        }
        mLayoutRunnable = new Runnable() {
            @Override
            public void run() {
                // EXACTLY specs pin the view to its present width and height, so children are
                // measured against that box.
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                Log.i("30847", "left:"+getLeft()+", top:"+getTop()+", right:"+getRight()+", bottom:"+getBottom());
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        };
        this.post(mLayoutRunnable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlPlayLayout.getLayoutParams();
        params.width  = w;
        params.height = h;
        rlPlayLayout.setLayoutParams(params);
        Log.i("30847", "height:"+h+", width:"+w);
        mPlayWin.forceLayout(w, h);
    }
    /**
     * Only logs the requested window count; no windows are created or split here.
     */
    public void initPlayWindowView(int viewCount) {
        Log.e("30847", "" + viewCount);
    }
    /**
     * Builds stream parameters for one camera and asks PlayManager to play it in the given window;
     * the handle is passed as its decimal string, so 12345 becomes "12345". Any exception is
     * printed and swallowed, so callers get no error back.
     */
    public void playOnlineByChannelInfo(int index, long handle, int mediaType, int streamType, String cameraID){
        try {
            Log.e("30847", cameraID);
            DPSRTCameraParam cameraParam = new DPSRTCameraParam();
            cameraParam.setCameraID(cameraID);
            cameraParam.setMediaType(mediaType);
            cameraParam.setStreamType(streamType);
            cameraParam.setDpHandle(String.valueOf(handle));
            cameraParam.setIsCloudBase(0);
            cameraParam.setTrackID("601");
            cameraParam.setCheckPermission(false);
            cameraParam.setStartChannleIndex(-1);
            cameraParam.setSeparateNum(0);
            DPSRTCamera camera = new DPSRTCamera(cameraParam);

            Log.e("308473333", cameraID);
            // Each play shows the loader again, and the eStreamPlayed callback hides it.
            showLoading(R.string.common_loading);
            Log.e("308472222", String.valueOf(mPlayManager.playSingle(index, camera)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replay() {
        // Resumes window 0 only.
        mPlayManager.resume(0);
    }
    public void stop(int index) {
        mPlayManager.stop(index);
        // Hides the loader here as well, so stopping a stream before it starts playing does not
        // leave it showing.
        mProgressDialog.setStop();
    }
    public void stopAll() {
        mPlayManager.stopAll(true);
        mProgressDialog.setStop();
    }

    public void pause(int index) {
        mPlayManager.pause(index);
    }
    /**
     * Saves a PNG from window 0 into the public DCIM folder, named camera_ followed by the current
     * epoch milliseconds; the result from PlayManager.snapShot is only logged.
     */
    public void snapShot() {

        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).
                getAbsolutePath()+ File.separator + "camera_" + String.valueOf(System.currentTimeMillis())+".png";

        Log.e("50536", String.valueOf(mPlayManager.snapShot(0, fileName, false)));
        Log.e("50536",Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).
                getAbsolutePath()+ File.separator + "camera_" + String.valueOf(System.currentTimeMillis())+".png");
    }
}
