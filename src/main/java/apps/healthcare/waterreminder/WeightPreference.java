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
    public int X() {
        return layoutResId;
    }

    @Override
    public Object I(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    public void G(Preference preference, boolean disableDependent) {
        super.G(preference, disableDependent);
        // When a ListPreference dependency changes, its W value becomes the new unit code and the
        // weight is shown again as text such as "75 Kg".
        if (preference instanceof ListPreference) {
            String str = ((ListPreference) preference).W;
            setUnit(str);
            U(getDisplayWeight() + " " + unit);
        }
    }

    @Override
    public void N(Object defaultValue) {
        // A non-positive result from q falls back to defaultValue, which must then be a non-null
        // Integer.
        weight = q(weight) > 0 ? q(weight) : ((int) defaultValue);
        Q(weight);

        // Unit code read under key t, "" when absent.
        setUnit(c.d().getString(t, ""));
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
