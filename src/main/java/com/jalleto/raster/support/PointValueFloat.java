/*
 * Float coordinates and a float value in public fields, with no getter.
 */
package com.jalleto.raster.support;

/**
 * 带float值的点
 */
public class PointValueFloat {

    public float x;
    public float y;
    public float value;

    public PointValueFloat(float x, float y, float value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }
}
