/*
 * Robolectric tests of the media player module through its React Native surface. Each test gets a
 * view from the package's view manager, with the view's PlayManager swapped for a Mockito spy, so
 * calls can be verified while still reaching the real PlayWindow. Cameras arrive as React props,
 * main-looper work is flushed with idle(), and the tests check the loading overlay, toasts,
 * snapshot files, status order, thread cleanup and full-screen flags.
 */
package com.android.dahua.mediaplayermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dahua.mediaplayermodule.Utils.MediaPlayHelper;
import com.android.dahua.mediaplayermodule.Utils.ProgressDialog;
import com.android.dahua.playmanager.IMediaPlayListener;
import com.android.dahua.playmanager.PlayManager;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mm.Api.DPSRTCamera;
import com.mm.Api.DPSRTCameraParam;
import com.mm.uc.PlayWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own context and package.
     */
    private final ReactApplicationContext rac = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final MediaPlayReactPackage reactPackage = new MediaPlayReactPackage();
    private MediaPlayViewManager manager;
    private MediaPlayLayout view;
    private PlayManager playManager;

    @Before
    public void setUp() {
        // The first view manager must be MediaPlayViewManager, or the cast throws.
        manager = (MediaPlayViewManager) reactPackage.createViewManagers(rac).get(0);
        view = (MediaPlayLayout) manager.createView(1, new ThemedReactContext(rac, rac, null, -1), null, null, new JSResponderHandler());
        // The spy wraps the view's own PlayManager and is written back into the view, so the
        // view's later calls run the real methods and can also be verified.
        playManager = spy((PlayManager) getField(view, "mPlayManager"));
        setField(view, "mPlayManager", playManager);
    }

    private void setCameras(Object cameras) {
        // Props go through updateProperties the way the React bridge applies them, so the view's
        // "cameras" handling sees a JavaOnlyArray or null.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("cameras", cameras)));
    }

    private static JavaOnlyMap camera(int dpHandle, String cameraID) {
        // Each map carries the four keys later read back: dpHandle as an int, mediaType 1,
        // streamType 2 and the camera id.
        return JavaOnlyMap.of("dpHandle", dpHandle, "mediaType", 1, "streamType", 2, "cameraID", cameraID);
    }

    private ProgressDialog loading() {
        return view.findViewById(R.id.live_play_load);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper; posted UI work such as hiding the
        // loading view happens only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageRegistersViewManagerAndModule() {
        assertEquals("RCTMediaPlayer", manager.getName());
        assertEquals("RCTMediaPlayerManager", reactPackage.createNativeModules(rac).get(0).getName());
    }

    @Test
    public void newViewShowsLoadingAt250dpInPortrait() {
        // A fresh view shows the loading overlay with the common_loading text in child 1, after
        // the spinner at index 0.
        assertEquals(View.VISIBLE, loading().getVisibility());
        assertEquals(rac.getString(R.string.common_loading), ((TextView) loading().getChildAt(1)).getText().toString());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.findViewById(R.id.play_online_player_layout).getLayoutParams();
        assertEquals(rac.getResources().getDisplayMetrics().widthPixels, params.width);
        // Portrait sizing: the full screen width and a height of 250 dp, rounded as dip2px rounds.
        assertEquals(Math.round(250 * rac.getResources().getDisplayMetrics().density), params.height);
    }

    @Test
    public void camerasPlayInWindowZeroAndFirstFrameHidesLoading() {
        setCameras(JavaOnlyArray.of(camera(42, "1000001$1$0$0"), camera(7, "1000002$1$0$0")));
        ArgumentCaptor<DPSRTCamera> cameras = ArgumentCaptor.forClass(DPSRTCamera.class);
        // Two cameras give two playSingle calls, both on window 0.
        verify(playManager, times(2)).playSingle(eq(0), cameras.capture());
        DPSRTCameraParam first = cameras.getAllValues().get(0).getCameraParam();
        // dpHandle goes in as the int 42 but is read back as the string "42".
        assertEquals("42", getField(first, "dpHandle"));
        assertEquals(1, (int) getField(first, "mediaType"));
        assertEquals(2, (int) getField(first, "streamType"));
        assertEquals("1000001$1$0$0", first.getCameraID());
        assertEquals("1000002$1$0$0", cameras.getAllValues().get(1).getCameraParam().getCameraID());
        // The loading view turns GONE only after the looper runs, so the check must come after
        // idle().
        idle();
        assertEquals(View.GONE, loading().getVisibility());
    }

    @Test
    public void failingStatusShowsToast() throws InterruptedException {
        setCameras(JavaOnlyArray.of(camera(42, "")));
        idle();
        // The toast may come from another thread, so the test polls up to 50 times at 20 ms, about
        // one second, before asserting.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("播放异常，检查播放视频数据错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusThreadEnds() throws InterruptedException {
        // Threads alive before the callback, so that any thread it starts can be told apart
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ((IMediaPlayListener) getField(playManager, "mListener")).onPlayeStatusCallback(0, IMediaPlayListener.PlayStatusType.eStreamStart);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Every new thread must finish within 2 s of the callback.
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void nullOrEmptyCamerasStartNothing() {
        // Both null and an empty array must be accepted without starting any window.
        setCameras(null);
        setCameras(new JavaOnlyArray());
        verify(playManager, never()).playSingle(anyInt(), any());
    }

    @Test
    public void moduleCallsDriveWindowZero() {
        // The module works on the same view's spied PlayManager, so its calls show up in the
        // verifications below.
        MediaPlayManager module = (MediaPlayManager) reactPackage.createNativeModules(rac).get(0);
        setCameras(JavaOnlyArray.of(camera(42, "1000001$1$0$0")));
        idle();
        module.pause(0);
        verify(playManager).pause(0);
        // replay takes no index and resumes window 0.
        module.replay();
        verify(playManager).resume(0);

        view.forceLayout();
        module.snapShot(0);
        // The snapshot lands in the public DCIM directory as camera_ followed by digits and .png;
        // exactly one file is expected there.
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().matches("camera_\\d+\\.png"));

        module.stop(0);
        verify(playManager).stop(0);
        // Stopping hides the loading overlay, and stopAll does the same after cameras are set
        // again.
        assertEquals(View.GONE, loading().getVisibility());
        setCameras(JavaOnlyArray.of(camera(42, "1000001$1$0$0")));
        module.stopAll();
        // The module's stopAll must pass isSync as true.
        verify(playManager).stopAll(true);
        assertEquals(View.GONE, loading().getVisibility());
    }

    @Test
    public void playManagerReportsStatusesAndRefusesIdleWindows() {
        PlayManager manager = new PlayManager();
        // A real PlayWindow with no spy, so these checks see the window's own answers.
        manager.init(rac, new PlayWindow(rac, null));
        List<IMediaPlayListener.PlayStatusType> statuses = new ArrayList<>();
        manager.setOnMediaPlayListener(new IMediaPlayListener() {
            @Override
            public void onPlayeStatusCallback(int winIndex, PlayStatusType type) {
                statuses.add(type);
            }
        });
        String shot = new File(rac.getCacheDir(), "shot.png").getPath();
        // Before any play, pause and snapShot must fail with a non-zero code.
        assertNotEquals(0, manager.pause(0));
        assertNotEquals(0, manager.snapShot(0, shot, false));
        DPSRTCameraParam param = new DPSRTCameraParam();
        param.setCameraID("1000001$1$0$0");
        assertEquals(0, manager.playSingle(0, new DPSRTCamera(param)));
        idle();
        // After the looper runs, the statuses are exactly eStreamStart and then eStreamPlayed,
        // with no failure.
        assertEquals(Arrays.asList(IMediaPlayListener.PlayStatusType.eStreamStart, IMediaPlayListener.PlayStatusType.eStreamPlayed), statuses);
        assertEquals(0, manager.pause(0));
        assertEquals(0, manager.resume(0));
        assertEquals(0, manager.snapShot(0, shot, false));
        // The snapshot file must exist and hold data.
        assertTrue(new File(shot).length() > 0);
        assertEquals(0, manager.stop(0));
        // After stop the window is idle again, so resume fails.
        assertNotEquals(0, manager.resume(0));
    }

    @Test
    public void fullScreenFlagsAreSetAndCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPlayHelper.setFullScreen(activity);
        // FLAG_FULLSCREEN is tested by mask, so other window flags do not affect the result.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        MediaPlayHelper.quitFullScreen(activity);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void postedLayoutPassMeasuresOwnBounds() {
        view.layout(0, 0, 300, 200);
        // requestLayout must leave its pass in mLayoutRunnable rather than laying out at once.
        view.requestLayout();
        // the view is not attached, so the posted pass is run by hand
        ((Runnable) getField(view, "mLayoutRunnable")).run();
        // The pass measures the view to its own bounds, 300 by 200 px.
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
    }
}
