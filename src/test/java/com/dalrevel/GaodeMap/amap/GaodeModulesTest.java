/*
 * Exercises the two React Native modules that the Gaode map package creates, under Robolectric
 * with a real application context. The location tests call the module's listener directly with
 * hand-built fixes and capture what reaches a mocked device event emitter. The navigation tests
 * check the permission gate, the callback set on the navigation page singleton, and the route
 * parameters captured through a static mock. JUnit rebuilds the fields for each test, so every
 * test gets a fresh context and fresh module instances.
 */
package com.dalrevel.GaodeMap.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GaodeModulesTest.ShadowArguments.class)
public class GaodeModulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext rac = new ReactApplicationContext(app);
    /**
     * The package returns its modules in a fixed order, and the casts below rely on location being
     * first and navigation second; any other order fails with ClassCastException.
     */
    private final List<?> modules = new RCTGaodeMapPackage().createNativeModules(rac);
    private final LocationModule location = (LocationModule) modules.get(0);
    private final NavigationModule navigation = (NavigationModule) modules.get(1);

    /** React Native's host builds maps natively; on the JVM they are JavaOnlyMaps. */
    @Implements(Arguments.class)
    public static class ShadowArguments {
        /**
         * Applied to every test in this class, so the map the location module emits is a
         * JavaOnlyMap and can be compared with equals in the event assertion.
         */
        @Implementation
        protected static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }

    @Test
    public void packageRegistersBothModules() {
        assertEquals("LocationGaode", location.getName());
        assertEquals("RCTNavigationGaode", navigation.getName());
    }

    @Test
    public void distanceWithinTwoKilometresResolvesTrue() {
        Promise near = mock(Promise.class);
        Promise far = mock(Promise.class);
        Promise empty = mock(Promise.class);
        // Only the latitude differs. A difference of 0.0135 degrees is about 1.5 km and 0.027
        // degrees about 3 km, at roughly 111 km per degree, so the cut-off between resolving true
        // and false lies between them.
        location.calculationDistance("39.9087", "116.3975", "39.9222", "116.3975", near);
        location.calculationDistance("39.9087", "116.3975", "39.9357", "116.3975", far);
        // An empty coordinate string does not reject the promise; the method still resolves false.
        location.calculationDistance("", "116.3975", "39.9357", "116.3975", empty);
        verify(near).resolve(true);
        verify(far).resolve(false);
        verify(empty).resolve(false);
    }

    @Test
    public void locationClientStartsOnceAndFixesAreEmitted() throws Exception {
        // Stopping before any request must accept a null client and leave it null.
        location.stop();
        assertNull(location.mLocationClient);
        CatalystInstance catalyst = mock(CatalystInstance.class);
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = mock(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        // RETURNS_MOCKS makes the queue configuration's getters return further mocks rather than
        // null while the context is initialized with the mocked instance.
        when(catalyst.getReactQueueConfiguration()).thenReturn(mock(ReactQueueConfiguration.class, RETURNS_MOCKS));
        when(catalyst.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).thenReturn(emitter);
        // Wiring the context to the mocked catalyst instance is what lets the module's emit calls
        // land on the mocked emitter.
        rac.initializeWithInstance(catalyst);
        // Permissions are granted before the first request, because that request is expected to
        // create and start a client.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        location.requestLocation();
        Object client = location.mLocationClient;
        // A second request while a client exists must reuse that client rather than build another.
        location.requestLocation();
        assertSame(client, location.mLocationClient);
        // The SDK client starts asynchronously, so the test waits before feeding fixes to the
        // listener.
        awaitStarted();
        // no fix reaches the listener here, not even a GPS fix simulated through ShadowLocationManager:
        // the listener gets one as the SDK would hand it
        AMapLocation failed = new AMapLocation("lbs");
        // A fix with a non-zero error code must produce no event at all.
        failed.setErrorCode(12);
        location.mLocationListener.onLocationChanged(failed);
        verify(emitter, never()).emit(anyString(), any());
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAccuracy(30f);
        fix.setCity("北京市");
        fix.setCityCode("010");
        fix.setCountry("中国");
        location.mLocationListener.onLocationChanged(fix);
        ArgumentCaptor<Object> event = ArgumentCaptor.forClass(Object.class);
        verify(emitter).emit(Mockito.eq("onReceiveLocation"), event.capture());
        // Latitude and longitude arrive as strings, and the float accuracy is emitted as the
        // double radius 30.0; the map must match key for key.
        assertEquals(JavaOnlyMap.of("radius", 30.0, "latitude", "39.9087", "longitude", "116.3975",
                "city", "北京市", "cityCode", "010", "country", "中国"), event.getValue());

        // The real client is swapped for a mock only to verify that stop calls stopLocation on
        // whatever client is held.
        location.mLocationClient = mock(AMapLocationClient.class);
        location.stop();
        verify(location.mLocationClient).stopLocation();
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 s, idling the main looper each round so posted start
     * work can run, then fails if the client never reports started.
     */
    private void awaitStarted() throws InterruptedException {
        for (int i = 0; i < 250 && !location.mLocationClient.isStarted(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(location.mLocationClient.isStarted());
    }

    /**
     * Builds the place shape that openNavigation reads: a name plus numeric latitude and
     * longitude.
     */
    private static JavaOnlyMap place(String name, double latitude, double longitude) {
        return JavaOnlyMap.of("name", name, "latitude", latitude, "longitude", longitude);
    }

    @Test
    public void navigationNeedsLocationPermissionsAndRoutesByCar() {
        // Without location permissions, the call shows a toast and never reaches the navigation
        // page, whose callback stays null.
        navigation.openNavigation(place("天安门", 39.9087, 116.3975), place("故宫", 39.9163, 116.3972));
        assertEquals("获取位置失败，未开启定位权限！", ShadowToast.getTextOfLatestToast());
        assertNull(AmapNaviPage.getInstance().getCallback());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A place without coordinates is refused even with permissions granted.
        navigation.openNavigation(JavaOnlyMap.of("name", "nowhere"), place("故宫", 39.9163, 116.3972));
        assertNull(AmapNaviPage.getInstance().getCallback());
        // A valid pair registers the navigation module as the callback of the real page singleton.
        navigation.openNavigation(place("天安门", 39.9087, 116.3975), place("故宫", 39.9163, 116.3972));
        assertSame(navigation, AmapNaviPage.getInstance().getCallback());

        AmapNaviPage page = mock(AmapNaviPage.class);
        // The static mock lasts only inside this block, so the real page is not launched and the
        // route parameters can be captured instead.
        try (MockedStatic<AmapNaviPage> pages = Mockito.mockStatic(AmapNaviPage.class)) {
            pages.when(AmapNaviPage::getInstance).thenReturn(page);
            navigation.openNavigation(place("天安门", 39.9087, 116.3975), place("故宫", 39.9163, 116.3972));
        }
        ArgumentCaptor<AmapNaviParams> route = ArgumentCaptor.forClass(AmapNaviParams.class);
        verify(page).showRouteActivity(Mockito.same(rac), route.capture(), Mockito.same(navigation));
        assertEquals(AmapNaviType.DRIVER, route.getValue().getNaviType());
        assertEquals("天安门", route.getValue().getStart().getName());
        assertEquals(39.9163, route.getValue().getEnd().getCoordinate().latitude, 1e-9);
    }

    @Test
    public void offlineMapStartsAsNewTask() {
        navigation.openGaodeMap();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineMapActivity.class.getName(), started.getComponent().getClassName());
        // The module starts the activity from the application context, where Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
