/*
 * Lets React Native, under the name "RCTNavigationGaode", open AMap screens. openNavigation turns
 * two point maps into a driving route and opens the AMap route page, passing this module as the
 * navigation callback. It does this only when both fine and coarse location permissions are
 * granted, and otherwise shows a short toast. The public no-argument openGaodeMap opens the
 * offline map activity instead. Every callback method is empty or returns null, so the page uses
 * its default views and sends nothing back to JavaScript.
 */
package com.dalrevel.GaodeMap.amap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import com.amap.api.maps.model.Poi;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dalrevel.GaodeMap.amap.util.MarkerUtil;

public class NavigationModule extends ReactContextBaseJavaModule implements INaviInfoCallback {

    public ReactApplicationContext mcontext;
    private PackageManager packageManager;

    public NavigationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mcontext = reactContext;
    }

    @Override
    public String getName() {
        return "RCTNavigationGaode";
    }

    @ReactMethod
    public void openNavigation(ReadableMap start, ReadableMap end) {

        // Any exception, such as a point map without "name", is caught and logged, so the
        // JavaScript call fails silently.
        try {
            openGaodeMap(start, end);
        } catch (Exception e) {
            Log.e("50536", String.valueOf(e));
        }
    }

    private boolean checkPermissionGranted(String permission) {
        // Checks against this process's own pid, uid and package name, which asks whether this app
        // holds the permission.
        return PermissionChecker.checkPermission(mcontext, permission, android.os.Process.myPid(),
            android.os.Process.myUid(), mcontext.getPackageName())
            == PermissionChecker.PERMISSION_GRANTED;
    }

    private void openGaodeMap(ReadableMap start, ReadableMap end){
        if((checkPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
            && (checkPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)))) {
            // Each Poi gets an empty id. The null sits in the waypoint position, so the route goes
            // straight from start to end by car.
            AmapNaviParams p = new AmapNaviParams(new Poi(start.getString("name"), MarkerUtil.getLatLng3DMapFromOption(start), ""), null,
            new Poi(end.getString("name"), MarkerUtil.getLatLng3DMapFromOption(end), ""), AmapNaviType.DRIVER);
            // Uses the navigation SDK's built-in voice for spoken guidance.
            p.setUseInnerVoice(true);
            AmapNaviPage.getInstance().showRouteActivity(mcontext, p, this);
        } else {
            Toast.makeText(mcontext,"获取位置失败，未开启定位权限！",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only this annotated no-argument overload is visible to JavaScript; the private two-argument
     * version is reached only through openNavigation.
     */
    @ReactMethod
    public void openGaodeMap() {
        Intent intent = new Intent(mcontext, OfflineMapActivity.class);
        // Required because the activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mcontext.startActivity(intent);
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

}
