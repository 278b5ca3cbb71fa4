/*
 * Contract for an object that supplies its own values as Android ContentValues.
 */
package com.valnora.evh.Interface;

import android.content.ContentValues;

public interface DbObject {
    ContentValues getContentValues();

}
