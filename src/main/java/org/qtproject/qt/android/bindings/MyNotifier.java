/*
 * Schedules and cancels delayed local notifications by setting AlarmManager alarms that broadcast
 * to MyNotifierReceiver. The id is both the PendingIntent request code and the key that
 * cancelNotification uses to find the alarm again.
 */
package org.qtproject.qt.android.bindings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

//---------------------------------------------------------------------------

public class MyNotifier
{
    public static void cancelNotification(Context context, int id)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, MyNotifierReceiver.class);

        // Intent matching ignores extras, so an intent carrying only the receiver class, together
        // with the same request code id, finds the PendingIntent that notify built. From Android S
        // on, a mutability flag must be given, hence FLAG_IMMUTABLE.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? 
          PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : 
          PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Cancels the PendingIntent itself and also removes any alarm still scheduled with it.
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }

    /**
     * ms is a delay from now, so ms = 60000 fires about one minute later. A second call with the
     * same id replaces the extras through FLAG_UPDATE_CURRENT and replaces the alarm.
     */
    public static void notify(Context context, int id, String channelName, String title, String message, boolean noisy, int ms)
    {
        try
        {
            Intent notificationIntent = new Intent(context, MyNotifierReceiver.class);
            notificationIntent.putExtra("notificationId", id);
            notificationIntent.putExtra("channelName", channelName);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("message", message);
            notificationIntent.putExtra("soundOn", noisy);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Log.d("Golf Solitaire: Android", "MyNotifier-notify-setUpAlarm" + title + " " + message + " " + ms);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 
            {
                // RTC uses wall-clock time and does not wake the device, so delivery can wait
                // until it is awake.
                alarmManager.set
                  ( 
                       AlarmManager.RTC, 
                       System.currentTimeMillis() + ms, // in Millisecond
                       PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                  );
            } 
            else 
            {
                alarmManager.set
                (
                    AlarmManager.RTC,
                    System.currentTimeMillis() + ms, // in Millisecond
                    PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                );
            }            
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}

//---------------------------------------------------------------------------
