/*
 * Broadcast receiver that drives a daily local reminder. Each broadcast cancels the repeating
 * alarm and, if local push is enabled, sets it again to fire this receiver between 6:00 and 9:00
 * the next morning. If the current hour is 6 through 9 and no reminder was shown today, it posts
 * the fortune notification. showFortuneNotice records the time, picks the text for the daily
 * position and links to QingActivity. It then calls showDailyNotice, which adds a second
 * notification when today matches a configured notice date.
 */
package oms.mmc.fortune;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Random;

import oms.mmc.numerology.LunarCalendar;
import oms.mmc.numerology.LunarDate;

public class RemindReceiver extends BroadcastReceiver {
    /**
     * An explicit broadcast runs onReceive at once, which sets the alarm again and may post
     * today's notice.
     */
    public static void sendRemindBroadcast(Context context) {
        context.sendBroadcast(new Intent(context, RemindReceiver.class));
    }

    /**
     * The notification id is a layout resource id, so the fortune notice and the dated notice each
     * keep their own slot and replace only themselves. FLAG_AUTO_CANCEL lets a tap dismiss it.
     */
    private static void showNotification(Context context, int id, PendingIntent pendingIntent, String text) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
        // Uses the legacy Notification fields with a custom RemoteViews row, whose message view
        // receives the text.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.ic_launcher;
        notification.contentIntent = pendingIntent;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.remind_notification_row);
        notification.contentView.setTextViewText(R.id.message, text);
        notificationManager.notify(id, notification);
    }

    private static void showFortuneNotice(Context context) {
        int i;
        // The time is saved before anything is built, so onReceive treats today as done from this
        // point on.
        DadePrefs.setLastNotifyTime(context, Calendar.getInstance().getTimeInMillis());
        int dailyPosition = DadePrefs.getDailyPosition(context);
        int i2 = 0;
        // Linear search for dailyPosition in DadePrefs.positions; i becomes its index, or -1 if it
        // is absent. Example: positions {3, 7, 9} with dailyPosition 7 gives i = 1, so the text is
        // position_texts[1].
        while (true) {
            if (i2 >= DadePrefs.positions.length) {
                i = -1;
                break;
            } else if (DadePrefs.positions[i2] == dailyPosition) {
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        Intent intent = new Intent(context, QingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver context.
        // FLAG_UPDATE_CURRENT makes request code 111 always carry the latest fu_id.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // fu_id is the position plus one, not the index found above: dailyPosition 0 is sent as 1.
        intent.putExtra("fu_id", dailyPosition + 1);
        PendingIntent activity = PendingIntent.getActivity(context, 111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(context, R.layout.remind_notification_row, activity, context.getResources().getStringArray(R.array.position_texts)[i]);
        showDailyNotice(context);
    }

    private static void showDailyNotice(Context context) {
        // Dates are compared in the lunar calendar as a four-digit month-day key; lunar month 3,
        // day 5 gives "0305".
        Calendar instance = Calendar.getInstance();
        LunarDate lunarDate = LunarCalendar.toLunar(instance);
        int month = lunarDate.getMonth();
        int day = lunarDate.getDay();
        String[] noticeDates = context.getResources().getStringArray(R.array.notice_dates);
        String monthText = month < 10 ? "0" + month : "" + month;
        String monthDay = monthText + (day < 10 ? "0" + day : "" + day);
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent activity = PendingIntent.getActivity(context, 113, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Entries are checked in order and each match returns, so at most one notice is posted.
        // notice_texts[i] must line up with notice_dates[i], and entries shorter than four
        // characters are skipped.
        for (int i = 0; i < noticeDates.length; i++) {
            String noticeDate = noticeDates[i];
            if (noticeDate.length() >= 4) {
                if (noticeDate.length() > 4 && noticeDate.charAt(4) == '*') {
                    // a '*' entry holds an index whose date is looked up for the current year
                    int index = Integer.parseInt(noticeDate.substring(0, 2));
                    long termTime = LunarDate.getTermTime(instance.get(Calendar.YEAR), index);
                    Calendar termCalendar = Calendar.getInstance();
                    termCalendar.setTimeInMillis(termTime);
                    if (termCalendar.get(Calendar.MONTH) == instance.get(Calendar.MONTH) && termCalendar.get(Calendar.DAY_OF_MONTH) == instance.get(Calendar.DAY_OF_MONTH)) {
                        showNotification(context, R.layout.remind_notice_row, activity, context.getResources().getStringArray(R.array.notice_texts)[i]);
                        return;
                    }
                } else if (noticeDate.startsWith(monthDay)) {
                    showNotification(context, R.layout.remind_notice_row, activity, context.getResources().getStringArray(R.array.notice_texts)[i]);
                    return;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cancelling with the same request code and an equal intent removes any earlier alarm, so
        // repeated broadcasts never stack alarms. When push is disabled, no new alarm is set and
        // the chain stops.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getBroadcast(context, 100, new Intent(context, RemindReceiver.class), 0));
        if (DadePrefs.isLocalPushEnable(context)) {
            Calendar instance = Calendar.getInstance();
            // Base time is tomorrow at 06:00:00. A random offset below 10800000 ms (three hours)
            // spreads the trigger up to just before 09:00; an offset of 3600000 fires at 07:00.
            instance.add(Calendar.DAY_OF_MONTH, 1);
            instance.set(Calendar.HOUR_OF_DAY, 6);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            long timeInMillis = instance.getTimeInMillis();
            long triggerTime = new Random(System.currentTimeMillis()).nextInt(10800000) + timeInMillis;
            // The alarm repeats every day from the first trigger.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(context, 100, new Intent(context, RemindReceiver.class), 0));
            Calendar instance3 = Calendar.getInstance();
            int hour = instance3.get(Calendar.HOUR_OF_DAY);
            // The hour check includes 9, so broadcasts from 06:00 through 09:59 can post the
            // notice.
            if (hour >= 6 && hour <= 9) {
                long lastNotifyTime = DadePrefs.getLastNotifyTime(context);
                // A stored -1 is treated as never notified, so the first broadcast in the window
                // shows the notice.
                if (lastNotifyTime == -1) {
                    showFortuneNotice(context);
                    return;
                }
                int year = instance3.get(Calendar.YEAR);
                int month = instance3.get(Calendar.MONTH);
                int day = instance3.get(Calendar.DAY_OF_MONTH);
                instance3.setTimeInMillis(lastNotifyTime);
                int lastYear = instance3.get(Calendar.YEAR);
                int lastMonth = instance3.get(Calendar.MONTH);
                int lastDay = instance3.get(Calendar.DAY_OF_MONTH);
                // Compares calendar year, month and day, so broadcasts after the first one on the
                // same day post nothing more.
                if (!(year == lastYear && lastMonth == month && day == lastDay)) {
                    showFortuneNotice(context);
                }
            }
        }
    }
}
