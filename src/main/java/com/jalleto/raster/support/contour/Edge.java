/*
 * Holds a double value, a double rate and the have_iso_point flag; each setter returns the same
 * object so several can be chained in one expression.
 */
package com.jalleto.raster.support.contour;

public class Edge {

    private double value;
    private double rate;
    private boolean have_iso_point;

    /**
     * Leaves value and rate at 0 and the flag false.
     */
    public Edge() {

    }

    public Edge(double value, double rate, boolean have_iso_point) {
        this.value = value;
        this.rate = rate;
        this.have_iso_point = have_iso_point;
    }

    public double getValue() {
        return value;
    }

    public Edge setValue(double value) {
        this.value = value;
        return this;
    }

    public double getRate() {
        return rate;
    }

    public Edge setRate(double rate) {
        this.rate = rate;
        return this;
    }

    public boolean isHave_iso_point() {
        return have_iso_point;
    }

    public Edge setHave_iso_point(boolean have_iso_point) {
        this.have_iso_point = have_iso_point;
        return this;
    }

}
