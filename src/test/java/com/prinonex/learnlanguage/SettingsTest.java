/*
 * Tests the settings screen by tapping its rows and switches, then checking the outcome through
 * Robolectric shadows: the alarm manager's scheduled alarms, the latest dialog, posted
 * notifications, started intents, a WebView's loaded URL and the network state. assertDailyAlarm
 * checks the single daily reminder and returns its PendingIntent, so a test can fire the alarm
 * itself and watch what the receiver posts. Language, reminder time and push state are read back
 * through SettingsFragment and AlarmPrefs on the main activity.
 */
package com.prinonex.learnlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonex.learnlanguage.activity.ActivityPrivacy;
import com.prinonex.learnlanguage.activity.ActivtyItems;
import com.prinonex.learnlanguage.activity.MainActivity;
import com.prinonex.learnlanguage.notification.AlarmReceiver;
import com.sunapp.learnlanguage.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import alarm.AlarmPrefs;
import app.fragments.SettingsFragment;
import data.FavoriteManager;
import fonts.FontLoader;

public class SettingsTest extends AppTest {

    /**
     * Takes a fresh shadow of the main activity's AlarmManager on each call, so every check sees
     * the alarms as they are now.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
    }

    /** The one daily alarm, for AlarmReceiver at hour:minute, within the next day. */
    private PendingIntent assertDailyAlarm(int hour, int minute) {
        // Exactly one alarm may be set, so rescheduling must replace the old alarm rather than add
        // another.
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // now is read after scheduling, so the trigger must lie strictly in the future yet within
        // one day. A time already past today is therefore due tomorrow: at 10:00, a reminder for
        // 08:00 must fire 22 hours later.
        long now = System.currentTimeMillis();
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        // Hour and minute are compared in the default time zone, the same zone
        // Calendar.getInstance uses.
        assertEquals(hour, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, time.get(Calendar.MINUTE));
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm.operation;
    }

    @Test
    public void theLanguageChosenIsSavedShownAndAppliedWithArabicsFont() {
        View settings = screen(R.id.nav_settings);
        // No language is saved yet, so no row of the dialog is checked.
        assertEquals("No language selected", text(settings.findViewById(R.id.select_lang)));
        tap(settings, R.id.Languages);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = dialog.getListView();
        assertEquals(-1, languages.getCheckedItemPosition());
        // Checks row 6, which the assertions below show is Arabic; the positive button saves the
        // choice and idle runs the work it posts.
        languages.performItemClick(null, 6, 6);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Arabic", text(settings.findViewById(R.id.select_lang)));
        assertEquals("Arabic", SettingsFragment.getSavedLanguage(main));
        tap(settings, R.id.Languages);
        // Reopening the dialog checks the saved row, 6.
        assertEquals(6, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());

        FavoriteManager database = new FavoriteManager(main);
        RecyclerView categories = screen(R.id.nav_category).findViewById(R.id.Category);
        // The category list shows each category's Arabic text; row 1 is the category at index 1.
        assertEquals(database.getCategories().get(1).getArabic(), text(row(categories, 1).findViewById(R.id.Body)));
        // The category opened at position 1 lists the phrases of category "2", and each phrase
        // body uses the notokufi font for Arabic.
        ActivtyItems items = openCategory(1);
        TextView body = row(items.findViewById(R.id.List), 0).findViewById(R.id.Body);
        assertEquals(database.getPhrasesByCategory("2").get(0).getArabic(), text(body));
        assertEquals(FontLoader.load(main, R.font.notokufi), body.getTypeface());

        // Pressing OK again without touching a row keeps Arabic, because the dialog opens with the
        // saved row already checked.
        settings = screen(R.id.nav_settings);
        tap(settings, R.id.Languages);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Arabic", text(settings.findViewById(R.id.select_lang)));
        assertEquals("Arabic", SettingsFragment.getSavedLanguage(main));
    }

