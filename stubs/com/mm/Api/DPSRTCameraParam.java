/*
 * Stand-in for the Dahua SDK's camera parameters, which no registry here serves: the setters the
 * project calls, and the camera id that the PlayWindow stand-in reads.
 */
package com.mm.Api;

public class DPSRTCameraParam {
    private String cameraID;
    private int mediaType;
    private int streamType;
    private String dpHandle;
    private int isCloudBase;
    private String trackID;
    private boolean checkPermission;
    private int startChannleIndex;
    private int separateNum;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setDpHandle(String dpHandle) {
        this.dpHandle = dpHandle;
    }

    public void setIsCloudBase(int isCloudBase) {
        this.isCloudBase = isCloudBase;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    public void setCheckPermission(boolean checkPermission) {
        this.checkPermission = checkPermission;
    }

    public void setStartChannleIndex(int startChannleIndex) {
        this.startChannleIndex = startChannleIndex;
    }

    public void setSeparateNum(int separateNum) {
        this.separateNum = separateNum;
    }
}
