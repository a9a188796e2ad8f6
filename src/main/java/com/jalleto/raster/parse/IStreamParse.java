/*
 * Common contract: parse from an input stream, optionally writing to an output stream.
 */
package com.jalleto.raster.parse;

import java.io.InputStream;
import java.io.OutputStream;

public interface IStreamParse {
    public Object parse(InputStream is, OutputStream os);
}
