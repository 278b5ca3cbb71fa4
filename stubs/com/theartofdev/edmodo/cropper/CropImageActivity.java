// Stand-in for Android-Image-Cropper's crop screen: with no UI, it decodes the picked image, centre-
// crops it to the requested aspect ratio, flips it if asked, scales it to fit the requested size,
// writes a JPEG (to the given file: output URI, else the cache dir) and returns it. Not the real library.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library's crop screen, where the user moves a crop window on screen and may back out,
 * this one finishes within onCreate, with no user input: the crop is always centred, and any
 * failure comes back as the error result code with the exception.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            result.putExtra(CropImage.EXTRA_RESULT_URI, crop(getIntent()));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Intent request) throws Exception {
        Uri source = request.getParcelableExtra(CropImage.EXTRA_SOURCE);
        Bitmap bitmap;
        InputStream in = getContentResolver().openInputStream(source);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("Cannot decode image " + source);
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int ax = request.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int ay = request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        if (ax > 0 && ay > 0) {
            if ((long) w * ay > (long) h * ax) {
                w = (int) ((long) h * ax / ay);
            } else {
                h = (int) ((long) w * ay / ax);
            }
        }
        Matrix matrix = new Matrix();
        int reqW = request.getIntExtra(CropImage.EXTRA_WIDTH, 0);
        int reqH = request.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
        if (reqW > 0 && reqH > 0) {
            float scale = Math.min((float) reqW / w, (float) reqH / h);
            matrix.postScale(scale, scale);
        }
        if (request.getBooleanExtra(CropImage.EXTRA_FLIP_VERTICALLY, false)) {
            matrix.postScale(1, -1);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2,
                (bitmap.getHeight() - h) / 2, w, h, matrix, true);

        Uri output = request.getParcelableExtra(CropImage.EXTRA_OUTPUT);
        if (output == null) {
            output = Uri.fromFile(File.createTempFile("cropped", ".jpg", getCacheDir()));
        }
        OutputStream out = new FileOutputStream(output.getPath());
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG,
                    request.getIntExtra(CropImage.EXTRA_QUALITY, 90), out);
        } finally {
            out.close();
        }
        return output;
    }
}
