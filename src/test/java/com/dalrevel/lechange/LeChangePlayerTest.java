/*
 * Runs the LeChange player view manager end to end under Robolectric. Each test starts a local
 * OpenApiServer built with a fixed app id and secret, creates a fresh layout through the package's
 * view manager, and pushes a videoMessage prop to trigger login and playback. Login and playback
 * finish asynchronously, so tests poll and idle the main looper until the loading view hides or a
 * toast or tip appears. Business is a singleton holding the token, so setUp clears it and tests
 * read it back to tell whether login succeeded.
 */
package com.dalrevel.lechange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrevel.R;
import com.dalrevel.lechange.business.Business;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.lechange.openapi.OpenApiServer;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LeChangePlayerTest {
  private static final String APP_ID = "lc_app";
  private static final String SECRET = "lc_secret";
  private static final String DEVICE = "5F0A2B3C";
  private final ReactApplicationContext rac = new ReactApplicationContext(RuntimeEnvironment.getApplication());
  private final LeChangeMediaPlayPackage reactPackage = new LeChangeMediaPlayPackage();
  private final OpenApiServer server = new OpenApiServer(APP_ID, SECRET);
  private LeChangeMediaPlayViewManager manager;
  private LeChangeMediaPlayLayout view;

  @Before
  public void setUp() throws Exception {
    // The server listens on the loopback address at port 443 and is stopped in tearDown, so the
    // next test can bind the port again.
    server.start(new InetSocketAddress("127.0.0.1", 443));
    // Clears the token held by the Business singleton so one test's login cannot leak into the
    // next.
    Business.getInstance().setToken(null);
    manager = (LeChangeMediaPlayViewManager) reactPackage.createViewManagers(rac).get(0);
    // A ThemedReactContext wrapping the same application context creates the view through the
    // manager, as the React host would.
    view = (LeChangeMediaPlayLayout) manager.createView(1, new ThemedReactContext(rac, rac, null, -1), null, null, new JSResponderHandler());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Sends videoMessage as a one-element array holding one map, with the device code always set to
   * DEVICE.
   */
  private void setVideoMessage(String appId, String secret) {
    manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("videoMessage",
        JavaOnlyArray.of(JavaOnlyMap.of("appId", appId, "appSecrect", secret, "m_strDevSelected", DEVICE)))));
  }

  /** Runs the main looper until the condition holds, for at most 10 s. */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    // 500 rounds of 20 ms give the 10 s limit; on timeout the loop ends silently and leaves the
    // caller's assertion to fail.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private View loading() {
    return view.findViewById(R.id.live_play_load);
  }

  private String tip() {
    return ((TextView) view.findViewById(R.id.live_play_pressed)).getText().toString();
  }

  private String playing() {
    return ((TextView) ((ViewGroup) view.findViewById(R.id.live_window_content)).getChildAt(0)).getText().toString();
  }

  @Test
  public void packageRegistersModuleAndViewManager() {
    assertEquals("RCTLCMediaPlayerManager", reactPackage.createNativeModules(rac).get(0).getName());
    assertEquals("RCTLCMediaPlayer", manager.getName());
  }

  @Test
  public void newViewShowsLoadingInA4To3Area() {
    assertEquals(View.VISIBLE, loading().getVisibility());
    // A measure pass runs before the area's layout params are read.
    view.measure(0, 0);
    ViewGroup.LayoutParams area = view.findViewById(R.id.live_window).getLayoutParams();
    int width = rac.getResources().getDisplayMetrics().widthPixels;
    assertEquals(width, area.width);
    // The height is three quarters of the display width in integer pixels; for example, a
    // 320-pixel width gives 240.
    assertEquals(width * 3 / 4, area.height);
  }

  @Test
  public void loginStoresTokenAndPlaysDevice() throws InterruptedException {
    setVideoMessage(APP_ID, SECRET);
    // Login has finished once loading is hidden; the token then starts with At_, and the first
    // child of the window content shows the device code.
    await(() -> loading().getVisibility() == View.GONE);
    assertEquals("At_", Business.getInstance().getToken().substring(0, 3));
    assertEquals(DEVICE, playing());
  }

  @Test
  public void missingConfigurationLogsInNowhere() throws InterruptedException {
    // An empty secret is caught at once: the toast is already there without any waiting.
    setVideoMessage(APP_ID, "");
    assertEquals("没有配置乐橙视频", ShadowToast.getTextOfLatestToast());
    // A short wait and an idle give any stray login time to run, so the null token shows that none
    // happened.
    Thread.sleep(200);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(Business.getInstance().getToken());
  }

  @Test
  public void wrongSecretFailsLogin() throws InterruptedException {
    setVideoMessage(APP_ID, "not_the_secret");
    // Waits for any toast, then checks that it is the login failure and that no token was stored.
    await(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("login fail", ShadowToast.getTextOfLatestToast());
    assertNull(Business.getInstance().getToken());
  }

  @Test
  public void replayTapUsesStoredTokenAndSdkFailuresShowErrorTip() throws InterruptedException {
    // With a stored token, tapping the tip view plays the device without a new login.
    view.setDeviceCode(DEVICE);
    Business.getInstance().setToken("At_stored");
    view.findViewById(R.id.live_play_pressed).performClick();
    await(() -> loading().getVisibility() == View.GONE);
    assertEquals(DEVICE, playing());

    // An empty token makes playback fail and puts the play error string in the tip view.
    Business.getInstance().setToken("");
    view.findViewById(R.id.live_play_pressed).performClick();
    await(() -> !tip().isEmpty());
    assertEquals(rac.getString(R.string.video_monitor_play_error), tip());

    // The SDK listener is a private field read by reflection, so player results can be injected
    // without the SDK.
    LCOpenSDK_EventListener listener = ReflectionHelpers.getField(view, "listener");
    // Of these pairs, only 5 with code 0 leaves the tip empty; 5 with 99, and 0, 3 or 7 with 0,
    // each show the error.
    String[][] results = {{"5", "99"}, {"0", "0"}, {"3", "0"}, {"7", "0"}, {"5", "0"}};
    for (String[] result : results) {
      ((TextView) view.findViewById(R.id.live_play_pressed)).setText("");
      // The tip is cleared before each result, so an error from the previous round cannot satisfy
      // the check.
      listener.onPlayerResult(0, result[0], Integer.parseInt(result[1]));
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(result[0].equals("5") && result[1].equals("0") ? "" : rac.getString(R.string.video_monitor_play_error), tip());
    }
  }

  @Test
  public void moduleReleasesSdkWindow() {
    ((LeChangeMediaPlayModule) reactPackage.createNativeModules(rac).get(0)).onDestroyView(0);
    assertEquals(0, ((ViewGroup) view.findViewById(R.id.live_window_content)).getChildCount());
  }
}
