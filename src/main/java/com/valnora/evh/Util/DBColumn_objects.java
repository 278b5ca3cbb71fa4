package com.valnora.evh.Util;

import android.os.Environment;

/**
 * Shared names. FOLDERS.PATH_PROFILE_IMAGE is the app's picture folder on external storage and
 * ends with '/', so callers append a sub-folder name ("Profile Photos", "Logo", "Banner"). It is an
 * absolute path; used as a getExternalFilesDir type it becomes a sub-path of the app's files.
 */
public class DBColumn_objects {

    public static class FOLDERS {
        public static final String PATH_PROFILE_IMAGE =
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/Valnora/";
    }
}
