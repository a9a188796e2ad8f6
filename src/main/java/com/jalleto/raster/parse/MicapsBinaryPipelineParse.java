package com.jalleto.raster.parse;

import com.jalleto.raster.grid.GridModelDouble;

/**
 * Implements IParse for the binary pipeline response.
 */
public class MicapsBinaryPipelineParse implements IParse {
    @Override
    public GridModelDouble parse(Object response) {
        return null;
    }
}
