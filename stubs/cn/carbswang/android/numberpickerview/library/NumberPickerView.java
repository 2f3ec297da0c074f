// Stand-in for NumberPickerView (not served by any registry here): the platform NumberPicker
// already has every call the app makes on it, so this only hands on to it.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
