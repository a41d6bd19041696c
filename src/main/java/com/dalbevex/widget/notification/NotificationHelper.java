/*
 * Posts a status-bar notification that opens OrderBorrowActivity with the given id as the
 * "notification_id" extra. It comes in one of two looks: a custom RemoteViews layout with title,
 * content, icon and a month-day stamp, or the builder's standard title and text. Both methods
 * build the intent with a fresh request code, attach it as the content intent, and post it under
 * the fixed notification id 999. A notification from either method therefore replaces the one
 * already shown. getTime supplies the date text for the custom layout.
 */
package com.dalbevex.widget.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dalbevex.view.index.invest.orderborrow.OrderBorrowActivity;
import com.zenvarel.yiquan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationHelper {
	
	/**
	 * 自定义
	 * @param title
	 * @param content
	 */
	public static void sendMyNotification(Context context, String title, String content, String id) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setOngoing(false);
		mBuilder.setPriority(Notification.PRIORITY_MAX);
		mBuilder.setSmallIcon(R.drawable.app_cion);
		mBuilder.setAutoCancel(true);
		
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification);
		remoteViews.setTextViewText(R.id.title_tv, title);
		remoteViews.setTextViewText(R.id.content_tv, content);
		remoteViews.setTextViewText(R.id.time_tv, getTime());
		remoteViews.setImageViewResource(R.id.icon_iv, R.drawable.app_cion);
		// The custom view takes the place of the standard content area, so title and text are not
		// set on the builder in this method.
		mBuilder.setContent(remoteViews);
		
		Intent notificationIntent = new Intent(context, OrderBorrowActivity.class);
		notificationIntent.putExtra("notification_id", id);
    	// NEW_TASK lets the activity start from a non-activity context. CLEAR_TASK clears the
    	// existing task first, so OrderBorrowActivity becomes the root of that task when the
    	// notification is tapped.
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	// A request code taken from uptime keeps each PendingIntent distinct, so
    	// FLAG_UPDATE_CURRENT does not rewrite the extra held by an earlier, otherwise matching
    	// one.
    	int requestCode = (int)SystemClock.uptimeMillis();
    	PendingIntent resultPendingIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	mBuilder.setContentIntent(resultPendingIntent);
    	Notification notification = mBuilder.build();
    	
    	// Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(999, notification);
	}
	
	/**
	 * 默认
	 * @param title
	 * @param content
	 */
	public static void sendDefaultNotification(Context context, String title, String content, String id) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
    	mBuilder.setOngoing(false);
    	mBuilder.setAutoCancel(true);
    	mBuilder.setPriority(Notification.PRIORITY_MAX);
		Intent notificationIntent = new Intent(context, OrderBorrowActivity.class);
		notificationIntent.putExtra("notification_id", id);
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	int requestCode = (int)SystemClock.uptimeMillis();
    	PendingIntent resultPendingIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	mBuilder.setContentIntent(resultPendingIntent);
    	Notification notification = mBuilder.setContentTitle(title).setContentText(content)
    			.setSmallIcon(R.drawable.app_cion).build();
    	
    	// Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(999, notification);
	}
	
	private static String getTime() {
		// Yields month and day only; for example, 5 March gives 03-05.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.SIMPLIFIED_CHINESE);
    	Date date = new Date();
    	return dateFormat.format(date);
	}
}
