/*
 * Wraps a LeChange SDK play window in an Android layout that shows live video for one device. Only
 * the single-argument constructor inflates the layout and calls initView, which binds the window,
 * progress indicator and replay tip and attaches the SDK listener; the other methods rely on those
 * views. Callers set the device code before play, which stops any current stream, shows loading
 * and starts real-time playback with a token. SDK errors and taps on the replay tip lead back to
 * stop and play through the handler inherited from the base class.
 */
package com.dalrevel.lechange;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dalrevel.R;
import com.dalrevel.lechange.base.BaseMediaPlayLayout;
import com.dalrevel.lechange.business.Business;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;

public class LeChangeMediaPlayLayout extends BaseMediaPlayLayout {
  /**
   * Passed unchanged as the last argument of every playRtspReal call.
   */
  private int bateMode = 1;
  /**
   * Set by setDeviceCode and passed twice in each playRtspReal call, so it must be set before
   * play.
   */
  private String mDeviceCode;
  private Context mContext;

  public LeChangeMediaPlayLayout(Context context) {
    super(context);
    mContext = context;
    LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing this as root attaches the inflated views to this layout and returns this layout, so
    // mView refers to the layout itself.
    mView = inflater.inflate(R.layout.fragment_media_live, this);
    initView(mView);
  }

  public LeChangeMediaPlayLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public LeChangeMediaPlayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
  }

  /**
   * 设置device Id
   */
  public void setDeviceCode(String deviceCode) {
    mDeviceCode = deviceCode;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The video window is sized from the display rather than from the measure specs passed in.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    int height = wm.getDefaultDisplay().getHeight();
    int ori = getContext().getResources().getConfiguration().orientation; //获取屏幕方向
    if (ori == Configuration.ORIENTATION_PORTRAIT) {
      // For example, a portrait screen 1080 pixels wide gives 1080 * 3 / 4 = 810; integer division
      // drops any fraction.
      height = width * 3 / 4;
    }

    //竖屏时按照4:3的视频比例设置宽高,否则使用屏幕高度
    LinearLayout.LayoutParams lp = (LayoutParams) liveWindow.getLayoutParams();
    lp.width = width;
    lp.height = height;
    // The cast above requires live_window's parent to be a LinearLayout; setting the params asks
    // for a new layout pass.
    liveWindow.setLayoutParams(lp);
  }

  /**
   * 初始化视频控件
   */
  public void initView(View view) {
    liveWindow = view.findViewById(R.id.live_window);
    mProgressDialog = view.findViewById(R.id.live_play_load);
    // The SDK renders into the live_window_content container, using window index 0.
    mPlayWin.initPlayWindow(getContext(), view.findViewById(R.id.live_window_content), 0);
    mReplayTip = mView.findViewById(R.id.live_play_pressed);
    listener = new MyBaseWindowListener();
    mPlayWin.setWindowListener(listener);
    // This must follow the lookup of mProgressDialog; the loading text stays until onPlayBegan or
    // stop calls setStop.
    showLoading(R.string.common_loading);
    // Taps on the replay tip reach onClick, which replays with the stored token.
    mReplayTip.setOnClickListener(this);
  }

  public void playOnlineByLeChange(String token) {
    //乐橙监控播放
    play(0, token);
  }

  /**
   * 过程播放
   */
  public void play(int loadingResouceId, String token) {
    // Any running stream is torn down first; -1 means stop shows no error tip.
    stop(-1);
    // A positive id is used as the loading text; zero or a negative id falls back to
    // common_loading.
    if (loadingResouceId > 0) {
      showLoading(loadingResouceId);
    } else {
      showLoading(R.string.common_loading);
    }
    mPlayWin.playRtspReal(token, mDeviceCode, mDeviceCode, 0, bateMode);

  }

  /**
   * 过程停止
   */
  public void stop(final int errorResourceId) {
    // The indicator and stream stop at once, while the error tip is posted to the handler; an id
    // of zero or less shows no tip.
    mProgressDialog.setStop();
    mPlayWin.stopRtspReal();
    if (mHander != null) {
      mHander.post(new Runnable() {
        @Override
        public void run() {
          if (errorResourceId > 0) {
            showErrorTip(errorResourceId);
          }
        }
      });
    }
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.live_play_pressed) {
      // Uses the token stored in Business by the view manager's last login.
      String token = Business.getInstance().getToken();
      play(-1, token);

    }
  }

  public void onDestroyView(int mediaIndex) {
    //释放播放窗口资源
    if (mPlayWin != null) {
      mPlayWin.uninitPlayWindow();
    }
  }


  class MyBaseWindowListener extends LCOpenSDK_EventListener {

    @Override
    public void onPlayerResult(int index, String path, int errorId) {
      // Error id 99, or a path of "0", "1", "3" or "7", stops playback with the play-error tip;
      // any other result is ignored.
      if (errorId == 99) {
        if (mHander != null) {
          // Posting makes stop run on the handler's thread rather than inside the SDK callback.
          mHander.post(new Runnable() {
            @Override
            public void run() {
              stop(R.string.video_monitor_play_error);
            }
          });
        }
      } else if ((path.equals("0") || path.equals("1") || path.equals("3") || path.equals("7"))) {
        if (mHander != null) {
          mHander.post(new Runnable() {
            @Override
            public void run() {
              stop(R.string.video_monitor_play_error);
            }
          });
        }
      }
    }

    @Override
    public void onPlayBegan(int index) {
      mProgressDialog.setStop();
    }
  }

}
