// Stand-in for MPAndroidChart's Legend (not served by any registry here): only whether it is
// shown is kept; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
