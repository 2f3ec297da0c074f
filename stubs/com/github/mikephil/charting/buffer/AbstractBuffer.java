// Stand-in for MPAndroidChart's AbstractBuffer (not served by any registry here): the pixel
// coordinates a renderer computed for one data set.
package com.github.mikephil.charting.buffer;

public abstract class AbstractBuffer {

    public final float[] buffer;

    protected AbstractBuffer(int size) {
        buffer = new float[size];
    }
}
