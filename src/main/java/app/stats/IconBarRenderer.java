/*
 * Draws bar charts like the base renderer, then decorates each data set: a short white tick rises
 * from each bar's base until a bar lies past the right edge, and bars whose value is at least 100
 * get a scaled icon above them. It reads the bar rectangles the base class just filled in
 * mBarBuffers, so super.drawDataSet has to run first.
 */
package app.stats;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class IconBarRenderer extends BarChartRenderer {

    public final Bitmap icon;
    public final Paint paint;

    public IconBarRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, Bitmap bitmap) {
        super(chart, animator, viewPortHandler);
        this.icon = bitmap;
        this.paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    public void drawDataSet(Canvas cache, IBarDataSet dataSet, int index) {
        super.drawDataSet(cache, dataSet, index);
        // Each bar takes four floats in the buffer, left, top, right, bottom, so j / 4 below is
        // the entry index.
        AbstractBuffer buffer = mBarBuffers[index];

        // icon size follows the bar width, capped at 30
        float left = buffer.buffer[0];
        float right = buffer.buffer[2];
        // A bar 12.3 pixels wide gives a 13-pixel square icon; a 45-pixel bar is capped to 30.
        int iconWidth = (int) Math.ceil(right - left);
        int maxIconWidth = 30;
        if (iconWidth>maxIconWidth) iconWidth = maxIconWidth;
        Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, iconWidth, iconWidth, false);
        int halfIconWidth = (scaledIcon.getWidth() / 2);
        float xPos;

        // Scaling the bound by the animator's X phase draws decorations only for bars revealed so
        // far.
        for (int j = 0; j < buffer.buffer.length * mAnimator.getPhaseX(); j += 4) {
            float barLeft = buffer.buffer[j];
            float barRight = buffer.buffer[j+2];
            float barTop = buffer.buffer[j+1];
            float barBottom = buffer.buffer[j+3];
            float barCenter = ((barLeft + barRight) / 2);

            cache.drawLine(barCenter, barBottom, barCenter, barBottom-10, paint);

            if (!mViewPortHandler.isInBoundsRight(barCenter)) {
                break;
            }

            // only bars reaching 100 get the icon
            if (mViewPortHandler.isInBoundsY(barTop) && mViewPortHandler.isInBoundsLeft(barCenter)
                    && dataSet.getEntryForIndex(j / 4).getY() >= 100) {
                // centered on the bar, drawn above its top
                xPos=barCenter-halfIconWidth;
                // The icon's bottom sits 20 pixels above the bar top.
                cache.drawBitmap(scaledIcon, xPos, barTop - scaledIcon.getWidth() - 20, null);
            }
        }
    }
}
