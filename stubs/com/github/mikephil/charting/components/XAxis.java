// Stand-in for MPAndroidChart's XAxis (not served by any registry here): the horizontal axis,
// labelled below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public XAxisPosition position = XAxisPosition.BOTTOM;
    public boolean avoidFirstLastClipping = false;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }
}
