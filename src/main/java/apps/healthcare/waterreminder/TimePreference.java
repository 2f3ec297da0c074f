/*
 * An integer preference edited through a dialog built from pref_dialog_time. A click asks the
 * PreferenceManager's display listener to open that dialog. The starting value comes from storage
 * or the XML default, and the dialog writes the picked time back through the public persistInt.
 */
package apps.healthcare.waterreminder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

public class TimePreference  extends DialogPreference {

    /**
     * The current stored value, also passed as the fallback to getPersistedInt.
     */
    public int value;

    public TimePreference (Context context){
        super(context);
    }

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.pref_dialog_time;
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default, read as an int and 0 when absent.
        return a.getInt(index, 0);
    }


    @Override
    public void onSetInitialValue(Object defaultValue) {
        // A persisted 0 counts as unset and is replaced by defaultValue. That value must
        // then be a non-null Integer, or the cast throws.
        value = getPersistedInt(value) == 0 ? ((int) defaultValue) : getPersistedInt(value);
        persistInt(value);
    }

    @Override
    public void onClick() {
        // With no listener registered, the click does nothing.
        PreferenceManager.OnDisplayPreferenceDialogListener listener = getPreferenceManager().getOnDisplayPreferenceDialogListener();
        if (listener != null) {
            listener.onDisplayPreferenceDialog(this);
        }
    }

    /** Public so that the preference dialog can store the picked time. */
    @Override
    public boolean persistInt(int value) {
        return super.persistInt(value);
    }
}
