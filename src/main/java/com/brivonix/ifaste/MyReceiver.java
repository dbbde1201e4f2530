/*
 * Turns each received broadcast into a notification whose text comes from the "Text" extra and
 * whose sound comes from the "Ringtone" extra. Tapping the notification opens MainActivity in a
 * fresh task.
 */
package com.brivonix.ifaste;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class MyReceiver extends BroadcastReceiver {
	NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The ID is the current time in whole seconds cast to int, so broadcasts in different
		// seconds post separate notifications; for example, 123456789 ms gives ID 123456.
		int NOTIFICATION_ID = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    Intent launchIntent = new Intent(context, MainActivity.class);
	    // A receiver has no activity task, so NEW_TASK is required; CLEAR_TASK also removes any
	    // existing task so MainActivity starts fresh.
	    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
	    // PendingIntent, and its extras are replaced each time.
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
	    // The sound is the raw resource "faste" plus the Ringtone number, defaulting to 1;
	    // Ringtone 3 plays raw/faste3.
	    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.ic_silhoutte)
        .setLargeIcon(icon)
        .setContentTitle("iFaste")
        .setAutoCancel(true)
        .setSound(Uri.parse("android.resource://"+
        	     "com.brivonix.ifaste" + "/raw/" + "faste"+intent.getIntExtra("Ringtone", 1)))
        .setTicker(intent.getStringExtra("Text"))
        .setStyle(new NotificationCompat.BigTextStyle()
        .bigText(intent.getStringExtra("Text")))
        .setContentText(intent.getStringExtra("Text"));
	    builder.setContentIntent(contentIntent);

	    // Add as notification
	    mNotificationManager.notify(NOTIFICATION_ID, builder.build());
	}		

}
