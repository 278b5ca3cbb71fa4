/*
 * Holds data-binding field ID constants, with _all set to zero as the only one.
 */
package com.valnora.evh;

public class BR {
    public static final int _all = 0;
}
