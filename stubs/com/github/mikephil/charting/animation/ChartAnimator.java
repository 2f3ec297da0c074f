// Stand-in for MPAndroidChart's ChartAnimator (not served by any registry here): holds the
// animation phases that scale how much of the data is drawn. There is no animation engine, so an
// animation ends at once at the full phase.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    private float phaseX = 1f;
    private float phaseY = 1f;

    /** Share of the entries, along x, that is drawn (0 to 1). */
    public float getPhaseX() {
        return phaseX;
    }

    /** Share of each bar's height that is drawn (0 to 1). */
    public float getPhaseY() {
        return phaseY;
    }

    /** Runs the y animation; with no animation engine it jumps straight to its end. */
    public void animateY(int durationMillis, Easing easing) {
        phaseY = 1f;
    }
}
