/*
 * Runs audio recording as a foreground service driven by integer action codes in start intents.
 * Callers use startWithAction, and onStartCommand maps code 1 to starting a new recording, 2 to
 * pausing, 3 to cancelling and 4 to stopping; codes 3 and 4 also stop the service. onCreate puts
 * the service in the foreground, and each status change reuses the same notification id, so
 * updates replace the one ongoing notification, which opens RecordLocalAty when tapped.
 */
package com.galdeto.audiorecord.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import norratra.Formats;
import norratra.R;

import com.galdeto.audiorecord.record.AudioRecorderManager;
import com.galdeto.audiorecord.ui.RecordLocalAty;

import java.util.Date;

public class RecordingService extends Service {

  public static void updateNotification(Context context, int id, Notification notification) {
    NotificationManagerCompat manager = NotificationManagerCompat.from(context);
    manager.notify(id, notification);
  }

  /**
   * Uses startForegroundService, which obliges the service to call startForeground soon after it
   * starts; onCreate does that.
   */
  public static void startWithAction(Context context, int action) {
    Intent intent = new Intent(context, RecordingService.class);
    intent.putExtra("action", action);
    ContextCompat.startForegroundService(context, intent);
  }

  public static void stopRecordingService(Context context) {
    Intent intent = new Intent(context, RecordingService.class);
    context.stopService(intent);
  }

  /**
   * Registers the low-importance channel on every call so the builder's channel id always exists;
   * registering an id that already exists is allowed on Android.
   */
  public Notification buildNotification(Context context, String text) {
    NotificationManagerCompat manager = NotificationManagerCompat.from(context);
    NotificationChannelCompat channel = new NotificationChannelCompat.Builder(
        "1001", NotificationManagerCompat.IMPORTANCE_LOW)
        .setName("录音")
        .build();
    manager.createNotificationChannel(channel);
    Intent intent = new Intent(this, RecordLocalAty.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // A fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent across rebuilds
    // instead of creating a new one each time.
    PendingIntent pi = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    return new NotificationCompat.Builder(context, "1001")
        .setSmallIcon(R.mipmap.notification_icon)
        .setWhen(System.currentTimeMillis())
        .setSound(null)
        .setVibrate(new long[]{0})
        .setLights(0, 0, 0)
        .setDefaults(8)
        .setTicker(text)
        .setContentTitle(context.getString(R.string.app_name))
        .setContentText(text)
        .setPriority(Notification.PRIORITY_DEFAULT)
        .setContentIntent(pi)
        .setOnlyAlertOnce(true)
        .setOngoing(true)
        .build();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent, as on a system restart, or a missing extra gives 0, which matches no branch,
    // so nothing is done.
    int action = intent != null ? intent.getIntExtra("action", 0) : 0;
    if (action == 1) {
      updateNotification(this, 1110, buildNotification(this, "正在录音..."));
      // The output name is set from the current date before startRecord on every action 1,
      // including a press after a pause.
      AudioRecorderManager.getInstance().initDefaultFormat("录音" + Formats.dateFormat.format(new Date()));
      AudioRecorderManager.getInstance().startRecord();
    } else if (action == 2) {
      updateNotification(this, 1110, buildNotification(this, "录音已暂停"));
      AudioRecorderManager.getInstance().pauseRecord();
    } else if (action == 4) {
      // Stop and cancel first tell the manager, then stopSelf ends the service, which leads to
      // onDestroy removing the notification.
      AudioRecorderManager.getInstance().stopRecord();
      stopSelf();
    } else if (action == 3) {
      AudioRecorderManager.getInstance().cancelRecord();
      stopSelf();
    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Going foreground here satisfies the startForegroundService call in startWithAction; the
    // first text assumes recording is starting.
    startForeground(1110, buildNotification(this, "正在录音..."));
  }

  @Override
  public void onDestroy() {
    // Passing true also removes the ongoing notification when the service leaves the foreground.
    stopForeground(true);
    super.onDestroy();
  }

}
