/*
 * Declares the second parse step: cell data goes from an input stream to an output stream and
 * comes back as a StreamParseResult, optionally limited by GridExportOptions.
 */
package com.jalleto.raster.parse;

import com.jalleto.raster.grid.GridExportOptions;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Object : data stream parse - second step
 */
public interface IDataStreamParse extends IStreamParse {
    public StreamParseResult parse(InputStream is, OutputStream os);
    public StreamParseResult parse(InputStream is, OutputStream os, GridExportOptions exportOptions);
}
