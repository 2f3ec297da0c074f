// Stand-in for MPAndroidChart's ViewPortHandler (not served by any registry here): the content
// rectangle of the chart, the part of the view inside its offsets where data is drawn.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    public final RectF contentRect = new RectF();

    /** Fits the content rectangle into a chart of width by height, leaving the offsets free. */
    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop,
            float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, width - offsetRight),
                Math.max(offsetTop, height - offsetBottom));
    }

    public boolean isInBoundsLeft(float x) {
        return x >= contentRect.left;
    }

    public boolean isInBoundsRight(float x) {
        return x <= contentRect.right;
    }

    public boolean isInBoundsY(float y) {
        return y >= contentRect.top && y <= contentRect.bottom;
    }
}
