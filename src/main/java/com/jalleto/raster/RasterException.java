package com.jalleto.raster;

/**
 * Unchecked, so it is thrown without a throws clause. Every constructor passes its arguments
 * straight to RuntimeException.
 */
public class RasterException extends RuntimeException {

    public RasterException(String message) {
        super(message);
    }

    public RasterException(String message, Throwable cause) {
        super(message, cause);
    }

    public RasterException(Throwable cause) {
        super(cause);
    }
}
