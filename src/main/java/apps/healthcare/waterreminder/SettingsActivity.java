package apps.healthcare.waterreminder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.preference.dialog.TimePreferenceDialog;
import app.preference.dialog.WeightPreferenceDialog;
import app.reminder.ReminderScheduler;
import app.stats.IntakeCalculator;

import b.b.c.j;
import b.l.b.r;
import b.l.b.z;
import b.r.f_2;

import com.google.android.material.appbar.MaterialToolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

/**
 * Settings screen: hosts SettingsFragment in R.id.settings and builds the static version and
 * device text that the fragment reads.
 */
public class SettingsActivity extends j {
    /**
     * Keeps "1.0" until a package lookup succeeds; it is static so the fragment can show it as the
     * version summary.
     */
    public static String appVersion = "1.0";
    /**
     * Stays null until a package lookup in onCreate succeeds.
     */
    public static String deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        y(toolbar);
        u().m(true);
        u().o("Settings");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        r fragmentManager = p();
        z fragmentTransaction = new b.l.b.a_2(fragmentManager);
        f_2 preferenceFragmentCompat = new SettingsFragment();
        fragmentTransaction.e(R.id.settings, preferenceFragmentCompat);
        fragmentTransaction.c();
        // If the lookup throws, both statics keep their previous values.
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            StringBuilder stringBuilder = new StringBuilder();
            // The leading blank lines place this block below whatever the user writes in the
            // feedback message.
            stringBuilder.append("\n\n-----------------------------\n");
            stringBuilder.append("Please don't remove this information\n");
            stringBuilder.append(" Device OS: Android \n");
            stringBuilder.append(" Device OS version: ").append(Build.VERSION.RELEASE).append("\n");
            stringBuilder.append(" App Version: ").append(appVersion).append("\n");
            stringBuilder.append(" Device Brand: ").append(Build.BRAND).append("\n");
            stringBuilder.append(" Device Model: ").append(Build.MODEL).append("\n");
            stringBuilder.append(" Device Manufacturer: ").append(Build.MANUFACTURER);
            deviceInfo = stringBuilder.toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public static class SettingsFragment extends f_2 implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;
        public ReminderScheduler reminderScheduler;

