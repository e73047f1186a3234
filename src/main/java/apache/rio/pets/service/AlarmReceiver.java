/*
 * Schedules memo reminders with AlarmManager and handles them when they fire. setReminderAlarm
 * packs a MemoModel into a broadcast intent for this receiver and hands it to AlarmScheduler,
 * which picks the scheduling call by API level. When the broadcast arrives, onReceive parses the
 * memo back with Gson. It then opens the landing page directly if the app is in the foreground, or
 * else posts a high-priority notification that opens it, and reschedules. Every PendingIntent is
 * keyed by the memo's notificationId, so later schedules replace an earlier one and cancelAlarm
 * can remove it.
 */
package apache.rio.pets.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import apache.rio.pets.R;
import apache.rio.pets.model.entity.MemoModel;
import apache.rio.pets.ui.AlarmLandingPageActivity;

import com.google.gson.Gson;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.AppUtils;

import java.util.Calendar;
import java.util.List;

public final class AlarmReceiver extends BroadcastReceiver {
    public static final String TAG          = AlarmReceiver.class.getSimpleName();
    /**
     * ALARM_KEY and BUNDLE_EXTRA name the nested bundle that setReminderAlarm writes and onReceive
     * reads, so both ends must use the same keys.
     */
    public static final String ALARM_KEY    = "alarm_key";
    public static final String BUNDLE_EXTRA = "bundle_extra";
    /**
     * Channel id shared by the notification builder and createNotificationChannel.
     */
    public static final String CHANNEL_ID   = "alarm_channel";
    
