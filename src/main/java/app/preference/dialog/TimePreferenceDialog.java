/*
 * Edits a TimePreference through a TimePicker: on bind it splits the stored minutes after midnight
 * into hour and minute for the picker, and on a positive close it joins them back, stores and
 * persists the total, and shows it as a 12-hour summary. The picker field set in onBindDialogView
 * is read in onDialogClosed, so binding has to happen first.
 */
package app.preference.dialog;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import apps.healthcare.waterreminder.R;
import apps.healthcare.waterreminder.TimePreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimePreferenceDialog extends PreferenceDialogFragmentCompat {

    public TimePicker picker;

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        picker = view.findViewById(R.id.edit);

        if (picker == null) {
            throw new IllegalStateException("Dialog view must contain a TimePicker with id 'edit'");
        }

        DialogPreference preference = getPreference();
        if (preference instanceof TimePreference) {
            TimePreference timePreference = ((TimePreference) preference);
            // stored as minutes after midnight
            int totalMinutes = timePreference.value;
            // For example 450 stored minutes gives hour 7 and minute 30.
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;

            boolean is24hour = DateFormat.is24HourFormat(getContext());

            // The picker follows the device's 12- or 24-hour setting, while the summary written on
            // close uses the 12-hour pattern.
            picker.setIs24HourView(is24hour);
            picker.setCurrentHour(hours);
            picker.setCurrentMinute(minutes);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }

        int hours = picker.getCurrentHour();
        int minutes = picker.getCurrentMinute();
        // Hour 19 and minute 5 give 1145.
        int totalMinutes = hours * 60 + minutes;

        Preference preference = getPreference();
        if (preference instanceof TimePreference) {
            TimePreference timePreference = ((TimePreference) preference);
            timePreference.value = totalMinutes;
            timePreference.persistInt(totalMinutes);

            String timeFormat = "hh:mm a";
            SimpleDateFormat fmt = new SimpleDateFormat(timeFormat, Locale.getDefault());

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hours);
            cal.set(Calendar.MINUTE, minutes);
            // Only hour and minute feed the summary, so 1145 formats as 07:05 PM under an English
            // locale.
            cal.clear(Calendar.SECOND);

            preference.setSummary(fmt.format(cal.getTime()));

            if (timePreference.callChangeListener(totalMinutes)) {
                timePreference.value = totalMinutes;
                timePreference.persistInt(totalMinutes);
            }
        }
    }
}
