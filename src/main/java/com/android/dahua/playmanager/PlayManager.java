/*
 * Holds one PlayWindow: init stores it and registers this object as its stream listener, and the
 * control calls then pass a window index on to it. The window's stream callbacks come back through
 * onStreamStart, onFirstFrame and onPlayFailed and are passed on as status types to whatever
 * listener setOnMediaPlayListener last stored. init must run before any control call.
 */
package com.android.dahua.playmanager;

import android.content.Context;

import com.mm.Api.DPSRTCamera;
import com.mm.uc.PlayWindow;

/**
 * Drives a PlayWindow and turns its stream events into play statuses for each window. The calls
 * return RESULT_OK when done, or an error code such as RESULT_NOT_PLAYING.
 */
public class PlayManager implements PlayWindow.StreamListener {
    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_PLAYING = -1;
    /**
     * Returned by playSingle and stopAll before init; pause, resume, stop and snapShot return
     * RESULT_NOT_PLAYING in that case instead, because their null check feeds result(false).
     */
    public static final int RESULT_NOT_INIT = -2;

    private PlayWindow mPlayWindow;
    private IMediaPlayListener mListener;

    public void init(Context context, PlayWindow playWindow) {
        mPlayWindow = playWindow;
        mPlayWindow.setStreamListener(this);
    }

    public void setOnMediaPlayListener(IMediaPlayListener listener) {
        mListener = listener;
    }

    /**
     * The window's play call returns nothing that is checked here, so RESULT_OK only means the
     * camera was handed on, not that playback started.
     */
    public int playSingle(int winIndex, DPSRTCamera camera) {
        if (mPlayWindow == null) {
            return RESULT_NOT_INIT;
        }
        mPlayWindow.play(winIndex, camera);
        return RESULT_OK;
    }

    public int pause(int winIndex) {
        return result(mPlayWindow != null && mPlayWindow.pause(winIndex));
    }

    public int resume(int winIndex) {
        return result(mPlayWindow != null && mPlayWindow.resume(winIndex));
    }

    public int stop(int winIndex) {
        return result(mPlayWindow != null && mPlayWindow.stop(winIndex));
    }

    /**
     * Stops every window that plays.
     */
    public int stopAll(boolean isSync) {
        if (mPlayWindow == null) {
            return RESULT_NOT_INIT;
        }
        // The playing windows are listed once, and each is stopped in turn; the result is
        // RESULT_OK whatever the individual stops return.
        for (int winIndex : mPlayWindow.getPlayingWindows()) {
            mPlayWindow.stop(winIndex);
        }
        return RESULT_OK;
    }

    public int snapShot(int winIndex, String path, boolean isSaveToAlbum) {
        return result(mPlayWindow != null && mPlayWindow.snapshot(winIndex, path));
    }

    /**
     * Maps the window's boolean answer to a code: true gives RESULT_OK (0); false, including the
     * not-initialised case cut short by the callers, gives RESULT_NOT_PLAYING (-1).
     */
    private static int result(boolean done) {
        return done ? RESULT_OK : RESULT_NOT_PLAYING;
    }

    private void report(int winIndex, IMediaPlayListener.PlayStatusType type) {
        // Statuses are dropped silently while no listener is set.
        if (mListener != null) {
            mListener.onPlayeStatusCallback(winIndex, type);
        }
    }

    @Override
    public void onStreamStart(int winIndex) {
        report(winIndex, IMediaPlayListener.PlayStatusType.eStreamStart);
    }

    @Override
    public void onFirstFrame(int winIndex) {
        report(winIndex, IMediaPlayListener.PlayStatusType.eStreamPlayed);
    }

    @Override
    public void onPlayFailed(int winIndex) {
        report(winIndex, IMediaPlayListener.PlayStatusType.ePlayFailed);
    }
}
