// Stand-in for MPAndroidChart's XAxis (not served by any registry here): the horizontal axis,
// labelled below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /** The axis is always drawn at the bottom, its labels as they fall. */
    public void setPosition(XAxisPosition position) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}
