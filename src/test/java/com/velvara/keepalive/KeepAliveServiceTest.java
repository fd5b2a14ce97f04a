/*
 * Checks the keep-alive service under Robolectric: what starting it sets up, what a repeat start,
 * destroy and stopKeepAlive change, and that the scheduled job's service starts it again. setUp
 * hands each test a service already created and started once. Tests inspect the platform state it
 * leaves through Robolectric shadows: the latest wake lock, the foreground notification, started
 * services, pending jobs, and the shared media player, read by reflection.
 */
package com.velvara.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {
    private Application app;
    private ServiceController<KeepAliveService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers a 100 ms clip with no preparation delay under the resource URI of R.raw.msg,
        // so the shadow player has media info for the source the service plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dalrevel/" + R.raw.msg),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Created, then given one start command with flags 0 and start id 1.
        controller = Robolectric.buildService(KeepAliveService.class).create().startCommand(0, 1);
    }

    private List<JobInfo> jobs() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    private MediaPlayer player() {
        // Reads the private player field of the KeepAliveMedia singleton by reflection, which is
        // the same instance the service drives.
        return ReflectionHelpers.getField(KeepAliveMedia.getInstance(), "mKeepAlivePlayer");
    }

    @Test
    public void startHoldsLockStartsSubServiceSchedulesJobAndLoopsSilently() {
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNotEquals(0, shadowOf(controller.get()).getLastForegroundNotificationId());
        String channel = shadowOf(controller.get()).getLastForegroundNotification().getChannelId();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        assertEquals(KeepAliveSubService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The pending job has id 101, may run after 10 s, must run by 20 s, and is persisted
        // across reboots.
        JobInfo job = jobs().get(0);
        assertEquals(101, job.getId());
        assertEquals(ScheduleMainService.class.getName(), job.getService().getClassName());
        assertEquals(10000, job.getMinLatencyMillis());
        assertEquals(20000, job.getMaxExecutionDelayMillis());
        assertTrue(job.isPersisted());
        // The sound loops from R.raw.msg at zero left volume.
        MediaPlayer player = player();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(R.raw.msg, shadowOf(player).getSourceResId());
    }

    @Test
    public void secondStartLeavesOneJob() {
        // A second start with start id 2 still leaves exactly one pending job.
        controller.startCommand(0, 2);
        assertEquals(1, jobs().size());
    }

    @Test
    public void destroyStopsSoundAndReleasesLock() {
        // The player is captured before destroy(); END is the state a MediaPlayer reaches after
        // release().
        MediaPlayer player = player();
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void stopKeepAliveCancelsJob() {
        controller.get().stopKeepAlive();
        assertTrue(jobs().isEmpty());
    }

    @Test
    public void scheduledJobStartsKeepAliveService() {
        // Clearing first drops the services started in setUp, so the next started service must
        // come from onStartJob, which here receives null parameters.
        shadowOf(app).clearStartedServices();
        Robolectric.setupService(ScheduleMainService.class).onStartJob(null);
        assertEquals(KeepAliveService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
