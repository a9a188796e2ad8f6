/*
 * Coordinates x, y and a value val, all of one type T, in public fields. The two-argument
 * constructor leaves val null.
 */
package com.jalleto.raster.support;

/**
 * 点：坐标x、y及其值val
 */
public class Point<T> {

    public T x;
    public T y;
    public T val;

    public Point() {
    }

    public Point(T x, T y) {
        this.x = x;
        this.y = y;
    }

    public Point(T x, T y, T val) {
        this.x = x;
        this.y = y;
        this.val = val;
    }
}
