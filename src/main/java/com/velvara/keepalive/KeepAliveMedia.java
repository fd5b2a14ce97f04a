/*
 * Lazily created singleton that owns one MediaPlayer for a bundled raw sound, which it starts
 * muted and looping and later pauses and rewinds. initMedia must run first, because hasInit gates
 * play and stop. uninitMedia releases the player and clears the context. Every public method is
 * synchronized on the instance.
 */
package com.velvara.keepalive;

import android.content.Context;
import android.media.MediaPlayer;

class KeepAliveMedia {
    private static volatile KeepAliveMedia mKeepAliveMedia;

    /**
     * Double-checked locking. The volatile field makes other threads see a fully built instance.
     */
    public static KeepAliveMedia getInstance() {
        if (mKeepAliveMedia == null) {
            synchronized (KeepAliveMedia.class) {
                if (mKeepAliveMedia == null) {
                    mKeepAliveMedia = new KeepAliveMedia();
                }
            }
        }
        return mKeepAliveMedia;
    }

    private MediaPlayer mKeepAlivePlayer;
    private Context mContext;
    private boolean hasInit;

    private KeepAliveMedia() {
    }

    public synchronized void initMedia(Context context) {
        this.mContext = context;
        // hasInit turns true only after the player and its listener are set. If either step
        // throws, play and stop stay no-ops.
        hasInit = false;
        mKeepAlivePlayer  = MediaPlayer.create(this.mContext, R.raw.msg);
        mKeepAlivePlayer.setOnErrorListener(mOnErrorListener);
        hasInit = true;
    }

    public synchronized void playKeepAliveSound() {
        if (!hasInit) {
            return;
        }
        // Zero volume on both channels makes playback silent. A player that is already playing is
        // left alone, so repeated calls don't restart it.
        if (null != mKeepAlivePlayer && !mKeepAlivePlayer.isPlaying()) {
            mKeepAlivePlayer.setVolume(0.0f, 0.0f);
            try {
                mKeepAlivePlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mKeepAlivePlayer.setLooping(true);
        }

    }

    public synchronized void stopKeepAliveSound() {
        if (!hasInit) {
            return;
        }
        try {
            if ((null != mKeepAlivePlayer) && mKeepAlivePlayer.isPlaying()) {
                mKeepAlivePlayer.pause();
                // Rewinding to 0 makes the next start begin from the top of the sound.
                mKeepAlivePlayer.seekTo(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the player is released and rebuilt from the saved context, as initMedia
            // builds it. The rebuild is skipped once uninitMedia has cleared that context.
            mKeepAlivePlayer.release();
            if (mContext != null) {
                mKeepAlivePlayer = MediaPlayer.create(mContext, R.raw.msg);
                mKeepAlivePlayer.setOnErrorListener(mOnErrorListener);
            }
        }
    }

    public synchronized void uninitMedia() {
        this.mContext = null;
        hasInit = false;
        if (null != mKeepAlivePlayer) {
            mKeepAlivePlayer.release();
        }
    }

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

}
