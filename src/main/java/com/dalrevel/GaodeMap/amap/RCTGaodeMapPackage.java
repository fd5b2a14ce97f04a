/*
 * Exposes two native modules to React Native and no views; each call of createNativeModules builds
 * a fresh LocationModule and NavigationModule bound to the given context.
 */
package com.dalrevel.GaodeMap.amap;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers LocationModule ("LocationGaode") and NavigationModule ("RCTNavigationGaode") with React
 * Native. It has no view managers.
 */
public class RCTGaodeMapPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The explicit type argument makes this a List<NativeModule> rather than a list of one
        // concrete module type.
        return Arrays.<NativeModule>asList(new LocationModule(reactContext), new NavigationModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
