/*
 * Turns a response object into a GridModelDouble of grid metadata and values.
 */
package com.jalleto.raster.parse;

import com.jalleto.raster.grid.GridModelDouble;

public interface IParse {
    public GridModelDouble parse(Object response);
}
