/*
 * Declares an empty class with no fields or methods.
 */
package com.valnora.evh;

public class DataBindingInfo {
}
