// Stand-in for MPAndroidChart's LimitLine (not served by any registry here): a labelled line
// across the chart at one value of its axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {

    public final float limit;
    public final String label;
    public int lineColor = Color.RED;
    public float lineWidth = 2f;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    /** Width in dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }
}