        /**
         * Shared change listener. For a TimePreference it ignores newValue and formats the
         * preference's own value. Returning true lets every change be stored.
         */
        public static Preference.d_2 summaryUpdater = new Preference.d_2() {
            @Override
            public boolean a(Preference preference, Object newValue) {
                String stringValue = newValue.toString();
                if (preference instanceof TimePreference) {
                    int value = ((TimePreference) preference).value;
                    // The value is minutes since midnight: 1350 gives 22 hours and 30 minutes,
                    // shown as "10:30 PM" under "hh:mm a" (the AM/PM marker follows the default
                    // locale).
                    int hours = value / 60;
                    int minutes = value % 60;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hours);
                    calendar.set(Calendar.MINUTE, minutes);
                    // Only hours and minutes are formatted, so seconds never show.
                    calendar.clear(Calendar.SECOND);
                    preference.U(simpleDateFormat.format(calendar.getTime()));
                }
                if (preference instanceof WeightPreference) {
                    WeightPreference weightPreference = (WeightPreference) preference;
                    // The summary is the display weight followed by the current unit, separated by
                    // a space.
                    preference.U(weightPreference.getDisplayWeight() + " " + weightPreference.currentWeightUnit);
                }
                return true;
            }
        };


        @Override
        public void X() {
            C = true;
            //unregister listener
            U.d().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void b0() {
            C = true;
            //register listener
            U.d().registerOnSharedPreferenceChangeListener(this);
        }


        /**
         * Time and weight preferences open their own dialogs, which receive the preference key
         * under "key". Every other preference goes to the super-class.
         */
        @Override
        public void e(Preference preference) {
            b.r.e_2 dialogFragment = null;
            if (preference instanceof TimePreference) {
                dialogFragment = new TimePreferenceDialog();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.m);
                dialogFragment.r0(bundle);
            }
            if (preference instanceof WeightPreference) {
                dialogFragment = new WeightPreferenceDialog();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.m);
                dialogFragment.r0(bundle);
            }
            if (dialogFragment != null) {
                dialogFragment.w0(this, 0);
                dialogFragment.A0(r, "");
            } else {
                // Let the super-class handle others.
                super.e(preference);
            }
        }

        /**
         * Attaches summaryUpdater and fills the summary once from the stored int, which defaults
         * to 0 when the key is missing. Time summaries come from TimePreference.value, not from
         * the passed value.
         */
        public static void initSummary(Preference p) {
            p.f = summaryUpdater;
            if (p instanceof TimePreference) {
                Integer value = b.r.j.a(p.b_4).getInt(p.m, 0);
                summaryUpdater.a(p, value);
            }
            if (p instanceof WeightPreference) {
                String value = Integer.valueOf(b.r.j.a(p.b_4).getInt(p.m, 0)).toString();
                summaryUpdater.a(p, value);
            }
        }

        /**
         * A null rootKey uses all of root_preferences. Otherwise rootKey must name a
         * PreferenceScreen, or IllegalArgumentException is thrown.
         */
        @Override
        public void x0(Bundle savedInstanceState, String rootKey) {
            b.r.j prefsNameProvider = U;
            if (prefsNameProvider == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            PreferenceScreen rootPreferencesHeader = prefsNameProvider.e(m(), apps.healthcare.waterreminder.R.xml.root_preferences, null);
            Preference rootPreference = rootPreferencesHeader;
            if (rootKey != null) {
                rootPreference = rootPreferencesHeader.X(rootKey);
                if (!(rootPreference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }


            PreferenceScreen preferenceScreen = (PreferenceScreen) rootPreference;
            b.r.j prefsNameProvider1 = U;
            // Replace the current screen and schedule binding of its preferences
            PreferenceGroup oldScreen = prefsNameProvider1.h;
            boolean result = false;
            // The screen is only swapped when it differs from the current one.
            if (preferenceScreen != oldScreen) {
                if (oldScreen != null) {
                    oldScreen.H();
                }
                prefsNameProvider1.h = preferenceScreen;
                result = true;
            }

            if (result) if (preferenceScreen != null) {
                W = true;
                if (X && !Z.hasMessages(1)) {
                    Z.obtainMessage(1).sendToTarget();
                }
            }

            Preference unitPreference = d("unit");
            if (unitPreference != null) {
                unitPreference.f = new Preference.d_2() {
                    @Override
                    public boolean a(Preference preference, Object newValue) {
                        ListPreference pref = (ListPreference) preference;
                        pref.a0(String.valueOf(newValue));
                        preference.B(false);
                        return true;
                    }
                };
            }

            // Tapping this preference opens an email chooser with deviceInfo as the message body.
            Preference sendFeedback = d(A(apps.healthcare.waterreminder.R.string.key_send_feedback));
            if (sendFeedback != null) {
                //let's create an on click that directly creates an email message
                sendFeedback.g = new Preference.e_2() {
                    @Override
                    public boolean a(Preference preference) {
                        sendFeedBack(context, deviceInfo);
                        return true;
                    }
                };
            }

            //update app version
            Preference version = d("version");
            if (version != null) {
                version.U(appVersion);
            }

            // Alarms are rescheduled only when the frequency actually changes. The value must
            // parse as an int, or NumberFormatException is thrown before the new value is stored.
            Preference reminderFrequency = d("reminderfrequency");
            if (reminderFrequency != null) {
                reminderFrequency.f = new Preference.d_2() {
                    @Override
                    public boolean a(Preference preference, Object newValue) {
                        ListPreference reminderfreq = (ListPreference) preference;
                        String oldFreq = reminderfreq.W;
                        String newFreq = String.valueOf(newValue);
                        if (!oldFreq.equals(newFreq)) {
                            //reschedule alarms
                            reminderScheduler.scheduleReminders(context, Integer.parseInt(newFreq));
                        }
                        reminderfreq.a0(String.valueOf(newValue));
                        return true;
                    }
                };
            }

            // wakeuptime, sleepingtime and weight must exist in root_preferences. requireNonNull
            // throws NullPointerException if any is missing.
            Preference wakeup = d("wakeuptime");
            Objects.requireNonNull(wakeup);
            initSummary(wakeup);

            Preference sleep = d("sleepingtime");
            Objects.requireNonNull(sleep);
            initSummary(sleep);

            Preference weightpref = d("weight");
            Objects.requireNonNull(weightpref);
            initSummary(weightpref);
        }

        /**
         * context and reminderScheduler stay null until this runs, and the preference listeners
         * dereference both.
         */
        @Override
        public void M(Bundle savedInstanceState) {
            super.M(savedInstanceState);
            context = i();
            reminderScheduler = new ReminderScheduler();
        }

        /**
         * The "message/rfc822" type limits the chooser to apps that handle email.
         */
        private void sendFeedBack(Context context, String deviceInfo) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Query from android app");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, deviceInfo);
            context.startActivity(Intent.createChooser(intent, context.getString(apps.healthcare.waterreminder.R.string.choose_email_client)));
        }

        /**
         * Runs for every key, including keys unrelated to intake, so the total is recomputed on
         * any settings change.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            //On all preference changes update the totalIntake..
            IntakeCalculator intakeCalculator = new IntakeCalculator(context);
            intakeCalculator.computeTotalIntake();
        }
    }

}
