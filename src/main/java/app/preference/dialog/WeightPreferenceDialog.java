/*
 * Edits a WeightPreference with a NumberPickerView whose range depends on the preference's unit:
 * for Kg the picker shows half the stored weight, for Lbs the stored weight itself. On a positive
 * close the picked value is converted back, written to the preference, persisted and shown in the
 * summary beside the unit. onBindDialogView has to run before onDialogClosed, since it sets the
 * picker that the close reads.
 */
package app.preference.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import apps.healthcare.waterreminder.R;
import apps.healthcare.waterreminder.WeightPreference;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.ArrayList;

public class WeightPreferenceDialog extends PreferenceDialogFragmentCompat {

    public NumberPickerView numberPicker;

    public ArrayList<String> values = new ArrayList<>();

    public TextView unitText;

    public String format;

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        numberPicker = view.findViewById(R.id.wt);
        unitText = view.findViewById(R.id.unit);

        if (numberPicker == null) {
            throw new IllegalStateException("Dialog view must contain a NumberPickerView with id 'wt'");
        }

        DialogPreference preference = getPreference();
        if (preference instanceof WeightPreference) {
            WeightPreference weightPreference = ((WeightPreference) preference);
            int weight = weightPreference.weight;

            String unit = weightPreference.unit;
            // Zero-padded to two digits, so values below 10 show as 01 to 09.
            format = "%02d";

            // Builds labels 01 through 800, enough for the widest range, the Lbs one.
            for (int i = 1; i <= 800; i++) {
                String s = String.format(format, i);
                values.add(s);
            }

            String[] displayedValues = values.toArray(new String[values.size()]);

            // the stored weight is kept at twice the kilogram value
            switch (unit) {
                case "Kg":
                    numberPicker.setDisplayedValues(displayedValues);
                    numberPicker.setMinValue(1);
                    numberPicker.setMaxValue(400);
                    // A stored 140 opens the picker at 70.
                    numberPicker.setValue(weight / 2);

                    break;

                case "Lbs":
                    numberPicker.setDisplayedValues(displayedValues);
                    numberPicker.setMinValue(1);
                    numberPicker.setMaxValue(800);
                    numberPicker.setValue(weight);

                    break;

                default:
                    // Any other unit leaves the picker unconfigured and the unit label unset.
                    return;
            }

            unitText.setText(unit);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }

        int weight = numberPicker.getValue();

        Preference preference = getPreference();
        if (preference instanceof WeightPreference) {
            WeightPreference weightPreference = ((WeightPreference) preference);
            String unit = weightPreference.unit;

            if (unit.equals("Kg")) {
                // Picking 70 with Kg stores 140; with Lbs the picked value is stored unchanged.
                weight = weight * 2;
            }

            weightPreference.weight = weight;
            weightPreference.persistInt(weight);

            preference.setSummary(weightPreference.getDisplayWeight() + " " + weightPreference.unit);

            // The weight is already written and persisted above; an accepting change listener
            // writes the same value again.
            if (weightPreference.callChangeListener(weight)) {
                weightPreference.weight = weight;
                weightPreference.persistInt(weight);
            }
        }
    }
}
