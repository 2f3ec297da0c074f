// Stand-in for MPAndroidChart's Easing (not served by any registry here): names the easing curve
// of a chart animation; the stand-in animator does not animate, so only the name is kept.
package com.github.mikephil.charting.animation;

public enum Easing {
    Linear
}
