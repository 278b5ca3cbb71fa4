// Replacement for Firebase Storage's FirebaseStorage: the storage server can't be had, so objects
// are kept as app-private files under getFilesDir()/storage/<path>. Not the real library.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {

    private final Context context;

    private FirebaseStorage(Context context) {
        this.context = context;
    }

    /** The callers give no context, so the running application is looked up on each call. */
    public static FirebaseStorage getInstance() {
        try {
            return new FirebaseStorage((Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (Exception e) {
            throw new IllegalStateException("No running application", e);
        }
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    Context getContext() {
        return context;
    }

    File fileFor(String path) {
        return new File(new File(context.getFilesDir(), "storage"), path);
    }
}
