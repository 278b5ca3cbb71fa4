/*
 * Ties the camera to onResume and onPause and the preview to the surface's life. The preview
 * starts from whichever of onResume or surfaceCreated runs second, because it needs both an open
 * camera and a holder. A capture disables the button, takes a JPEG and hands the bytes to
 * SavingPhotoTask, whose onSaved sets the result and finishes the activity.
 */
package com.valnora.evh.CameraUtilities;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valnora.evh.R;

import java.io.File;
import java.io.IOException;

/**
 * Camera screen: a live preview and a capture button. The picture is saved as a JPEG by
 * SavingPhotoTask and the activity finishes with RESULT_OK and the file's absolute path in the
 * String extra "image_path". Without a usable camera it finishes with RESULT_CANCELED.
 */
@SuppressWarnings("deprecation")
public class CaptureImageActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Null while paused or after a failed open; the capture click checks for this.
     */
    private Camera camera;
    private SurfaceHolder holder;
    private Button bt_capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_image);
        SurfaceView sv_preview = findViewById(R.id.sv_camera_preview);
        sv_preview.getHolder().addCallback(this);
        bt_capture = findViewById(R.id.bt_capture);
        bt_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    // Disabling the button stops a second tap from starting another takePicture
                    // while one is in progress.
                    bt_capture.setEnabled(false);
                    // The shutter and raw callbacks are null, so only the JPEG data reaches
                    // savePicture.
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera cam) {
                            savePicture(data);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() with no id returns null when there is no back-facing camera. The null
            // check below handles that case together with a caught open failure.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e("CaptureImage", "camera not available: " + e);
        }
        if (camera == null) {
            Toast.makeText(getApplicationContext(), "Camera not available", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // If the surface does not exist yet, surfaceCreated starts the preview once it does.
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause and reopened on resume. Clearing the field makes
        // capture taps do nothing in between.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // A failed preview is only logged; the activity stays open without a live picture.
            Log.e("CaptureImage", "preview failed: " + e);
        }
    }

    private void savePicture(byte[] data) {
        new SavingPhotoTask(this, data).setOnSavedListener(new SavingPhotoTask.OnSavedListener() {
            @Override
            public void onSaved(File file) {
                setResult(RESULT_OK, new Intent().putExtra("image_path", file.getAbsolutePath()));
                finish();
            }
        }).save();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the holder stops a later onResume from attaching the preview to a destroyed
        // surface; surfaceCreated sets it again.
        holder = null;
    }
}
