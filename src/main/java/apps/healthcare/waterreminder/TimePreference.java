package apps.healthcare.waterreminder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import b.r.j;
import b.r.l;

public class TimePreference  extends DialogPreference {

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
    public void E(l holder) {
        super.E(holder);
    }

    @Override
    public int X() {
        return R.layout.pref_dialog_time;
    }

    @Override
    public Object I(TypedArray a, int index) {
        // The default comes from the XML attribute as an int, 0 when absent.
        return a.getInt(index, 0);
    }


    @Override
    public void N(Object defaultValue) {
        // A result of 0 from q counts as unset and is replaced by defaultValue. That value must
        // then be a non-null Integer, or the cast throws.
        value = q(value) == 0 ? ((int) defaultValue) : q(value);
        Q(value);
    }

    @Override
    public void F() {
        j.a_2 listener = c.j;
        // Without a listener, the click does nothing.
        if (listener != null) {
            listener.e(this);
        }
    }
}
