/*
 * Handles the alarm broadcast sent by MyNotifier. It creates a notification channel for the
 * notification id, with or without sound, and posts a notification whose tap launches the app.
 */
package org.qtproject.qt.android.bindings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

//---------------------------------------------------------------------------

public class MyNotifierReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // getLaunchIntentForPackage returns null when the package has no launch activity.
            // addCategory then throws, and the catch below only prints the stack trace.
            Intent packageLauncher = context.getPackageManager().getLaunchIntentForPackage("com.gsoftteam.golfsolitaire");
            packageLauncher.addCategory(Intent.CATEGORY_LAUNCHER);

            // Request code 0 and FLAG_UPDATE_CURRENT mean every notification shares and updates
            // the same launch PendingIntent.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? 
              PendingIntent.getActivity(context, 0, packageLauncher, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : 
              PendingIntent.getActivity(context, 0, packageLauncher, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel;

            // A missing soundOn extra defaults to a channel with sound.
            boolean isChannelSound = intent.getBooleanExtra("soundOn", true);

            // The channel id is the notification id as a string, so each id gets its own channel.
            // Re-creating an existing channel does not change its importance or sound, so flipping
            // noisy for an id already used keeps the original settings.
            if (isChannelSound)
            {
                // set notification sound:

                notificationChannel = new NotificationChannel
                (
                    Integer.toString(intent.getIntExtra("notificationId", 0)), 
                    intent.getStringExtra("channelName"), 
                    NotificationManager.IMPORTANCE_DEFAULT
                );

                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
            }
            else
            {
                // mute notification sound:

                notificationChannel = new NotificationChannel
                (
                    Integer.toString(intent.getIntExtra("notificationId", 0)), 
                    intent.getStringExtra("channelName"), 
                    NotificationManager.IMPORTANCE_LOW
                );
            }

            // NotificationChannel and this Notification.Builder constructor require Android O or
            // later.
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder notificationBuilder = new Notification.Builder(context, notificationChannel.getId());

            // setAutoCancel(true) dismisses the notification when it is tapped, and the tap opens
            // the app through the launch PendingIntent.
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
               .setSmallIcon(R.drawable.icon)
               .setContentTitle(intent.getStringExtra("title"))
               .setContentText(intent.getStringExtra("message"))
               .setColor(Color.GREEN)
               .setContentIntent(pendingIntent)
               .setAutoCancel(true);


            Log.d("Golf Solitaire: Android", "onReceive() " + intent.getStringExtra("message") + " " + intent.getStringExtra("title"));

            // Posted under the fixed id 0, so each new notification replaces the one shown before
            // it, whatever its notificationId extra.
            notificationManager.notify(0, notificationBuilder.build());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}

//---------------------------------------------------------------------------
