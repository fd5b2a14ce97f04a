/*
 * Base layout for the player view; it owns the SDK play window and the widgets a subclass binds.
 * The play window and handler are created with each instance. The progress indicator, live window
 * and replay tip stay null until a subclass assigns them, and showLoading and showErrorTip depend
 * on them being set.
 */
package com.dalrevel.lechange.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dahua.mediaplayermodule.Utils.ProgressDialog;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.lechange.opensdk.media.LCOpenSDK_PlayWindow;

public class BaseMediaPlayLayout extends LinearLayout implements View.OnClickListener {
  protected static final int MediaMain = 0;
  protected static final int MediaAssist = 1;
  protected LCOpenSDK_EventListener listener;
  protected LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();
  protected ProgressDialog mProgressDialog;
  protected FrameLayout liveWindow;
  protected TextView mReplayTip;
  protected View mView;
  /**
   * Created during construction, so it posts to the looper of the thread that builds the view.
   */
  protected Handler mHander = new Handler();
  private Context mContext;
  public BaseMediaPlayLayout(Context context) {
    super(context);
    mContext = context;
  }

  public BaseMediaPlayLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public BaseMediaPlayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
  }

  protected void showLoading(int resourceId) {
    // The resource id is resolved to text here, so callers pass string resource ids, not text.
    mProgressDialog.setStart(getResources().getString(resourceId));
  }

  protected void showErrorTip(int resourceId) {
    mReplayTip.setText(getResources().getString(resourceId));
  }

  /**
   * Empty default; a subclass that registers itself as a click listener overrides this.
   */
  @Override
  public void onClick(View v) {

  }
}
