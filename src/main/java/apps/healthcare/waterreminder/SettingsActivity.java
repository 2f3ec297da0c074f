/*
 * Runs the settings screen. The activity wires the toolbar's navigation button to the back action,
 * puts the nested preference fragment into the settings container, and keeps the app version and a
 * device-details text block in static fields. The fragment shows stored time and weight values as
 * readable summaries through one shared change listener and opens custom dialogs for those two
 * preference types. It reschedules reminders when the frequency list changes to a different value.
 * While resumed, it recomputes total intake on any stored preference change.
 */
package apps.healthcare.waterreminder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.preference.dialog.TimePreferenceDialog;
import app.preference.dialog.WeightPreferenceDialog;
import app.reminder.ReminderScheduler;
import app.stats.IntakeCalculator;

import com.google.android.material.appbar.MaterialToolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Holds "1.0" until onCreate reads the installed versionName; it is static so the fragment can
     * put it in the version summary.
     */
    public static String appVersion = "1.0";
    /**
     * Stays null until onCreate builds it, and stays null if the package lookup throws; the
     * feedback mail uses it as the message body.
     */
    public static String deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");
        // The toolbar arrow does the same as the system back action and leaves this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each onCreate, including after recreation, replaces whatever is in the settings
        // container with a new fragment.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        PreferenceFragmentCompat preferenceFragmentCompat = new SettingsFragment();
        fragmentTransaction.replace(R.id.settings, preferenceFragmentCompat);
        fragmentTransaction.commit();
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The block starts with blank lines and a separator so it sits below whatever the user
            // types in the feedback mail.
            StringBuilder stringBuilder = new StringBuilder();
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

    /**
     * Holds the context and scheduler set in onCreate for its listener callbacks, and listens to
     * shared preferences so any stored change triggers an intake recompute.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;
        public ReminderScheduler reminderScheduler;

        /**
         * Shared by every preference passed to initSummary. It ignores newValue and reads the
         * preference's own fields, so the summary reflects what the preference holds when it is
         * called. Returning true lets the change be kept.
         */
        public static Preference.OnPreferenceChangeListener summaryUpdater = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (preference instanceof TimePreference) {
                    int value = ((TimePreference) preference).value;
                    // The value is minutes since midnight. For example, 450 gives hours 7 and
                    // minutes 30, which formats as "07:30 AM" in an English locale.
                    int hours = value / 60;
                    int minutes = value % 60;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hours);
                    calendar.set(Calendar.MINUTE, minutes);
                    calendar.clear(Calendar.SECOND);
                    preference.setSummary(simpleDateFormat.format(calendar.getTime()));
                }
                if (preference instanceof WeightPreference) {
                    WeightPreference weightPreference = (WeightPreference) preference;
                    // Joins getDisplayWeight and the unit field with one space.
                    preference.setSummary(weightPreference.getDisplayWeight() + " " + weightPreference.unit);
                }
                return true;
            }
        };


        @Override
        public void onPause() {
            // Paired with onResume, so the fragment only reacts to stored changes while it is in
            // the foreground.
            super.onPause();
            //unregister listener
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            //register listener
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }


        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            PreferenceDialogFragmentCompat dialogFragment = null;
            if (preference instanceof TimePreference) {
                dialogFragment = new TimePreferenceDialog();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.getKey());
                dialogFragment.setArguments(bundle);
            }
            if (preference instanceof WeightPreference) {
                dialogFragment = new WeightPreferenceDialog();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.getKey());
                dialogFragment.setArguments(bundle);
            }
            if (dialogFragment != null) {
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getParentFragmentManager(), "");
            } else {
                // Let the super-class handle others.
                super.onDisplayPreferenceDialog(preference);
            }
        }

        /**
         * Attaches the summary listener and calls it once directly so the summary is filled before
         * any change happens. The stored value, read with default 0, is only passed as newValue,
         * which the listener does not use.
         */
        public static void initSummary(Preference p) {
            p.setOnPreferenceChangeListener(summaryUpdater);
            if (p instanceof TimePreference) {
                Integer value = PreferenceManager.getDefaultSharedPreferences(p.getContext()).getInt(p.getKey(), 0);
                summaryUpdater.onPreferenceChange(p, value);
            }
            if (p instanceof WeightPreference) {
                String value = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(p.getContext()).getInt(p.getKey(), 0)).toString();
                summaryUpdater.onPreferenceChange(p, value);
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            Preference unitPreference = findPreference("unit");
            if (unitPreference != null) {
                // Stores the new value itself. Passing false to notifyDependencyChange tells
                // dependent preferences not to disable.
                unitPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        ListPreference pref = (ListPreference) preference;
                        pref.setValue(String.valueOf(newValue));
                        preference.notifyDependencyChange(false);
                        return true;
                    }
                });
            }

            Preference sendFeedback = findPreference(getString(R.string.key_send_feedback));
            if (sendFeedback != null) {
                //let's create an on click that directly creates an email message
                sendFeedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Uses the context captured in onCreate and the static device text as the
                        // mail body.
                        sendFeedBack(context, deviceInfo);
                        return true;
                    }
                });
            }

            //update app version
            Preference version = findPreference("version");
            if (version != null) {
                version.setSummary(appVersion);
            }

            Preference reminderFrequency = findPreference("reminderfrequency");
            if (reminderFrequency != null) {
                // Reschedules only when the value actually differs. For example, if the stored
                // "30" becomes "60", scheduleReminders gets 60, while picking the same entry skips
                // it. Entry values must be integer strings, or parseInt throws.
                reminderFrequency.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        ListPreference reminderfreq = (ListPreference) preference;
                        String oldFreq = reminderfreq.getValue();
                        String newFreq = String.valueOf(newValue);
                        if (!oldFreq.equals(newFreq)) {
                            //reschedule alarms
                            reminderScheduler.scheduleReminders(context, Integer.parseInt(newFreq));
                        }
                        reminderfreq.setValue(String.valueOf(newValue));
                        return true;
                    }
                });
            }

            // These three keys must exist in the XML. requireNonNull fails at once with a
            // NullPointerException before initSummary would receive null.
            Preference wakeup = findPreference("wakeuptime");
            Objects.requireNonNull(wakeup);
            initSummary(wakeup);

            Preference sleep = findPreference("sleepingtime");
            Objects.requireNonNull(sleep);
            initSummary(sleep);

            Preference weightpref = findPreference("weight");
            Objects.requireNonNull(weightpref);
            initSummary(weightpref);
        }

        /**
         * The fields are assigned after super.onCreate, which in PreferenceFragmentCompat already
         * builds the preferences. The listeners set up there only read the fields later, when they
         * are invoked.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = getContext();
            reminderScheduler = new ReminderScheduler();
        }

        private void sendFeedBack(Context context, String deviceInfo) {
            // ACTION_SEND with the rfc822 type asks for apps that handle mail messages. The
            // chooser title comes from a string resource.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Query from android app");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, deviceInfo);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_email_client)));
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            //On all preference changes update the totalIntake..
            IntakeCalculator intakeCalculator = new IntakeCalculator(context);
            // Runs for any key, not just those shown on this screen, but only while registered
            // between onResume and onPause.
            intakeCalculator.computeTotalIntake();
        }
    }

}