    /**
     * Rebuilds an intent for this receiver with the memo's notificationId as request code.
     * PendingIntent matching ignores extras, so this matches the one setReminderAlarm registered
     * for the same memo, and cancelling it removes the scheduled alarm.
     */
    public static void cancelAlarm(Context context, MemoModel memoModel) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent
                pendingIntent =
                PendingIntent.getBroadcast(context, memoModel.notificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e("AlarmReceiver", "onReceive");
        // Expects the bundle written by setReminderAlarm, whose string under ALARM_KEY is turned
        // back into a MemoModel.
        Bundle extra = intent.getBundleExtra(BUNDLE_EXTRA);
        String alarmData = extra.getString(ALARM_KEY);
        MemoModel alarm = new Gson().fromJson(alarmData, MemoModel.class);
        // A null parse result is logged and the broadcast is dropped without rescheduling.
        if (alarm == null) {
            LogUtils.e(TAG, "Alarm is null", new NullPointerException());
            return;
        }
        
        // In the foreground the landing page starts at once; in the background the user is reached
        // through a notification instead.
        if (AppUtils.isAppForeground()) {
            openLandingPage(context, alarm);
        } else {
            int id = alarm.notificationId();
            LogUtils.e("AlarmReceiver", "onReceive NotificationManager");
            NotificationManager
                    notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is registered before building, since on API 26 and above a notification
            // must name an existing channel.
            createNotificationChannel(context);
            
            NotificationCompat.Builder
                    builder =
                    new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(alarm.getTitle())
                    .setTicker(alarm.getTitle())
                    .setVibrate(new long[]{1000, 500, 1000, 500, 1000, 500})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))  //设置默认的提示音
                    //将PendingIntent设置给通知栏图标(用户点击通知栏图标后触发)
                    .setContentIntent(getLandingPendingIntent(context, alarm))
                    .setAutoCancel(true)  //设置自动消失(用户点击图标后通知消息自动消失)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);  //设置该通知优先级
            // Posting under the memo's notificationId makes a second firing for the same memo
            // replace the earlier notification rather than stack beside it.
            notificationManager.notify(id, builder.build());
        }
        // Both branches end here, so the memo is scheduled again only if isAlarmActive still holds
        // for it.
        setReminderAlarm(context, alarm);
        
    }
    
    /**
     * Registers one memo with AlarmManager, skipping inactive memos (reminder off, or time already
     * past). The memo's toString output is stored as the payload, so it must be JSON that
     * onReceive's Gson call can read back into a MemoModel.
     */
    public static void setReminderAlarm(Context context, MemoModel alarm) {
        LogUtils.e("AlarmReceiver", "setReminderAlarm");
        if (!isAlarmActive(alarm)) {
            return;
        }
        
        // The calendar is built from alarm.getTime(), so the value written back equals the one
        // read.
        Calendar calendar = getAlarmCalendar(alarm);
        long time = calendar.getTimeInMillis();
        alarm.setTime(time);
        
        Intent intent = new Intent(context, AlarmReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putString(ALARM_KEY, alarm.toString());
        intent.putExtra(BUNDLE_EXTRA, bundle);
        
        // With the notificationId as request code, FLAG_UPDATE_CURRENT replaces the extras of a
        // pending alarm for the same memo instead of adding a second one.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, alarm.notificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmScheduler.from(context).scheduleAlarm(alarm, alarmPendingIntent);
    }
    
    /**
     * Wraps the memo's epoch-millisecond time in a Calendar in the default time zone.
     */
    public static Calendar getAlarmCalendar(MemoModel alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTime());
        return calendar;
    }
    
    private void openLandingPage(Context context, MemoModel alarm) {
        Intent intent = AlarmLandingPageActivity.createAlarmIntent(context, alarm);
        context.startActivity(intent);
    }
    
    /**
     * The expression reduces to isWarn && !isInThePast: a memo is active only with its reminder
     * flag set and a time not earlier than now. For example, isWarn true with a time one minute
     * ago gives false.
     */
    public static boolean isAlarmActive(MemoModel alarm) {
        LogUtils.e("Alarm", "isAlarmActive");
        final boolean isInThePast = alarm.getTime() < System.currentTimeMillis();
        return alarm.isWarn && !(alarm.isWarn && isInThePast);
    }
    
    /**
     * Schedules each memo in turn; setReminderAlarm skips the inactive ones.
     */
    public static void setReminderAlarms(Context context, List<MemoModel> alarms) {
        LogUtils.e("AlarmReceiver", "setReminderAlarms");
        for (MemoModel alarm : alarms) {
            setReminderAlarm(context, alarm);
        }
    }
    
    /**
     * Does nothing below API 26, where channels do not exist. Otherwise it creates a channel only
     * when the lookup finds none, with high importance, the same vibration pattern as the
     * notification, and permission to bypass Do Not Disturb.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                return;
            }
            String notificationChannelName = context.getString(R.string.app_name);
            NotificationChannel channel = notificationManager.getNotificationChannel(notificationChannelName);
            if (channel == null) {
                channel = new NotificationChannel(CHANNEL_ID, notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{1000, 500, 1000, 500, 1000, 500});
                channel.setBypassDnd(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
    
    /**
     * Used as the show intent of AlarmClockInfo, so it gives the same landing-page intent as a
     * notification tap.
     */
    public static PendingIntent getAlarmPendingIntent(Context context, MemoModel alarm) {
        return getLandingPendingIntent(context, alarm);
    }
    
    /**
     * The notificationId request code gives each memo its own PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes its extras when it is reused.
     */
    public static PendingIntent getLandingPendingIntent(Context context, MemoModel alarm) {
        Intent intent = AlarmLandingPageActivity.createAlarmIntent(context, alarm);
        return PendingIntent.getActivity(context, alarm.notificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    /**
     * Thin wrapper around AlarmManager. from() fails fast with IllegalStateException when the
     * system service is unavailable.
     */
    public static class AlarmScheduler {
        @NonNull
        public final AlarmManager alarmManager;
        @NonNull
        public final Context context;
        
        public static AlarmScheduler from(Context context) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                throw new IllegalStateException("AlarmManager is null");
            }
            return new AlarmScheduler(alarmManager, context);
        }
        
        public AlarmScheduler(@NonNull AlarmManager alarmManager, @NonNull Context context) {
            this.alarmManager = alarmManager;
            this.context = context;
        }
        
        /**
         * Above API 21 it uses setAlarmClock, which fires at the exact time and lets the system
         * open the landing page from the alarm clock info. API 20 and 21 use setExact, and older
         * levels use set. The last two use RTC_WAKEUP, which wakes the device at the memo's
         * wall-clock time.
         */
        public void scheduleAlarm(MemoModel alarm, PendingIntent alarmPendingIntent) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarm.getTime(), AlarmReceiver.getAlarmPendingIntent(context, alarm));
                alarmManager.setAlarmClock(alarmClockInfo, alarmPendingIntent);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getTime(), alarmPendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.getTime(), alarmPendingIntent);
            }
        }
    }
    
}
