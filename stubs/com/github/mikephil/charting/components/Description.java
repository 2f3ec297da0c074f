// Stand-in for MPAndroidChart's Description (not served by any registry here): only whether it is
// shown is kept; the stand-in chart draws no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
