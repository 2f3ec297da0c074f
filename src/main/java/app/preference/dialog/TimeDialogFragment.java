/*
 * Shows a system time picker opened at the stored hour and minute, using the device's 12- or
 * 24-hour setting, and hands the chosen time back to the hosting activity through TimeSetCallback;
 * the no-argument constructor opens it at 00:00.
 */
package app.preference.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

public class TimeDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public TimeSetCallback callback;

    public int hour;
    public int minute;

    public TimeDialogFragment() {
        hour = 0;
        minute = 0;
    }

    public TimeDialogFragment(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        callback.onTimeChosen(hour, minute);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity must implement TimeSetCallback, otherwise this cast throws
        // ClassCastException when the dialog is built.
        callback = (TimeSetCallback)getActivity();
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    public interface TimeSetCallback {
        void onTimeChosen(int hour, int minute);
    }
}
