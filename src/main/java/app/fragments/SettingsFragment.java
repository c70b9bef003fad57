/*
 * Builds the settings screen: a daily reminder toggle with a time picker, a notifications toggle,
 * a language choice, privacy and rating links, an ad-consent control and a banner ad. onCreateView
 * inflates the layout, binds views, fills them from stored values and attaches the listeners that
 * open the dialogs. The reminder state lives in AlarmPrefs, and AlarmScheduler schedules or
 * cancels AlarmReceiver from it. The language is kept in the "SaveLang" preferences file, and the
 * other flags are kept in the default shared preferences. The listeners and showTimePicker rely on
 * alarmPrefs, consentForm and the views having been set up in onCreateView first.
 */
package app.fragments;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prinonex.learnlanguage.activity.ActivityPrivacy;
import com.prinonex.learnlanguage.notification.AlarmReceiver;
import com.sunapp.learnlanguage.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import alarm.AlarmPrefs;
import alarm.AlarmScheduler;
import base.BaseFragment;
import consent.ConsentForm;

public class SettingsFragment extends BaseFragment {
    private SwitchCompat pushSwitch,  timerSwitch;
    private SharedPreferences prefs;
    private LinearLayout setTimeLayout, languagesLayout ,policyLayout , rateLayout;
    private View rootView;
    private TextView selectLangText, versionText, reminderTimeLabel, messageText, reminderTimeText;
    private String [] languageNames;
    private String selectedLanguage;
    private ImageView timerIcon;
    private ClipboardManager clipboardManager;
    private AdView adView;
    /**
     * Stays null until initConsentForm runs in onCreateView, which must happen before
     * requestInfoUpdate and the consent button use it.
     */
    private ConsentForm consentForm = null;


    /**
     * Builds the consent form, taking the privacy policy URL and publisher id from string
     * resources and adding a test device id and a tag.
     */
    private void initConsentForm(Context context) {
        consentForm = new ConsentForm.ConsentFormBuilder(context)
                .addTestDeviceId("your device id from logcat")
                .setTag("CUSTOM_TAG")
                .setPrivacyPolicyUrl(getResources().getString(R.string.PrivacyPolicyURL))
                .setPublisherId(getResources().getString(R.string.PublisherID))
                .build();
    }

