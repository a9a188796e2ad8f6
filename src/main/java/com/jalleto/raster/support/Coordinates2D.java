/*
 * Holds one mutable 2D point as a two-element double array, with index 0 for x and index 1 for y.
 * The array constructor copies its input, and toArray and toList return fresh copies, so only the
 * setters change the stored values.
 */
package com.jalleto.raster.support;

import com.jalleto.raster.RasterException;

import java.util.ArrayList;
import java.util.List;

public class Coordinates2D {

    private double[] coordinates;

    public Coordinates2D() {
        coordinates = new double[]{0,0};
    }

    public Coordinates2D(double x,double y) {
        coordinates = new double[]{x,y};
    }

    /**
     * Rejects any array whose length is not exactly 2 with a RasterException. It then copies both
     * entries, so later writes to the caller's array do not reach this object.
     */
    public Coordinates2D(double[] coordinates) {
        if (coordinates.length != 2) throw new RasterException("coordinates dimension error");
        this.coordinates = new double[2];
        this.coordinates[0] = coordinates[0];
        this.coordinates[1] = coordinates[1];

    }

    public double getX() {
        return coordinates[0];
    }

    public void setX(double x) {
        coordinates[0] = x;
    }

    public double getY() {
        return coordinates[1];
    }

    public void setY(double y) {
        coordinates[1] = y;
    }

    public double[] toArray() {
        return new double[]{coordinates[0],coordinates[1]};
    }

    public List<Double> toList() {
        List<Double> list = new ArrayList<>(2);
        list.add(coordinates[0]);
        list.add(coordinates[1]);
        return list;
    }

    @Override
    public String toString() {
        // Prints as [x,y]; for example, x=1.5 and y=2 print as [1.5,2.0].
        return "[" + getX() + "," + getY() + "]";
    }
}
