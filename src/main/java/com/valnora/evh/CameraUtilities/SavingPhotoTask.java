/*
 * Writes a camera image to a JPEG file off the main thread and reports the file to an optional
 * listener. The target path is fixed at construction: a directory is chosen from the
 * external-storage state, created if needed, and joined with either a caller-given name or a
 * timestamped one. doInBackground writes raw bytes unchanged when there is no rotation, and
 * otherwise decodes, optionally rotates and re-encodes the image. Callers set the listener before
 * calling save(), which starts the task and returns the path at once, before the write finishes.
 */
package com.valnora.evh.CameraUtilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Environment;

import com.valnora.evh.Util.DBColumn_objects;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SavingPhotoTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * True when the task was built from a Bitmap; doInBackground then compresses that bitmap
     * instead of reading data.
     */
    private boolean isBitmap;
    private byte[] data;
    private Bitmap bitmap;
    private Context context;
    /**
     * Rotation in degrees handed to Matrix.postRotate; 0 means no rotation, and for byte input it
     * also means the bytes are written unchanged.
     */
    private int orientation;
    private SavingPhotoTask.OnSavedListener mListener;
    /**
     * Output path, fixed by each constructor; every later step writes to or reports this same
     * file.
     */
    private File file;

    /**
     * Each constructor sets the source, the rotation and the file name; context must be assigned
     * before getOutputDir runs, because that method reads it to pick the directory.
     */
    public SavingPhotoTask(Context context, byte[] data) {
        this.context = context;
        this.data = data;
        orientation = 0;
        file = getOutputDir(generateFileName());
    }

    public SavingPhotoTask(Context context, byte[] data, int orientation) {
        this.context = context;
        this.data = data;
        this.orientation = orientation;
        file = getOutputDir(generateFileName());
    }

    /**
     * The savedDirName string is used as the file name inside the directory getOutputDir picks.
     */
    public SavingPhotoTask(Context context, byte[] data, String savedDirName) {
        this.context = context;
        this.data = data;
        orientation = 0;
        file = getOutputDir(savedDirName);
    }

    public SavingPhotoTask(Context context, byte[] data, int orientation, String savedDirName) {
        this.context = context;
        this.data = data;
        this.orientation = orientation;
        file = getOutputDir(savedDirName);
    }

    public SavingPhotoTask(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        isBitmap = true;
        orientation = 0;
        file = getOutputDir(generateFileName());
    }

    public SavingPhotoTask(Context context, Bitmap bitmap, int orientation) {
        this.context = context;
        this.bitmap = bitmap;
        isBitmap = true;
        this.orientation = orientation;
        file = getOutputDir(generateFileName());
    }

    public SavingPhotoTask(Context context, Bitmap bitmap, String savedDirName) {
        this.context = context;
        this.bitmap = bitmap;
        isBitmap = true;
        orientation = 0;
        file = getOutputDir(savedDirName);
    }

    public SavingPhotoTask(Context context, Bitmap bitmap, int orientation, String savedDirName) {
        this.context = context;
        this.bitmap = bitmap;
        isBitmap = true;
        this.orientation = orientation;
        file = getOutputDir(savedDirName);
    }

    /**
     * Returns this so the call can be chained before save(); it must be set before the task
     * finishes, because onPostExecute reads it once.
     */
    public SavingPhotoTask setOnSavedListener(SavingPhotoTask.OnSavedListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * The pattern has one-second resolution, so two tasks created within the same second resolve
     * to the same path and the later write replaces the earlier file.
     */
    public String generateFileName() {
        Date dateNow = new Date();
        return "img_" + new SimpleDateFormat("yyyyMMddHHmmss").format(dateNow) + ".jpg";
    }

    /**
     * Uses the app's external pictures directory, or a private app directory when that is null,
     * whenever external storage is not mounted writable; otherwise it uses the shared profile
     * folder. mkdirs runs here, on the thread that constructs the task.
     */
    private File getOutputDir(String savedDirName) {
        File mediaStorageDir;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            if (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null)
                mediaStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            else
                mediaStorageDir = context.getDir(Environment.DIRECTORY_PICTURES, Context.MODE_PRIVATE);
        } else {
            mediaStorageDir = new File(DBColumn_objects.FOLDERS.PATH_PROFILE_IMAGE + "Profile Photos");
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return new File(mediaStorageDir, savedDirName);
    }

    private File getOutputMediaFile() {
        return file;
    }

    /**
     * Three cases: bytes with orientation 0 are written as-is, keeping their original encoding;
     * bytes with a rotation are decoded first so they can be rotated; a Bitmap is always
     * compressed, rotated or not.
     */
    @Override
    protected Boolean doInBackground(Void... nothing) {
        if (!(isBitmap) && orientation == 0) {
            return saveByteArray(data);
        } else if (!(isBitmap)) {
            return saveBitmap(byteArrayToBitmap(data), orientation);
        } else {
            return saveBitmap(bitmap, orientation);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The listener hears only of a file that was written in full.
        if (mListener != null && aBoolean)
            mListener.onSaved(getOutputMediaFile());
    }

    /**
     * execute starts the work on a background thread and returns at once, so the returned file may
     * not exist or be complete yet; the listener is the signal that it was written. An AsyncTask
     * can be executed only once, so each task object saves one image.
     */
    public File save() {
        this.execute();
        return getOutputMediaFile();
    }

    /**
     * Returns false when the file cannot be opened or written; the stack trace is printed and the
     * exception is not rethrown.
     */
    private boolean saveByteArray(byte[] data) {
        try (FileOutputStream fos = new FileOutputStream(getOutputMediaFile())) {
            fos.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Example: a 1920x1080 bitmap with orientation 90 is rebuilt as 1080x1920, while a 1080x1920
     * bitmap is saved unrotated. The output is JPEG at quality 90, and the method returns true
     * only when compress reports success.
     */
    private boolean saveBitmap(Bitmap bitmap, int orientation) {
        // Only landscape bitmaps are rotated
        if (orientation != 0
                && (bitmap.getWidth() > bitmap.getHeight())) {
            Bitmap scaled = bitmap;
            int w = scaled.getWidth();
            int h = scaled.getHeight();
            Matrix mtx = new Matrix();
            mtx.postRotate(orientation);
            bitmap = Bitmap.createBitmap(scaled, 0, 0, w, h, mtx, true);
        }

        try (FileOutputStream fos = new FileOutputStream(getOutputMediaFile())) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * BitmapFactory returns null when the bytes cannot be decoded.
     */
    private Bitmap byteArrayToBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public interface OnSavedListener {
        public void onSaved(File file);
    }
}
