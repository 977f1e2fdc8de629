/*
 * Robolectric tests of local notifications: MyNotifier.notify schedules an alarm whose pending
 * intent carries the notification's fields to MyNotifierReceiver, cancelNotification removes that
 * alarm, and the receiver, given those extras, creates a channel and posts a notification that
 * opens the splash activity.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationsTest extends QtTestBase
{
    @Test
    public void notifySchedulesAnRtcAlarmWithExtrasAndCancelRemovesIt()
    {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Schedules id 7 one hour (3,600,000 ms) ahead with sound off.
        MyNotifier.notify(app, 7, "Daily", "Title", "Message", false, 3600000);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The RTC alarm's trigger time is the elapsed-realtime clock plus the delay.
        assertEquals(SystemClock.elapsedRealtime() + 3600000, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyNotifierReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("notificationId", 0));
        assertEquals("Daily", intent.getStringExtra("channelName"));
        assertEquals("Title", intent.getStringExtra("title"));
        assertEquals("Message", intent.getStringExtra("message"));
        // The default of true means a missing extra would fail the check.
        assertFalse(intent.getBooleanExtra("soundOn", true));

        // Cancelling with the same id leaves no alarm scheduled.
        MyNotifier.cancelNotification(app, 7);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    private static Notification receive(int id, boolean soundOn)
    {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with the extras notify attaches, and the posted
        // notification is read back under id 0.
        new MyNotifierReceiver().onReceive(app, new Intent().putExtra("notificationId", id).putExtra("channelName", "Daily")
            .putExtra("title", "Title").putExtra("message", "Message").putExtra("soundOn", soundOn));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void receiverPostsANotificationOnAChannelWithOrWithoutSound()
    {
        Notification notification = receive(3, true);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is the notification id as text; with sound on it has default importance
        // and a sound.
        NotificationChannel loud = manager.getNotificationChannel("3");
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, loud.getImportance());
        assertNotNull(loud.getSound());
        assertEquals("3", notification.getChannelId());
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens the splash activity as a launcher start.
        assertEquals(MySplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));

        // With sound off the channel gets low importance.
        assertEquals("4", receive(4, false).getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("4").getImportance());
    }
}
