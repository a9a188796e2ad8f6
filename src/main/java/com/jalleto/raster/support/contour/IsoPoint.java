/*
 * Holds a row, a column and the horizon flag, with setters that return this for chaining.
 */
package com.jalleto.raster.support.contour;

public class IsoPoint {

    private int row;
    private int col;
    private boolean horizon;

    /**
     * Starts at row 0, column 0, horizon false.
     */
    public IsoPoint() {
    }

    public IsoPoint(int row, int col, boolean horizon) {
        this.row = row;
        this.col = col;
        this.horizon = horizon;
    }

    public int getRow() {
        return row;
    }

    public IsoPoint setRow(int row) {
        this.row = row;
        return this;
    }

    public int getCol() {
        return col;
    }

    public IsoPoint setCol(int col) {
        this.col = col;
        return this;
    }

    public boolean isHorizon() {
        return horizon;
    }

    public IsoPoint setHorizon(boolean horizon) {
        this.horizon = horizon;
        return this;
    }

    /**
     * Copies the fields of p into this object rather than making a new one, and returns this; a
     * null p throws NullPointerException.
     */
    public IsoPoint clone(IsoPoint p) {
        this.row = p.row;
        this.col = p.col;
        this.horizon = p.horizon;
        return this;
    }

}
