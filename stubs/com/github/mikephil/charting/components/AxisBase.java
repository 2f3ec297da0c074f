// Stand-in for MPAndroidChart's AxisBase (not served by any registry here): the settings an axis
// of the stand-in chart is drawn with. An unset minimum or maximum (NaN) follows the data.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    public boolean drawGridLines = true;
    public int gridColor = Color.GRAY;
    public DashPathEffect gridDashPathEffect;
    public boolean drawAxisLine = true;
    public int axisLineColor = Color.GRAY;
    public boolean drawLabels = true;
    public boolean granularityEnabled = false;
    public float granularity = 1f;
    public int labelCount = 6;
    public boolean forceLabelCount = false;
    public float axisMinimum = Float.NaN;
    public float axisMaximum = Float.NaN;
    public ValueFormatter valueFormatter = new ValueFormatter();
    public final List<LimitLine> limitLines = new ArrayList<>();

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** Smallest step between two labels, used when the label count is not forced. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** With force, exactly count labels are spread evenly over the axis range. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabelCount = force;
    }

    /** Labels are always drawn on their values here. */
    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }
}
