// Stand-in for MPAndroidChart's BarDataProvider (not served by any registry here): what a bar
// renderer asks of its chart, the data and where each bar goes on screen.
package com.github.mikephil.charting.interfaces.dataprovider;

import android.graphics.RectF;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

public interface BarDataProvider {

    BarData getBarData();

    /** Sets out to the pixel rectangle of the bar for entry, its height scaled by phaseY. */
    void getBarBounds(BarEntry entry, float phaseY, RectF out);
}