    @Test
    public void theReminderSwitchSchedulesTheDailyAlarmAndCancelsIt() {
        View settings = screen(R.id.nav_settings);
        // Switching the reminder on with no time picked schedules the default 08:00 daily alarm;
        // switching it off cancels it, leaving no alarm at all.
        tap(settings, R.id.timerSwitch);
        assertDailyAlarm(8, 0);
        tap(settings, R.id.timerSwitch);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void aPickedTimeIsStoredScheduledAndShownIn12HourText() {
        View settings = screen(R.id.nav_settings);
        assertEquals("Set a reminder time", text(settings.findViewById(R.id.reminder_time)));
        // While the reminder is off, Set_Time opens no picker, so no dialog has been shown in this
        // test yet.
        tap(settings, R.id.Set_Time);
        assertNull("no picker while the reminder is off", ShadowDialog.getLatestDialog());
        tap(settings, R.id.timerSwitch);
        tap(settings, R.id.Set_Time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:05 is stored as hour 14 and minute 5 and shown in 12-hour text with leading zeros,
        // "02:05 PM"; the alarm is rescheduled to that time.
        picker.updateTime(14, 5);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("02:05 PM", text(settings.findViewById(R.id.reminder_time)));
        assertEquals(14, new AlarmPrefs(main).getHour());
        assertEquals(5, new AlarmPrefs(main).getMinute());
        assertDailyAlarm(14, 5);
    }

    @Test
    public void theAlarmPostsTheReminderOnlyWhilePushIsOn() throws Exception {
        View settings = screen(R.id.nav_settings);
        tap(settings, R.id.timerSwitch);
        PendingIntent alarm = assertDailyAlarm(8, 0);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the alarm's PendingIntent delivers it to AlarmReceiver, which posts one
        // notification whose tap opens MainActivity.
        alarm.send();
        idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        PendingIntent open = shadowOf(notifications).getAllNotifications().get(0).contentIntent;
        assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());

        // Clearing first means the count below reflects only the second firing; push starts on, so
        // one tap turns it off and the receiver then posts nothing.
        notifications.cancelAll();
        tap(settings, R.id.push_switch);
        alarm.send();
        idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void thePrivacyRowOpensThePolicyPage() {
        tap(screen(R.id.nav_settings), R.id.Ly_policy);
        ActivityPrivacy privacy = follow(main, ActivityPrivacy.class);
        // The policy WebView is the only child of the content view and loads the bundled asset
        // privacy.html.
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theRateRowOpensTheStoreListing() {
        tap(screen(R.id.nav_settings), R.id.Ly_Rate);
        // Rating starts a view intent on the store's market URI for this app's package.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.sunapp.learnlanguage", rate.getDataString());
    }

    @Test
    public void consentShowsTheStateAndTheFormsFailure() {
        View settings = screen(R.id.nav_settings);
        // canShowPersonalizedAds here returns false, so the label reads Non-Personalize;
        // ConsentForm.show reports a dismissal with prefs -1 at once, which the screen shows as
        // the error text.
        assertEquals("Non-Personalize", text(settings.findViewById(R.id.message)));
        tap(settings, R.id.consent_setting_btn);
        assertEquals("Error accrued", text(settings.findViewById(R.id.message)));
    }

    @Test
    public void theVersionIsShown() {
        assertEquals("Version 2.0.1", text(screen(R.id.nav_settings).findViewById(R.id.txt_version)));
    }

    @Test
    public void bannersShowOnlineAndHideOffline() {
        assertEquals(View.VISIBLE, screen(R.id.nav_settings).findViewById(R.id.adView).getVisibility());
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int item : new int[]{R.id.nav_category, R.id.nav_random, R.id.nav_favorites, R.id.nav_settings}) {
            assertEquals(View.GONE, screen(item).findViewById(R.id.adView).getVisibility());
        }
        assertEquals(View.GONE, openCategory(0).findViewById(R.id.adView).getVisibility());
    }
}
