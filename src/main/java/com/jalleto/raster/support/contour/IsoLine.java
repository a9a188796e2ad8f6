/*
 * Pairs a double value with an ordered path of Point<Double> entries; setters return this for
 * chaining.
 */
package com.jalleto.raster.support.contour;

import com.jalleto.raster.support.Point;

import java.util.ArrayList;
import java.util.List;

public class IsoLine {

    private double value;
    private List<Point<Double>> path;

    /**
     * Leaves path null, so getPath returns null until setPath is called.
     */
    public IsoLine() {

    }

    public IsoLine(double value) {
        this.value = value;
        this.path = new ArrayList<Point<Double>>();
    }

    /**
     * Stores the list itself, so changes made through getPath show up in the caller's list.
     */
    public IsoLine(double value, List<Point<Double>> path) {
        this.value = value;
        this.path = path;
    }

    public double getValue() {
        return value;
    }

    public IsoLine setValue(double value) {
        this.value = value;
        return this;
    }

    public List<Point<Double>> getPath() {
        return path;
    }

    public IsoLine setPath(List<Point<Double>> path) {
        this.path = path;
        return this;
    }

}
