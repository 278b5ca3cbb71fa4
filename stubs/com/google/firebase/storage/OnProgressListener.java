// Stand-in for Firebase Storage's OnProgressListener: told how far an upload has got. Not the real
// library.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
