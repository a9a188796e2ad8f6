package com.jalleto.raster.parse;

import com.jalleto.raster.grid.GridMeta;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Object : meta stream parse - first step
 */
public interface IMetaStreamParse extends IStreamParse{
    /**
     * Reads the grid header from the stream and returns its metadata.
     */
    public GridMeta  parse(InputStream is, OutputStream os);
}
