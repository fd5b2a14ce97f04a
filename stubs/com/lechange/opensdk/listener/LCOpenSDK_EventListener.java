/*
 * Stand-in for the LeChange open SDK's play event listener, which no registry here serves.
 */
package com.lechange.opensdk.listener;

public class LCOpenSDK_EventListener {

    public void onPlayerResult(int index, String code, int type) {
    }

    public void onPlayBegan(int index) {
    }
}
