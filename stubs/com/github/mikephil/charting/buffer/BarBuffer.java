// Stand-in for MPAndroidChart's BarBuffer (not served by any registry here): four floats per
// entry, the left, top, right and bottom pixel edges of its bar.
package com.github.mikephil.charting.buffer;

import android.graphics.RectF;

import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer extends AbstractBuffer {

    private final RectF bar = new RectF();

    public BarBuffer(int size) {
        super(size);
    }

    /** Fills the buffer with the bars of dataSet as the chart places them, heights scaled by phaseY. */
    public void feed(IBarDataSet dataSet, BarDataProvider chart, float phaseY) {
        for (int i = 0; i < dataSet.getEntryCount() && i * 4 + 3 < buffer.length; i++) {
            chart.getBarBounds(dataSet.getEntryForIndex(i), phaseY, bar);
            buffer[i * 4] = bar.left;
            buffer[i * 4 + 1] = bar.top;
            buffer[i * 4 + 2] = bar.right;
            buffer[i * 4 + 3] = bar.bottom;
        }
    }
}