    private void showLanguageDialog() {
        // Starts from the saved language, the row preselected below; "0" means none is saved.
        selectedLanguage = SettingsFragment.getSavedLanguage(getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Each branch checks the row whose index in languageNames matches the saved name, so
        // French checks row 0 and Arabic row 6. Any other saved value, including the default "0",
        // passes -1 and leaves every row unchecked.
        if (SettingsFragment.getSavedLanguage(getContext()).equals("French"))
          builder.setSingleChoiceItems(languageNames , 0, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int which) {
                  selectedLanguage = languageNames[which];
              }
          });
        else  if (SettingsFragment.getSavedLanguage(getContext()).equals("Spanish"))
            builder.setSingleChoiceItems(languageNames, 1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                 selectedLanguage = languageNames[which];
                }
            });
        else  if (SettingsFragment.getSavedLanguage(getContext()).equals("German"))
            builder.setSingleChoiceItems(languageNames, 2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    selectedLanguage = languageNames[which];
                }
            });
        else  if (SettingsFragment.getSavedLanguage(getContext()).equals("Italian"))
            builder.setSingleChoiceItems(languageNames, 3, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    selectedLanguage = languageNames[which];
                }
            });
        else  if (SettingsFragment.getSavedLanguage(getContext()).equals("Turkish"))
            builder.setSingleChoiceItems(languageNames, 4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    selectedLanguage = languageNames[which];
                }
            });
        else  if (SettingsFragment.getSavedLanguage(getContext()).equals("Russian"))
            builder.setSingleChoiceItems(languageNames, 5, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    selectedLanguage = languageNames[which];
                }
            });
        else if (SettingsFragment.getSavedLanguage(getContext()).equals("Arabic"))
            builder.setSingleChoiceItems(languageNames, 6, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    selectedLanguage = languageNames[which];
                }
            });
        else
            builder.setSingleChoiceItems(languageNames , -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int users) {
                selectedLanguage = languageNames[users];
            }
        });
        // Saves and shows the row last tapped in this dialog, or else the preselected one; with
        // neither, OK changes nothing.
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (selectedLanguage.equals("0")) return;
                saveLanguage(selectedLanguage);
                selectLangText.setText(selectedLanguage);
            }
        });
        // A null listener means Cancel just closes the dialog, and nothing is saved.
        builder.setNegativeButton("CANCEL",null);
        builder.show();
    }

    /**
     * The hour and minute only set the picker's starting position; the chosen time is applied in
     * onTimeSet.
     */
    private void showTimePicker(int hour, int minute)
    {
    SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        View timePickerHeader = getLayoutInflater().inflate(R.layout.timepicker_header,null);
        // The final false argument opens the picker in 12-hour mode, matching the "hh:mm a" text
        // that formatTime produces.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // The hour and minute are stored before scheduling, because the schedule call
                // reads them back from alarmPrefs and not from the callback arguments.
                alarmPrefs.setHour(hour);
                alarmPrefs.setMinute(minute);
                reminderTimeText.setText(formatTime(hour, minute));
                //scheduled alarm at Selected Time the alarm will go off when selected time reaches
                AlarmScheduler.schedule(getActivity(),
                        AlarmReceiver.class,
                        alarmPrefs.getHour(),
                        alarmPrefs.getMinute());

                // The "SetTime" flag is what onCreateView checks to decide whether to show the
                // stored time or the placeholder text, so it must be written here once a time has
                // been picked.
                SharedPreferences.Editor e = sPrefs.edit();
                e.putBoolean("SetTime", true);
                e.apply();

            }
        }, hour, minute, false);
        dialog.setCustomTitle(timePickerHeader);
        dialog.show();
    }

    /**
     * The method is static so that code outside this fragment can read the choice. It reads key
     * "ChoiceLang" from the private "SaveLang" file, where mode 0 is MODE_PRIVATE, and returns "0"
     * when nothing has been saved yet.
     */
    public static String getSavedLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SaveLang",0);
        return preferences.getString("ChoiceLang","0");
    }

    /**
     * Writes to the same file and key that getSavedLanguage reads. apply() stores the value in the
     * background, so a following read in this process already sees the new value.
     */
    private void saveLanguage(String language){
        SharedPreferences preferences = getContext().getSharedPreferences("SaveLang",0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ChoiceLang",language);
        editor.apply();
    }

    /**
     * The method converts a 24-hour time into 12-hour text. For example, 14 and 5 become "14:5",
     * which parses as 14:05 and prints as "02:05 PM" in an English locale. It returns "" if
     * parsing fails.
     */
    public  String formatTime(int hour, int minute){
        String date_time=hour+":"+minute;
        try {
            SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm", getLocale());
            // outFormat is the same object as inFormat, so applyPattern below changes the pattern
            // of that single formatter after it has parsed the date.
            SimpleDateFormat outFormat = inFormat;
        Date date = inFormat.parse(date_time);
             outFormat.applyPattern("hh:mm a");
        String time_12 = outFormat.format(date);
        return time_12;
    } catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The field is created in onCreateView. The switch listeners, the time row click and the time
     * picker callback all read and write through it.
     */
    private  AlarmPrefs alarmPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_settings, container, false);
        // This is the same default preferences file that showTimePicker writes "SetTime" to.
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        alarmPrefs = new AlarmPrefs(getContext());
         prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The notifications switch listener captures this single editor and reuses it on every
        // toggle.
        final SharedPreferences.Editor Editor = prefs.edit();

        languageNames = getResources().getStringArray(R.array.Languages);

        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        setTimeLayout = rootView.findViewById(R.id.Set_Time);
        policyLayout = rootView.findViewById(R.id.Ly_policy);
        languagesLayout = rootView.findViewById(R.id.Languages);
        rateLayout = rootView.findViewById(R.id.Ly_Rate);


        selectLangText = rootView.findViewById(R.id.select_lang);
        versionText = rootView.findViewById(R.id.txt_version);

        reminderTimeText = rootView.findViewById(R.id.reminder_time);
        reminderTimeLabel = rootView.findViewById(R.id.reminder_time_label);
        timerIcon = rootView.findViewById(R.id.ic_timer);
        timerSwitch = rootView.findViewById(R.id.timerSwitch);
        pushSwitch = rootView.findViewById(R.id.push_switch);

        reminderHour = alarmPrefs.getHour();
        reminderMinute = alarmPrefs.getMinute();
        // Only the presence of "SetTime" is checked, not its value, so after one pick the stored
        // time always shows.
        if (sPrefs.contains("SetTime")){
            reminderTimeText.setText(formatTime(reminderHour,reminderMinute));
        }else reminderTimeText.setText(getContext().getResources().getString(R.string.time_noti_content));

        timerSwitch.setChecked(alarmPrefs.isEnabled());

        // A dimmed time, at alpha 0.4, shows that the reminder is off. The switch listener sets
        // the alpha back to 1 or 0.4 when it is toggled.
        if(!alarmPrefs.isEnabled()){
            reminderTimeText.setAlpha(0.4F);
        }

        // The alarm is scheduled at the stored hour and minute when the switch turns on and
        // cancelled when it turns off, and the enabled flag is saved first in both cases.
        timerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmPrefs.setEnabled(isChecked);
            Context context = getContext();

            if (isChecked) {
                AlarmScheduler.schedule(context,
                        AlarmReceiver.class,
                        alarmPrefs.getHour(),
                        alarmPrefs.getMinute());

                reminderTimeText.setAlpha(1F);
            } else {
                AlarmScheduler.cancel(context, AlarmReceiver.class);

                reminderTimeText.setAlpha(0.4F);
            }


        });

        // When "NotificationPref" is absent, the switch starts unchecked here and is then turned
        // on by the posted runnable below.
        if (prefs.contains("NotificationPref")) {
            pushSwitch.setChecked(prefs.getBoolean("NotificationPref", false));
        } else {
            pushSwitch.setChecked(false);
        }
        if (!prefs.contains("NotificationPref")) {
            // The runnable runs after onCreateView returns, when the listener below is already
            // attached. Its setChecked(true) call therefore fires that listener and stores
            // "NotificationPref" as true on first launch.
            pushSwitch.post(new Runnable() {
                @Override
                public void run() {
                    pushSwitch.setChecked(true);
                }
            });
        }
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Editor.putBoolean("NotificationPref", true);
                } else {
                    Editor.putBoolean("NotificationPref", false);
                }
                Editor.apply(); // This line is IMPORTANT !!!
            }
        });


        // A CompoundButton holds one checked-change listener, so this replaces the lambda set
        // above. It performs the same save, schedule or cancel, and alpha steps.
        timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                alarmPrefs.setEnabled(b);
                Context context = getContext();

                if (b) {
                    AlarmScheduler.schedule(context,
                            AlarmReceiver.class,
                            alarmPrefs.getHour(),
                            alarmPrefs.getMinute());

                    reminderTimeText.setAlpha(1F);
                } else {
                    AlarmScheduler.cancel(context, AlarmReceiver.class);

                    reminderTimeText.setAlpha(0.4F);
                }

            }
        });

        setTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time picker only opens while the reminder is enabled; tapping the row when
                // the switch is off does nothing.
                if (alarmPrefs.isEnabled())
                showTimePicker(alarmPrefs.getHour(),alarmPrefs.getMinute());
            }
        });

        String Saved = SettingsFragment.getSavedLanguage(getContext());
        if (Saved != "0")
        selectLangText.setText(Saved);
        else selectLangText.setText("No language selected");


        languagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showLanguageDialog();
            }
        });

        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),ActivityPrivacy.class);
                    startActivity(intent);
                }
        });
        // The version label is the resource text followed by a fixed version string.
        versionText.setText(getResources().getString(R.string.version) + " 2.0.1");

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating link first tries a market: URI, which opens the store app. If no
                // activity handles it, ActivityNotFoundException is caught and the web store page
                // is opened instead.
                try {
                    startActivity(
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getContext().getPackageName())
                            )
                    );

                } catch (ActivityNotFoundException anfe) {
                    startActivity(
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())
                            )
                    );
                }
            }
        });

        // The form must be built before the next line, which calls requestInfoUpdate on it. The
        // result of that update is ignored here.
        initConsentForm(getActivity());
        consentForm.requestInfoUpdate(new ConsentForm.ConsentInfoListener() {
            @Override
            public void onConsentInfoUpdated(boolean consentRequired) {
            }
        });


        messageText = rootView.findViewById(R.id.message);

        // The consent choice is only offered when the request location is in the EEA or unknown.
        // The text shows whether personalized ads are currently allowed.
        if (ConsentForm.isRequestLocationInEeaOrUnknown(getActivity())) {
            String message = "";

            if (ConsentForm.canShowPersonalizedAds(getActivity())) {
                message = "Personalize";
            } else {
                message = "Non-Personalize";
            }

            rootView.findViewById(R.id.consent_setting_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    consentForm.show(new ConsentForm.ConsentFormListener() {
                        @Override
                        public void onConsentFormDismissed(boolean consentChanged, int userPrefs) {
                            String msg;
                            switch (userPrefs) {
                                case 1:
                                    msg = "Personalized";
                                    break;
                                case 0:
                                    msg = "Non-Personalize";
                                    break;
                                case -1:
                                    msg = "Error accrued";
                                    break;
                                default:
                                    msg = "";
                            }
                            messageText.setText(msg);
                        }
                    });
                }
            });
            messageText.setText(message);
        } else {
            // Outside the EEA, an explanatory message replaces the status, and the consent button
            // is removed from the layout.
            messageText.setText(getString(R.string.user_not_within_eea_msg));
            // no need to show button, option is only relevant to EEA users...
            ((ImageView) rootView.findViewById(R.id.consent_setting_btn)).setVisibility(View.GONE);
        }


        adView = rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The ad request is sent whatever the network state, and the view is then hidden or shown
        // by updateAdVisibility.
        adView.loadAd(adRequest);
        updateAdVisibility();
        return rootView;
    }

    /**
     * The network check runs once, when the view is created. A later change in connectivity does
     * not change the ad's visibility.
     */
    private void updateAdVisibility() {
        if (isNetworkAvailable())
            adView.setVisibility(View.VISIBLE);
        else adView.setVisibility(View.GONE);
    }

    /**
     * The method returns false when there is no active network, which is when getActiveNetworkInfo
     * returns null. It also returns false when the active network is neither connected nor
     * connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * These fields are only used in onCreateView to format the stored reminder time for display.
     */
    private int reminderHour, reminderMinute;
    /**
     * On API 24 and above, the first entry of the configuration's locale list is used. Older
     * versions fall back to the single locale field. formatTime uses the result to parse and print
     * times.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public Locale getLocale(){
        Locale loc;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            loc = getResources().getConfiguration().getLocales().get(0);
        }
        else
        {
            loc = getResources().getConfiguration().locale;
        }
        return loc;
    }
}
