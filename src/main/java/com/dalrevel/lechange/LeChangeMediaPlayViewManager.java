/*
 * Creates the native player views for React and drives them from the videoMessage prop. When the
 * first entry of that prop holds an app id and secret, the manager initialises the shared Business
 * client and logs in. On success it stores the token, sets the device code and starts live play on
 * the view. Each new view overwrites the static MediaPlayView, which the toasts and both
 * onDestroyView entry points use.
 */
package com.dalrevel.lechange;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalrevel.lechange.business.Business;

import java.util.Map;

import javax.annotation.Nullable;

public class LeChangeMediaPlayViewManager extends SimpleViewManager<LeChangeMediaPlayLayout> {
  /**
   * Holds only the latest view created; a new view replaces the earlier one here.
   */
  public static LeChangeMediaPlayLayout MediaPlayView;

  /**
   * These three overrides only defer to the base class, so the view adds no custom events or
   * commands.
   */
  @Nullable
  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return super.getExportedCustomDirectEventTypeConstants();
  }

  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    return super.getCommandsMap();
  }

  @Override
  public void receiveCommand(LeChangeMediaPlayLayout root, int commandId, @Nullable ReadableArray args) {
    super.receiveCommand(root, commandId, args);
  }

  @Override
  protected LeChangeMediaPlayLayout createViewInstance(ThemedReactContext reactContext) {
    MediaPlayView = new LeChangeMediaPlayLayout(reactContext);
    return MediaPlayView;
  }


  @ReactProp(name = "videoMessage")
  public void setMediaCameras(LeChangeMediaPlayLayout view, ReadableArray mediaMessage) {
    // A null or empty array is ignored; only the first map is read, and later entries have no
    // effect.
    if (mediaMessage == null || mediaMessage.size() == 0) {
      return;
    }
    ReadableMap mapData = mediaMessage.getMap(0);
    if (mapData != null) {
      // Login is tried only when both appId and appSecrect are non-empty strings.
      if (!TextUtils.isEmpty(mapData.getString("appId")) && !TextUtils.isEmpty(mapData.getString("appSecrect"))) {
        Business.getInstance().init(mapData.getString("appId"), mapData.getString("appSecrect"),"openapi.lechange.cn:443");
        // The handler is created on the thread setting props. LOGIN_SUCCESS carries the token in
        // obj, and any other value shows "login fail".
        Business.getInstance().adminlogin(new Handler() {
          @Override
          public void handleMessage(Message msg) {
            if (msg.what == Business.LOGIN_SUCCESS) {
              String token = (String) msg.obj;
              // The token is stored even when empty, but playback starts only for a non-empty one,
              // with the device code read from m_strDevSelected.
              Business.getInstance().setToken(token);
              if (!TextUtils.isEmpty(token)){
                // view is the instance whose prop changed, whereas the failure toast uses
                // MediaPlayView, the latest created view.
                view.setDeviceCode(mapData.getString("m_strDevSelected"));
                view.playOnlineByLeChange(token);
              }
            } else {
              Toast.makeText(MediaPlayView.getContext(), "login fail", Toast.LENGTH_SHORT).show();
            }
          }
        });
      } else {
        //没有配置sdk参数.
        Toast.makeText(MediaPlayView.getContext(), "没有配置乐橙视频", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @ReactMethod
  public void onDestroyView(int mediaIndex){
    // Acts on MediaPlayView, the latest created view, and passes mediaIndex through.
    MediaPlayView.onDestroyView(mediaIndex);
  };


  @Override
  public String getName() {
    // JavaScript refers to the native view component by this name.
    return "RCTLCMediaPlayer";
  }
}
