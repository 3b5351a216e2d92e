/*
 * Builds and shows a fixed "new order" notification on each broadcast. The notification plays
 * raw/sound, vibrates only when Global.vibrator is set, cancels itself when tapped, and opens
 * MainActivity. The intent's contents are not read.
 */
package com.rallavik.staff.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.rallavik.staff.R;
import com.rallavik.staff.activity.MainActivity;
import com.rallavik.staff.model.Global;

public class NewOrderBroadcastReceiver extends BroadcastReceiver {
    /**
     * Both fields are reassigned on every onReceive and are not used outside it.
     */
    NotificationManager notificationManager;
    String appName = "";

    @Override public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        appName = context.getResources().getString(R.string.name);

        // 点击通知, 进入应用
        Intent i = new Intent(context, MainActivity.class);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 for this
        // intent and creates a fresh one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setTicker(context.getString(R.string.来新订单啦))
                .setContentText(context.getString(R.string.快去接单吧))
                .setContentTitle(appName)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .setAutoCancel(true)
                // 播放指定音文件
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/sound"))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launcher));

        //通知模式为震动
        if (Global.vibrator) {
            // The pattern is a delay of 0 ms, a 500 ms buzz, a 200 ms pause, then a 500 ms buzz.
            builder.setVibrate(new long[]{0, 500, 200, 500});
        }
        // Because the id is fixed, each new order replaces the previous notification instead of
        // adding another.
        notificationManager.notify(273, builder.build());
    }
}
