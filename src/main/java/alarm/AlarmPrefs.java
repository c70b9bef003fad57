/*
 * Keeps the reminder's hour, minute and on/off flag as three keys in one private preferences file;
 * each getter returns its default while the key is absent, and each setter writes through apply(),
 * which updates memory at once and saves to disk without blocking the caller.
 */
package alarm;

import android.content.Context;
import android.content.SharedPreferences;

/** The daily reminder's time and whether it is on, kept in SharedPreferences (default 08:00, off). */
public class AlarmPrefs {
    private final SharedPreferences prefs;

    public AlarmPrefs(Context context) {
        prefs = context.getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE);
    }

    public int getHour() {
        return prefs.getInt("hour", 8);
    }

    public void setHour(int hour) {
        prefs.edit().putInt("hour", hour).apply();
    }

    public int getMinute() {
        return prefs.getInt("minute", 0);
    }

    public void setMinute(int minute) {
        prefs.edit().putInt("minute", minute).apply();
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }
}
