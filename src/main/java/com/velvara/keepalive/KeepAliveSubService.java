package com.velvara.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Companion of KeepAliveService's startForeground: it goes foreground with the same SERVICE_ID,
 * then leaves the foreground and stops itself, leaving KeepAliveService running.
 */
public class KeepAliveSubService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(KeepAliveService.SERVICE_ID, KeepAliveService.foregroundNotification(this));
        stopForeground(true);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
