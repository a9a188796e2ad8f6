/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.jalleto.sa.core.buffer;

public class NoDataVal {
}
