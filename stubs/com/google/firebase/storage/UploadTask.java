// Replacement for Firebase Storage's UploadTask: copies the picked content into the app-private file
// store on the main thread (posted, so the listeners chained on it are in place), then reports
// progress; success and failure come through a play-services Task, on the main thread. Not the real
// library.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {

    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(final Context context, final Uri uri, final File target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(context, uri, target);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
    }

    private void upload(Context context, Uri uri, File target) throws Exception {
        target.getParentFile().mkdirs();
        long previous = target.lastModified();
        InputStream in = context.getContentResolver().openInputStream(uri);
        long done = 0;
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // The time stamp is the download token: each upload gets a new one.
        target.setLastModified(Math.max(System.currentTimeMillis(), previous + 1));
        // Progress is reported once, after the whole copy, with both counts equal to the bytes
        // copied; the library's UploadTask reports it repeatedly while the upload runs.
        TaskSnapshot snapshot = new TaskSnapshot(done, done);
        for (OnProgressListener<? super TaskSnapshot> l : progressListeners) {
            l.onProgress(snapshot);
        }
        source.setResult(snapshot);
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public class TaskSnapshot {
        private final long transferred;
        private final long total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }
}
