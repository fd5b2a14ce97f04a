/*
 * React Native view manager for the RCTMediaPlayer component: it creates MediaPlayLayout
 * instances, records the newest one in a static field that the command module reads, and maps the
 * wndCount and cameras props onto the view. Setting cameras starts one stream per entry, all in
 * window 0. The event and command hooks defer to the base class.
 */
package com.android.dahua.mediaplayermodule;

import android.util.Log;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class MediaPlayViewManager  extends SimpleViewManager<MediaPlayLayout> {
    /**
     * Overwritten by every createViewInstance, so with several player views on screen only the
     * last one receives commands.
     */
    public static MediaPlayLayout MediaPlayView;
    @Override
    protected MediaPlayLayout createViewInstance(ThemedReactContext reactContext) {
        MediaPlayView  =  new MediaPlayLayout(reactContext);
        return MediaPlayView;
    }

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
    public void receiveCommand(MediaPlayLayout root, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
    }

    @ReactProp(name = "wndCount")
    public void setWndCount(final MediaPlayLayout view, int wndCount) {
        Log.e("30847", "" + wndCount);
        view.initPlayWindowView(wndCount);
    }

    @ReactProp(name = "cameras")
    public void setMediaCameras(final MediaPlayLayout view, ReadableArray cameras) {
        // A null or empty array leaves current playback untouched.
        if(cameras == null || cameras.size() == 0) return;

        for(int i = 0; i < cameras.size(); i++) {
            ReadableMap map = cameras.getMap(i);
            if(map != null) {
                Log.e("30847", "" + cameras.size());
                Log.d("30847:", Thread.currentThread().getName());
                // Every entry is sent to window 0, so later entries target the same window as
                // earlier ones; dpHandle is read as an int and widened to long.
                view.playOnlineByChannelInfo(0, map.getInt("dpHandle"), map.getInt("mediaType"), map.getInt("streamType"), map.getString("cameraID"));
            }
        }
    }


    @Override
    public String getName() {
        return "RCTMediaPlayer";
    }

    /**
     * Acts on the static newest view, not on a specific instance.
     */
    @ReactMethod
    public void replay() {
        MediaPlayView.replay();
    }

    @ReactMethod
    public void stop(int index) {
        MediaPlayView.stop(index);
    }

    @ReactMethod
    public void stopAll() {
        MediaPlayView.stopAll();
    }

    public MediaPlayLayout getMediaPlayView() {
        return MediaPlayView;
    }
}
