/*
 * A point with double coordinates and a double value in public fields. getValue returns the value
 * field.
 */
package com.jalleto.raster.support;

/**
 * 带double值的点
 */
public class PointValueDouble {

    public double x;
    public double y;
    public double value;

    public PointValueDouble(double x, double y, double value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
