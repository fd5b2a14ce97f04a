/*
 * Registers the player with React Native: one native module for onDestroyView and one view manager
 * that creates player views. A new instance of each is built per call, so the two share state only
 * through the view manager's static field.
 */
package com.dalrevel.lechange;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class LeChangeMediaPlayPackage implements ReactPackage{
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Arrays.<NativeModule>asList(new LeChangeMediaPlayModule(reactContext));  //module 设置
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Arrays.<ViewManager>asList(new LeChangeMediaPlayViewManager());  //view 设置
  }
}
