/*
 * Runs as a foreground service so that its process is kept while the game is in the background.
 * Each start command builds a notification titled with the application label, creating its channel
 * first on Android 8.0 and later, and posts it through startForeground. Tapping the notification
 * opens the class of the activity held in GlobalUtils.Activity. onDestroy removes the notification
 * again.
 */
package com.calrilia.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.calrilia.base.GameBaseApplication;
import com.calrilia.utils.GlobalUtils;

/**
 * 通过设置成前台服务，防止后台进程被清理
 */
public class KeepLiveService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // GameBaseApplication.Instance and GlobalUtils.Activity must both be set before the
        // service starts, since both are dereferenced here.
        Notification notification = createForegroundNotification(this, GameBaseApplication.Instance.getApplicationInfo().loadLabel(getPackageManager()).toString(), "后台运行中...", "keepLiveService", "keepLiveServiceName", GlobalUtils.Activity.getClass());
        // Id 1 is reused on every start command, so repeated starts replace the same notification
        // instead of adding new ones.
        startForeground(1, notification);
        Log.i("service","onStartCommand startForeground!!!!!!!!!!");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification that startForeground posted.
        stopForeground(true);
        Log.i("service","onDestroy !!!!!!!!!!!!!!!!!!!!!!");
    }

    /**
     * 创建通知渠道
     */
    public static void createNotificationChannel(Context context,String channelId, String channelName, NotificationManager notificationManager) {
        // NotificationChannel exists only from API 26, hence the version check in the caller; this
        // runs on every start, and registering the same channel id again is allowed.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(false);
        channel.setLightColor(Color.RED);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        final long[] vibrationPattern = new long[]{100, 200, 300, 400};
        channel.setVibrationPattern(vibrationPattern);
        notificationManager.createNotificationChannel(channel);
    }

    public static Notification createForegroundNotification(Context context, String title, String text,
                                                            String channelId, String channelName, Class<?> clazz) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        //Android 8.0及以上需要创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context, channelId, channelName, notificationManager);
        }
        // The builder is given the title as its channel id, but setChannelId below replaces it, so
        // the notification always uses the channelId argument.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, title);
        Intent notificationIntent = new Intent(context, clazz);
        //设置PendingIntent位置
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(android.R.drawable.ic_dialog_email);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        // DEFAULT_ALL asks for sound, vibration and lights, while setOnlyAlertOnce keeps later
        // updates of the same notification from alerting again.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setOnlyAlertOnce(true);
        builder.setChannelId(channelId);
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null tells the system that binding
        // is not supported.
        return null;
    }
}
