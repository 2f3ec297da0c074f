// Stand-in for MPAndroidChart's IBarDataSet (not served by any registry here): a list of bar
// entries drawn in one colour.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor();
}
