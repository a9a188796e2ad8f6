/*
 * Checked exception for the space analysis code; each constructor passes its arguments unchanged
 * to the matching Exception constructor, so message, cause and stack trace behave as in Exception.
 */
package com.jalleto.sa;

public class SpaceAnalysisException 
	extends Exception {

	public SpaceAnalysisException() {
        super();
    }

    public SpaceAnalysisException(String message) {
        super(message);
    }

    public SpaceAnalysisException(String message, Throwable cause) {
        super(message, cause);
    }

    public SpaceAnalysisException(Throwable cause) {
        super(cause);
    }

    public SpaceAnalysisException(
            String message, Throwable cause,
            boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
