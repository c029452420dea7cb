package com.ixvonix.lib;

/** The size of one cell of an app grid, in pixels. */
public class GridMeasurements {
    public int cellWidth;
    public int cellHeight;
}
