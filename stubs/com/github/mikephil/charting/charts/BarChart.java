// Stand-in for MPAndroidChart's BarChart (not served by any registry here): keeps its data and
// settings, and draws the bars through its renderer, the labelled x axis and the left axis's
// zero and limit lines. It has no touch handling and no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View implements BarDataProvider {

    // Entries sit one x unit apart; a bar takes this much of that step.
    private static final float BAR_WIDTH = 0.85f;
    // Space in dp around the content rectangle and between it and the x labels.
    private static final float OFFSET_DP = 8f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ChartAnimator animator = new ChartAnimator();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarChartRenderer renderer;
    private BarData data;

    // Widens the x range by half a step on both sides so the outer bars fit whole.
    private boolean fitBars = false;

    // The value ranges mapped onto the content rectangle, worked out at each draw.
    private float xMin, xMax = 1f, yMin, yMax = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new BarChartRenderer(this, animator, viewPortHandler);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    public BarData getBarData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setRenderer(BarChartRenderer renderer) {
        this.renderer = renderer;
    }

    public void animateY(int durationMillis, Easing easing) {
        animator.animateY(durationMillis, easing);
        invalidate();
    }

    // The stand-in has no touch handling, markers or automatic rescaling: these change nothing.
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDrawMarkers(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    public void getBarBounds(BarEntry entry, float phaseY, RectF out) {
        float y = entry.getY() * phaseY;
        out.set(pixelX(entry.getX() - BAR_WIDTH / 2f), pixelY(Math.max(y, 0f)),
                pixelX(entry.getX() + BAR_WIDTH / 2f), pixelY(Math.min(y, 0f)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float offset = dp(OFFSET_DP);
        textPaint.setTextSize(dp(xAxis.textSize));
        float labelHeight = xAxis.enabled && xAxis.drawLabels ? textPaint.getTextSize() + offset : 0f;
        viewPortHandler.setChartDimens(getWidth(), getHeight(), offset, offset, offset, offset + labelHeight);
        RectF content = viewPortHandler.contentRect;
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        calcRanges();
        drawXAxis(canvas);
        renderer.drawData(canvas);
        drawYLines(canvas);
    }

    /** Works out the x and y ranges from the axes, or from the data where an axis sets none. */
    private void calcRanges() {
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE;
        // The y range always holds 0, where the bars start.
        float dataYMin = 0f, dataYMax = 0f;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet dataSet = data.getDataSetByIndex(i);
            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                BarEntry entry = dataSet.getEntryForIndex(j);
                dataXMin = Math.min(dataXMin, entry.getX());
                dataXMax = Math.max(dataXMax, entry.getX());
                dataYMin = Math.min(dataYMin, entry.getY());
                dataYMax = Math.max(dataYMax, entry.getY());
            }
        }
        if (dataXMin > dataXMax) {
            dataXMin = 0f;
            dataXMax = 0f;
        }
        xMin = Float.isNaN(xAxis.axisMinimum) ? dataXMin : xAxis.axisMinimum;
        xMax = Float.isNaN(xAxis.axisMaximum) ? dataXMax : xAxis.axisMaximum;
        if (fitBars) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        yMin = Float.isNaN(axisLeft.axisMinimum) ? dataYMin : axisLeft.axisMinimum;
        yMax = Float.isNaN(axisLeft.axisMaximum)
                ? dataYMax + (dataYMax - yMin) * axisLeft.spaceTop / 100f : axisLeft.axisMaximum;
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
    }

    private float pixelX(float x) {
        RectF content = viewPortHandler.contentRect;
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float pixelY(float y) {
        RectF content = viewPortHandler.contentRect;
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** The x values that get a label and a grid line. */
    private float[] xLabelValues() {
        int count = Math.max(2, xAxis.labelCount);
        float range = xMax - xMin;
        if (xAxis.forceLabelCount) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = xMin + range * i / (count - 1);
            }
            return values;
        }
        // Otherwise labels sit on multiples of the step, at most count of them.
        float step = range / (count - 1);
        if (xAxis.granularityEnabled && step < xAxis.granularity) {
            step = xAxis.granularity;
        }
        float first = (float) Math.ceil(xMin / step) * step;
        int n = Math.max(0, (int) Math.floor((xMax - first) / step) + 1);
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    /** Grid lines, axis line and labels of the x axis; each label comes from its formatter. */
    private void drawXAxis(Canvas canvas) {
        if (!xAxis.enabled) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        linePaint.setStrokeWidth(dp(1f));
        textPaint.setColor(xAxis.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = content.bottom + dp(OFFSET_DP) + textPaint.getTextSize();
        for (float value : xLabelValues()) {
            float x = pixelX(value);
            if (xAxis.drawGridLines) {
                linePaint.setColor(xAxis.gridColor);
                linePaint.setPathEffect(xAxis.gridDashPathEffect);
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
                linePaint.setPathEffect(null);
            }
            if (xAxis.drawLabels) {
                canvas.drawText(xAxis.valueFormatter.getAxisLabel(value, xAxis), x, baseline, textPaint);
            }
        }
        if (xAxis.drawAxisLine) {
            linePaint.setColor(xAxis.axisLineColor);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        }
    }

    /** The left axis's zero line and limit lines, with their labels. */
    private void drawYLines(Canvas canvas) {
        if (!axisLeft.enabled) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        if (axisLeft.drawZeroLine) {
            float y = pixelY(0f);
            if (viewPortHandler.isInBoundsY(y)) {
                linePaint.setColor(axisLeft.zeroLineColor);
                linePaint.setStrokeWidth(dp(1f));
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (LimitLine line : axisLeft.limitLines) {
            float y = pixelY(line.limit);
            if (!line.enabled || !viewPortHandler.isInBoundsY(y)) {
                continue;
            }
            linePaint.setColor(line.lineColor);
            linePaint.setStrokeWidth(dp(line.lineWidth));
            canvas.drawLine(content.left, y, content.right, y, linePaint);
            if (!line.label.isEmpty()) {
                textPaint.setColor(line.textColor);
                textPaint.setTextSize(dp(line.textSize));
                canvas.drawText(line.label, content.right, y - dp(4f), textPaint);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
