// Stand-in for MPAndroidChart's ValueFormatter (not served by any registry here): turns an axis
// value into the label drawn for it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public class ValueFormatter {

    /** By default the value itself, e.g. 4.5 gives "4.5". */
    public String getAxisLabel(float value, AxisBase axis) {
        return String.valueOf(value);
    }
}
