// Stand-in for MPAndroidChart's YAxis (not served by any registry here): a vertical axis, with
// room above the data and an optional line at zero.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {

    public float spaceTop = 10f;
    public boolean drawZeroLine = false;
    public int zeroLineColor = Color.GRAY;

    /** Room above the highest value, in percent of the range, when no maximum is set. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }
}
