package com.android.dahua.playmanager;

/**
 * Receives the play status of each window. The default does nothing, so it may be used bare.
 */
public class IMediaPlayListener {

    public enum PlayStatusType {
        eStreamStart, eStreamPlayed, eChannelPlay, eStatusTimeOut, eStatusUnknow, eBadFile, ePlayFailed, eNetworkaAbort
    }

    public void onPlayeStatusCallback(int winIndex, PlayStatusType type) {
    }
}
