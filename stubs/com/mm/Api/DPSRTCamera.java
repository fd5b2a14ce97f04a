/*
 * Stand-in for the Dahua SDK's real-time camera, which no registry here serves: it holds the
 * parameters it was built with.
 */
package com.mm.Api;

public class DPSRTCamera {
    private final DPSRTCameraParam mParam;

    public DPSRTCamera(DPSRTCameraParam param) {
        mParam = param;
    }

    public DPSRTCameraParam getCameraParam() {
        return mParam;
    }
}
