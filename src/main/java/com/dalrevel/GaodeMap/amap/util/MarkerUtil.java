package com.dalrevel.GaodeMap.amap.util;

import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.ReadableMap;

public class MarkerUtil {

    /**
     * The map's numeric "latitude" and "longitude" as a LatLng.
     */
    public static LatLng getLatLng3DMapFromOption(ReadableMap option) {
        return new LatLng(option.getDouble("latitude"), option.getDouble("longitude"));
    }
}
