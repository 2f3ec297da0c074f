// Stand-in for MPAndroidChart's BarChartRenderer (not served by any registry here): works out the
// pixel rectangles of the bars into one buffer per data set and draws them.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {

    protected BarBuffer[] mBarBuffers = new BarBuffer[0];
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;

    private final BarDataProvider mChart;
    private final Paint mBarPaint = new Paint();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.mChart = chart;
        this.mAnimator = animator;
        this.mViewPortHandler = viewPortHandler;
        mBarPaint.setStyle(Paint.Style.FILL);
    }

    /** Fills the buffer of each data set of the chart, then draws the set from it. */
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        if (mBarBuffers.length != data.getDataSetCount()) {
            mBarBuffers = new BarBuffer[data.getDataSetCount()];
        }
        for (int i = 0; i < mBarBuffers.length; i++) {
            IBarDataSet dataSet = data.getDataSetByIndex(i);
            int size = dataSet.getEntryCount() * 4;
            if (mBarBuffers[i] == null || mBarBuffers[i].buffer.length != size) {
                mBarBuffers[i] = new BarBuffer(size);
            }
            mBarBuffers[i].feed(dataSet, mChart, mAnimator.getPhaseY());
            drawDataSet(c, dataSet, i);
        }
    }

    /** Draws the bars of dataSet from buffer index, as far as the x phase reaches. */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        float[] bars = mBarBuffers[index].buffer;
        mBarPaint.setColor(dataSet.getColor());
        for (int j = 0; j < bars.length * mAnimator.getPhaseX(); j += 4) {
            c.drawRect(bars[j], bars[j + 1], bars[j + 2], bars[j + 3], mBarPaint);
        }
    }
}
