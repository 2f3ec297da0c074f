// Stand-in for WaveLoadingView (not served by any registry here): shows a level from 0 to 100 as
// a filled share of its height, with a title in the centre. It draws a flat level, no wave.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WaveLoadingView extends View {

    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String centerTitle = "";
    private int progressValue = 0;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        levelPaint.setColor(Color.rgb(66, 165, 245));
        titlePaint.setColor(Color.DKGRAY);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f,
                getResources().getDisplayMetrics()));
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    public void setCenterTitle(String title) {
        centerTitle = title == null ? "" : title;
        invalidate();
    }

    /** Sets the level in percent; values outside 0 to 100 are clamped. */
    public void setProgressValue(int progress) {
        progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        canvas.drawRect(0f, height * (100 - progressValue) / 100f, width, height, levelPaint);
        // The baseline is moved down by half the text height to centre the title vertically.
        float baseline = height / 2f - (titlePaint.ascent() + titlePaint.descent()) / 2f;
        canvas.drawText(centerTitle, width / 2f, baseline, titlePaint);
    }
}
