/*
 * Exposes a React Native native module named "ImagePicker" with one bridge method. That method
 * starts an activity by a custom intent action and waits for its result with request code 1000.
 * The constructor keeps the application context, but openImage launches from the current activity.
 */
package com.dalrevel.image;

import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ImageModule extends ReactContextBaseJavaModule {
  private Context applicationContext;

  public ImageModule(ReactApplicationContext reactContext) {
    super(reactContext);
    applicationContext = reactContext.getApplicationContext();
  }

  @ReactMethod
  public void openImage() {
    Intent intent = new Intent("com.talberel.action.IMAGE_CHOICE");
    intent.putExtra("current_user", "admin");
    intent.putExtra("extra_action_choice_mode", true);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("extra_action_category_index", 0);
    // The result is delivered to the current activity with request code 1000, so that activity
    // must handle it.
    getCurrentActivity().startActivityForResult(intent, 1000);
  }

  @Override
  public String getName() {
    return "ImagePicker";
  }
}
