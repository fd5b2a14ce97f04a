/*
 * Exposes a bridge module named "RCTLCMediaPlayerManager". Its one method releases the play window
 * of the most recently created player view, reached through the view manager's static field.
 */
package com.dalrevel.lechange;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class LeChangeMediaPlayModule extends  ReactContextBaseJavaModule {
  public LeChangeMediaPlayModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void onDestroyView(int mediaIndex){
    LeChangeMediaPlayViewManager.MediaPlayView.onDestroyView(mediaIndex);
  };

  @Override
  public String getName() {
    return "RCTLCMediaPlayerManager";
  }
}
