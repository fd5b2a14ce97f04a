/*
 * Foreground service that keeps the process running. On creation it takes a partial wake lock,
 * prepares the muted player and posts a foreground notification. Each start command starts the
 * silent loop and schedules its own next start. From API 21 this goes through a JobScheduler job
 * that ScheduleMainService turns back into a start of this service, and older versions use a
 * repeating inexact alarm aimed at this service. onDestroy stops and releases the player and the
 * wake lock.
 */
package com.velvara.keepalive;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

public class KeepAliveService extends Service {
    private static final String TAG = KeepAliveService.class.getSimpleName();

    /**
     * Non-zero, as startForeground takes no id 0.
     */
    public static final int SERVICE_ID = 1;

    /**
     * In milliseconds, so 10000 is 10 seconds. It is the job's minimum delay, twice it (20 s) is
     * the job's deadline, and it is also the alarm's first offset and repeat interval.
     */
    public static final long WAKE_INTERVAL = 10000;

    private PowerManager.WakeLock mWakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();
        // Built here, before any start command, because onStartCommand plays the sound and play is
        // a no-op until init has run.
        KeepAliveMedia.getInstance().initMedia(this);
        startForeground(SERVICE_ID, foregroundNotification(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.startService(new Intent(getApplicationContext(), KeepAliveSubService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startKeepAlive();
        KeepAliveMedia.getInstance().playKeepAliveSound();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeepAliveMedia.getInstance().stopKeepAliveSound();
        KeepAliveMedia.getInstance().uninitMedia();
        releaseWakeLock();
    }

    public void startKeepAlive() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) this.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Cancelling job 101 first replaces any pending job, so each start command leaves
                // a single queued run. stopKeepAlive cancels the same id.
                jobScheduler.cancel(101);
                JobInfo.Builder builder = new JobInfo.Builder(101, new ComponentName(getPackageName(), ScheduleMainService.class.getName()));
                builder.setMinimumLatency(WAKE_INTERVAL); // 设置等待10秒后执行
                builder.setOverrideDeadline(WAKE_INTERVAL * 2); // 最长延迟时间20s后执行
                builder.setPersisted(true); // 设置设备重启后，是否重新执行任务
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY); // 设置任务运行最少的网络条件
                int schedule = jobScheduler.schedule(builder.build());
                // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so a value at or
                // below zero means the job was rejected.
                if (schedule <= 0) {
                    Log.e(TAG, "schedule error!");
                }
            } else {
                AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(getApplication(), KeepAliveService.class);
                // stopKeepAlive rebuilds the same intent with request code 1024, so the two
                // PendingIntents match and its cancel reaches the alarm set here.
                PendingIntent alarmPi = PendingIntent.getService(this.getApplicationContext(), 1024,
                        alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(alarmPi);
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + WAKE_INTERVAL,
                        WAKE_INTERVAL, alarmPi);
            }
        } catch (Exception e) {
            // Failures are only logged, and the service keeps running with no next start
            // scheduled.
            Log.e(TAG, "e:", e);
        }


    }

    public void stopKeepAlive() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) this.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.cancel(101);
            } else {
                AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(getApplication(), KeepAliveService.class);
                PendingIntent alarmPi = PendingIntent.getService(this.getApplicationContext(), 1024,
                        alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(alarmPi);
            }
        }
        catch (Exception e){
            Log.e(TAG, "e:", e);
        }
    }

    private void acquireWakeLock() {
        // The lock is created once and reused. It is acquired with no timeout and held until
        // releaseWakeLock.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
        }

        if (null != mWakeLock) {
            mWakeLock.acquire();
        }
    }

    /**
     * From API 26 a foreground notification needs a channel, which is made here first.
     */
    static Notification foregroundNotification(Context context) {
        // Below API 26 there are no channels, so a bare Notification is passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // TAG serves as both channel id and name. Creating the channel again with the same id does
        // not add a second channel.
        manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_MIN));
        return new Notification.Builder(context, TAG).build();
    }

    private void releaseWakeLock() {
        // The isHeld check skips release when the lock is not held, which would otherwise throw.
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
