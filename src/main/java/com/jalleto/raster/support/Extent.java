/*
 * An axis-aligned rectangle held as public min and max fields. Each point getter builds a new
 * two-element array, so editing that array does not move the rectangle.
 */
package com.jalleto.raster.support;

/**
 * 矩形范围
 */
public class Extent {

    public double xmin;
    public double ymin;
    public double xmax;
    public double ymax;

    public Extent(double xmin, double ymin, double xmax, double ymax) {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    public double[] getMinPoint() {
        return new double[]{xmin, ymin};
    }

    public double[] getMaxPoint() {
        return new double[]{xmax, ymax};
    }
}
