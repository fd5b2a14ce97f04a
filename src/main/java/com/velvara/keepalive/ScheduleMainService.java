/*
 * Job that the keep-alive service schedules. When it runs, it starts KeepAliveService, whose start
 * command plays the silent loop and schedules the next job, then reports itself finished without a
 * retry.
 */
package com.velvara.keepalive;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScheduleMainService extends JobService {


    public ScheduleMainService() {
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        startService(new Intent(getApplicationContext(), KeepAliveService.class));
        jobFinished(jobParameters, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
