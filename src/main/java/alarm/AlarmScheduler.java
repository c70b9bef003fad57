/*
 * Turns an hour and minute into the next matching wall-clock instant and hands it to AlarmManager
 * as an RTC_WAKEUP alarm with a one-day interval. schedule and cancel build the same PendingIntent
 * from the receiver class, so a cancel matches the earlier schedule, and scheduling again replaces
 * the earlier alarm.
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/** Sets or cancels one daily alarm that reaches the given receiver. */
public class AlarmScheduler {

    /** Repeats every day from the next time the clock shows hour:minute. */
    public static void schedule(Context context, Class<?> receiver, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // A time at or before now moves to tomorrow: at 09:30 with hour 8 and minute 0, today's
        // 08:00 has passed, so the first alarm falls at 08:00 the next day.
        if (!time.after(Calendar.getInstance())) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent(context, receiver));
    }

    public static void cancel(Context context, Class<?> receiver) {
        alarmManager(context).cancel(pendingIntent(context, receiver));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pendingIntent(Context context, Class<?> receiver) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
