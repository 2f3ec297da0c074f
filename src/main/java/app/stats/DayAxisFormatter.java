/*
 * Turns a chart axis position into a label by truncating it to an int index into the given list,
 * falling back to the number itself past the list's end.
 */
package app.stats;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

public class DayAxisFormatter extends ValueFormatter {

    public ArrayList<String> labels = new ArrayList<>();

    public DayAxisFormatter(ArrayList<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        if ((int)value < labels.size()) {
            return labels.get((int) value);
        } else {
            return value + "";
        }
    }

}
