/*
 * Runs one host-side walk through several modules under Robolectric, printing one line per part
 * instead of asserting. It starts the keep-alive service and registers React Native packages on
 * one ReactApplicationContext, driving their modules and views. It also taps a key on the plate
 * keyboard and opens the verify screen in gesture mode. Private fields are read with reflection,
 * and the main looper is drained where work is posted to it. The second player part depends on a
 * local open API server that is started before its view gets props and stopped after polling.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dahua.mediaplayermodule.MediaPlayLayout;
import com.android.dahua.mediaplayermodule.MediaPlayReactPackage;
import com.android.dahua.mediaplayermodule.MediaPlayViewManager;
import com.android.dahua.playmanager.IMediaPlayListener;
import com.android.dahua.playmanager.PlayManager;
import com.dalrevel.GaodeMap.amap.LocationModule;
import com.dalrevel.GaodeMap.amap.RCTGaodeMapPackage;
import com.dalrevel.image.ImageModule;
import com.dalrevel.image.RCTImagePackage;
import com.dalrevel.lechange.LeChangeMediaPlayLayout;
import com.dalrevel.lechange.LeChangeMediaPlayPackage;
import com.dalrevel.lechange.LeChangeMediaPlayViewManager;
import com.dalrevel.lechange.business.Business;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.lechange.openapi.OpenApiServer;
import com.mm.android.commonlib.widget.CarPlateKeyboard;
import com.talberel.certify.ui.VerifyActivity;
import com.velvara.keepalive.KeepAliveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;

/**
 * The host's part, run under Robolectric: Android starts the service, React Native registers the
 * packages. Each line printed tells what one part did.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Android: create and start the keep-alive service
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dalrevel/"
                + com.velvara.keepalive.R.raw.msg), new ShadowMediaPlayer.MediaInfo(100, 0));
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class).create().startCommand(0, 1).get();
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        // KeepAliveMedia is reached through Class.forName and reflection; the private player field
        // of its singleton holds the looping sound.
        MediaPlayer sound = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                Class.forName("com.velvara.keepalive.KeepAliveMedia"), "getInstance"), "mKeepAlivePlayer");
        System.out.println("KeepAliveService: foreground with notification id " + shadowOf(service).getLastForegroundNotificationId()
                + ", wake lock held " + ShadowPowerManager.getLatestWakeLock().isHeld()
                + ", job " + job.getId() + " scheduled for " + job.getService().getShortClassName()
                + ", sound playing " + sound.isPlaying() + " looping " + sound.isLooping()
                + " at volume " + shadowOf(sound).getLeftVolume());

        // React Native: register the image picker and open it from a resumed activity
        ReactApplicationContext rac = new ReactApplicationContext(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming the host gives the context a current activity, so openImage starts its picker
        // from this activity, where the shadow records it as started for result.
        rac.onHostResume(activity);
        ImageModule picker = (ImageModule) new RCTImagePackage().createNativeModules(rac).get(0);
        picker.openImage();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println(picker.getName() + ": openImage started " + started + " " + started.getExtras());

        // Common controls: a keyboard inflated as a layout would, one key tapped
        CarPlateKeyboard keyboard = new CarPlateKeyboard(activity, Robolectric.buildAttributeSet().build());
        keyboard.setOnKeyboardClickListener(new CarPlateKeyboard.OnIKeyboardClickListener() {
            public void onCommonClick(String value) {
                System.out.println("CarPlateKeyboard: key garp_q reported \"" + value + "\"");
            }

            // Delete taps are not reported.
            public void onDelClick() {
            }
        });
        keyboard.findViewById(com.mm.android.commonlib.R.id.garp_q).performClick();

        // React Native: an RCTMediaPlayer view playing one camera; its statuses are printed on their way
        MediaPlayViewManager players = (MediaPlayViewManager) new MediaPlayReactPackage().createViewManagers(rac).get(0);
        // createView takes React tag 1 and a themed context built on the application context; the
        // props and state arguments are null.
        MediaPlayLayout player = (MediaPlayLayout) players.createView(1, new ThemedReactContext(rac, rac, null, -1),
                null, null, new JSResponderHandler());
        // The layout's play manager and the listener it installed are read by reflection. The
        // printing listener below can then forward each status to the original, so the layout
        // still reacts.
        PlayManager playManager = ReflectionHelpers.getField(player, "mPlayManager");
        IMediaPlayListener layoutListener = ReflectionHelpers.getField(playManager, "mListener");
        playManager.setOnMediaPlayListener(new IMediaPlayListener() {
            @Override
            public void onPlayeStatusCallback(int winIndex, PlayStatusType type) {
                System.out.println(players.getName() + ": window " + winIndex + " reported " + type);
                layoutListener.onPlayeStatusCallback(winIndex, type);
            }
        });
        // One camera map under cameras. The main looper is then drained so work posted by the
        // update runs before the next part.
        players.updateProperties(player, new ReactStylesDiffMap(JavaOnlyMap.of("cameras", JavaOnlyArray.of(JavaOnlyMap.of(
                "dpHandle", 42, "mediaType", 1, "streamType", 1, "cameraID", "1000001$1$0$0")))));
        shadowOf(Looper.getMainLooper()).idle();

        // React Native: an RCTLCMediaPlayer view logging in at the open API stand-in, which listens on this
        // machine (the surefire settings point openapi.lechange.cn here), then playing a device
        OpenApiServer openApi = new OpenApiServer("lc_app", "lc_secret");
        openApi.start(new InetSocketAddress("127.0.0.1", 443));
        LeChangeMediaPlayViewManager lcPlayers = (LeChangeMediaPlayViewManager) new LeChangeMediaPlayPackage().createViewManagers(rac).get(0);
        LeChangeMediaPlayLayout lcPlayer = (LeChangeMediaPlayLayout) lcPlayers.createView(2, new ThemedReactContext(rac, rac, null, -1),
                null, null, new JSResponderHandler());
        // The videoMessage props carry the same app id and secret the server was created with,
        // plus the device to play.
        lcPlayers.updateProperties(lcPlayer, new ReactStylesDiffMap(JavaOnlyMap.of("videoMessage", JavaOnlyArray.of(JavaOnlyMap.of(
                "appId", "lc_app", "appSecrect", "lc_secret", "m_strDevSelected", "5F0A2B3C")))));
        ViewGroup surface = lcPlayer.findViewById(com.dalrevel.R.id.live_window_content);
        // Polls up to 500 times with 20 ms sleeps, about 10 s in all, until the first child of the
        // window content shows text. Sleeping lets background work proceed, and idling runs
        // whatever it posted to the main looper. The loop ends either way, so the printed text may
        // be empty.
        for (int i = 0; i < 500 && ((TextView) surface.getChildAt(0)).getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server stops after polling; the printed token is whatever login left in the Business
        // singleton.
        openApi.stop();
        System.out.println(lcPlayers.getName() + ": login token " + Business.getInstance().getToken()
                + ", playing device " + ((TextView) surface.getChildAt(0)).getText());

        // React Native: the Gaode modules, and one distance check (about 1.5 km)
        LocationModule gaode = (LocationModule) new RCTGaodeMapPackage().createNativeModules(rac).get(0);
        // Same longitude, latitudes 0.0135 degrees apart: at about 111 km per degree that is
        // roughly 1.5 km, under 2 km. The resolve callback prints the first result value, and
        // reject has no callback.
        gaode.calculationDistance("39.9087", "116.3975", "39.9222", "116.3975", new PromiseImpl(
                result -> System.out.println(gaode.getName() + ": calculationDistance within 2 km " + result[0]), null));

        // Android: the verify screen in gesture mode, with the gesture password an earlier run stored
        app.getSharedPreferences("certificate_center", Context.MODE_PRIVATE).edit().putString("gesture_pswd", "0125").commit();
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, new Intent(app, VerifyActivity.class)
                .putExtra(VerifyActivity.Companion.getVERIFY_TYPE(), VerifyActivity.Companion.getVERIFY_GESTURE())).setup().get();
        // isShown() is true only when the view and all its ancestors are visible and attached to a
        // window.
        System.out.println("VerifyActivity: pattern grid shown " + verify.findViewById(com.talberel.certify.R.id.patterncheck).isShown()
                + ", fingerprint shown " + verify.findViewById(com.talberel.certify.R.id.finger_verify_ll).isShown()
                + ", other ways shown " + verify.findViewById(com.talberel.certify.R.id.ohter_ll).isShown());
    }
}
