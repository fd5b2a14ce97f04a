/*
 * Exposes AMap device location to React Native under the name "LocationGaode". The first
 * requestLocation call builds and configures the location client through initLocation and later
 * calls reuse it; each call then starts locating. Every successful fix reaches the listener, is
 * converted into a map and sent to JavaScript as an "onReceiveLocation" event by sendLocation,
 * while failed fixes are only logged. stop pauses the same client without discarding it.
 * calculationDistance uses none of this state and simply reports through a promise whether two
 * points lie within 2000 metres.
 */
package com.dalrevel.GaodeMap.amap;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class LocationModule extends ReactContextBaseJavaModule {

    private Context applicationContext;
    /**
     * Stays null until the first requestLocation, so calling stop before that does nothing.
     */
    public AMapLocationClient mLocationClient;

    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        applicationContext = reactContext.getApplicationContext();
    }

    @Override
    public String getName() {
        return "LocationGaode";
    }

    @ReactMethod
    public void requestLocation() {
        // Options are applied only here, once; later requests reuse the already configured client.
        if (null == mLocationClient) {
        initLocation();
        }
        mLocationClient.startLocation();
    }

    @ReactMethod
    public void stop() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Created with the module and registered on the client in initLocation. A non-zero error code
     * is logged and no event is emitted, so JavaScript hears nothing about failures.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {

            if (null != location) {

                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {

                    WritableMap params = Arguments.createMap();
                    // Accuracy is sent as a number, but latitude and longitude are sent as
                    // strings, so JavaScript must parse them.
                    params.putDouble("radius", location.getAccuracy());
                    params.putString("latitude", String.valueOf(location.getLatitude()));
                    params.putString("longitude", String.valueOf(location.getLongitude()));
                    params.putString("city", location.getCity());
                    params.putString("cityCode", location.getCityCode());
                    Log.i("......native location:" , params.toString());
                    params.putString("country", location.getCountry());

                    sendLocation(params);

                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());

                }

            }

        }
    };

    private void initLocation () {

        //初始化定位
        mLocationClient = new AMapLocationClient(applicationContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = null;
        //声明mLocationOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocationLatest(true);
        // Interval is in milliseconds, so 1000 means one second between fixes.
        mLocationOption.setInterval(1000);//可选，设置定位间隔。
        mLocationOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。
        // 20000 milliseconds gives network requests 20 seconds before timing out.
        mLocationOption.setHttpTimeOut(20000);//可选，设置网络请求超时时间。

        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Goes through the device event emitter, so JavaScript must subscribe to "onReceiveLocation"
     * to receive fixes.
     */
    private void sendLocation(WritableMap payload){
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onReceiveLocation", payload);
    }

    @ReactMethod
    public void calculationDistance(String startLatStr, String startLngStr, String endLatStr, String endLngStr, Promise promise) {

        // Any empty coordinate resolves false without parsing. Non-numeric text makes parseDouble
        // throw, which leaves the promise unsettled.
        if (startLatStr.length() > 0 && endLatStr.length() > 0 && startLngStr.length() > 0 && endLngStr.length() > 0) {

            double startLat = Double.parseDouble(startLatStr);
            double startLng = Double.parseDouble(startLngStr);
            double endLat = Double.parseDouble(endLatStr);
            double endLng = Double.parseDouble(endLngStr);

            LatLng start = new LatLng(startLat, startLng);
            LatLng end = new LatLng(endLat, endLng);

            // Straight-line distance between the two points, in metres.
            Float distanceMeter = AMapUtils.calculateLineDistance(start, end);
            // Resolves true when the distance is 2000 m or less: 1500 gives true, exactly 2000
            // gives true, and 2500 gives false.
            promise.resolve(!(distanceMeter > 2000));

        } else {

            promise.resolve(false);
        }

    }
}
