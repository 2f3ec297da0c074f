package apps.healthcare.waterreminder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

public class WeightPreference extends DialogPreference {
    public int weight, layoutResId;
    public String unit = "";

    public WeightPreference(Context context) {
        super(context);
        layoutResId = R.layout.pref_dialog_weight;
    }

    public WeightPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutResId = R.layout.pref_dialog_weight;
    }

    public WeightPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutResId = R.layout.pref_dialog_weight;
    }

    public WeightPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        layoutResId = R.layout.pref_dialog_weight;
    }


    @Override
    public int getDialogLayoutResource() {
        return layoutResId;
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    public void onDependencyChanged(Preference preference, boolean disableDependent) {
        super.onDependencyChanged(preference, disableDependent);
        // When a ListPreference dependency changes, its value becomes the new unit code and the
        // weight is shown again as text such as "75 Kg".
        if (preference instanceof ListPreference) {
            String str = ((ListPreference) preference).getValue();
            setUnit(str);
            setSummary(getDisplayWeight() + " " + unit);
        }
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        // A non-positive persisted weight falls back to defaultValue, which must then be a non-null
        // Integer.
        weight = getPersistedInt(weight) > 0 ? getPersistedInt(weight) : ((int) defaultValue);
        persistInt(weight);

        // Unit code read under the dependency's key, "" when absent.
        setUnit(getPreferenceManager().getSharedPreferences().getString(getDependency(), ""));
    }

    /** Public so that the preference dialog can store the picked weight. */
    @Override
    public boolean persistInt(int value) {
        return super.persistInt(value);
    }

    /**
     * Only codes "1" and "2" are mapped; any other code, including "", leaves the current unit
     * unchanged.
     */
    public void setUnit(String unit) {
        switch (unit) {
            case "1":
                this.unit = "Kg";
                break;
            case "2":
                this.unit = "Lbs";
                break;
        }
    }

    /**
     * Kg shows half the stored weight and Lbs shows it as is, e.g. stored 151 shows 75 Kg or 151
     * Lbs. Any other unit shows 0.
     */
    public int getDisplayWeight() {
        switch(unit) {
            case "Kg":
                return weight / 2;
            case "Lbs":
                return weight;
            default:
                return 0;
        }
    }
}
