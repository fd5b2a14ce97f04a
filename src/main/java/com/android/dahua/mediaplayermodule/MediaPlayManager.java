/*
 * A React Native module, exposed to JavaScript as RCTMediaPlayerManager, whose methods forward
 * playback commands to the view stored in MediaPlayViewManager's static field. Each call needs a
 * player view to have been created first, since that field is null until then.
 */
package com.android.dahua.mediaplayermodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class MediaPlayManager extends ReactContextBaseJavaModule {

    public MediaPlayLayout MediaPlayView;
    public MediaPlayManager(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return "RCTMediaPlayerManager";
    }

    @ReactMethod
    public void replay() {
        MediaPlayViewManager.MediaPlayView.replay();
    }

    @ReactMethod
    public void stop(int index) {
        MediaPlayViewManager.MediaPlayView.stop(index);
    }

    /**
     * The index argument is not passed on; the capture always comes from window 0.
     */
    @ReactMethod
    public void snapShot(int index) {
        MediaPlayViewManager.MediaPlayView.snapShot();
    }

    @ReactMethod
    public void pause(int index) {
        MediaPlayViewManager.MediaPlayView.pause(index);
    }

    @ReactMethod
    public void stopAll() {
        MediaPlayViewManager.MediaPlayView.stopAll();
    }
}
