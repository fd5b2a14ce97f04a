/*
 * Stand-in for the Dahua SDK's PlayWindow, a renderer fed by the vendor's platform server, which
 * no registry here serves. It plays no stream: a window with a camera reports the stream start,
 * then its first frame, on the main thread, and draws the camera's id; a camera with no id fails.
 * A snapshot saves this view's own drawing as a PNG file.
 */
package com.mm.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mm.Api.DPSRTCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayWindow extends View {

    public interface StreamListener {
        void onStreamStart(int winIndex);

        void onFirstFrame(int winIndex);

        void onPlayFailed(int winIndex);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, DPSRTCamera> mPlaying = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StreamListener mListener;
    private int mToolbarHeight;

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(32);
    }

    public void setToolbarHeight(int height) {
        mToolbarHeight = height;
    }

    public void forceLayout(int width, int height) {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getLeft() + width, getTop() + height);
    }

    public void setStreamListener(StreamListener listener) {
        mListener = listener;
    }

    public void play(final int winIndex, final DPSRTCamera camera) {
        if (TextUtils.isEmpty(camera.getCameraParam().getCameraID())) {
            mHandler.post(() -> mListener.onPlayFailed(winIndex));
            return;
        }
        mPlaying.put(winIndex, camera);
        invalidate();
        mHandler.post(() -> mListener.onStreamStart(winIndex));
        mHandler.post(() -> mListener.onFirstFrame(winIndex));
    }

    /**
     * In this stub, pause and resume change nothing and only report whether the window holds a
     * camera, unlike the Dahua SDK, where they pause and resume that window's stream.
     */
    public boolean pause(int winIndex) {
        return mPlaying.containsKey(winIndex);
    }

    public boolean resume(int winIndex) {
        return mPlaying.containsKey(winIndex);
    }

    public boolean stop(int winIndex) {
        boolean playing = mPlaying.remove(winIndex) != null;
        invalidate();
        return playing;
    }

    public List<Integer> getPlayingWindows() {
        return new ArrayList<>(mPlaying.keySet());
    }

    public boolean snapshot(int winIndex, String path) {
        if (!mPlaying.containsKey(winIndex)) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        for (DPSRTCamera camera : mPlaying.values()) {
            canvas.drawText(camera.getCameraParam().getCameraID(), 16, mToolbarHeight + 48, mPaint);
        }
    }
}
