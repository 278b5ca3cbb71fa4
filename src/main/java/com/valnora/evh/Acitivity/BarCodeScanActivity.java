/*
 * Places a ZXing camera scanner in the content frame and returns the first decoded text to the
 * caller as "barcodeValue" with RESULT_OK. onResume registers this activity as the result handler
 * and starts the camera, and onPause stops it. mFlash holds the torch choice. Clicking the flash
 * icon toggles it, onResume reapplies it, and onSaveInstanceState stores it under FLASH_STATE. The
 * close icon shows a transparent progress dialog, clears the flag and finishes.
 */
package com.valnora.evh.Acitivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.Result;
import com.valnora.evh.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarCodeScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    private static final String FLASH_STATE = "FLASH_STATE";
    private boolean mFlash;
    AppCompatImageView flash,close;
    public ProgressDialog progressDialog;
    AppCompatButton barcode_bt_barcode,barcode_bt_qr;


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_bar_code_scan);



        flash = (AppCompatImageView) findViewById(R.id.flash);
        close = (AppCompatImageView) findViewById(R.id.close);
        barcode_bt_barcode = (AppCompatButton) findViewById(R.id.barcode_bt_barcode);
        barcode_bt_qr = (AppCompatButton) findViewById(R.id.barcode_bt_qr);
        // Greys the QR button text and disables the barcode button. Neither button gets a click
        // listener in this class.
        barcode_bt_qr.setTextColor(Color.parseColor("#85848c"));
        barcode_bt_barcode.setEnabled(false);




        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // The scanner view is built in code rather than from the layout, and it must exist before
        // onResume calls into it.
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs first, so the icon chosen below shows the new state.
                toggleFlash();
                if(mFlash)
                {
                    flash.setImageResource(R.drawable.ic_flash_on);
                }
                else
                {
                    flash.setImageResource(R.drawable.ic_flash_off);
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // The dialog is given a transparent background and a custom progress layout.
                progressDialog = ProgressDialog.show(BarCodeScanActivity.this, "", "");
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                progressDialog.setContentView(R.layout.appprogressbar);
                progressDialog.show();


                // Only the flag and icon are reset here. setFlash is not called, and the camera is
                // stopped by onPause as the activity finishes.
                if(mFlash)
                {

                    mFlash = false;

                    flash.setImageResource(R.drawable.ic_flash_off);

                }

                finish();
                progressDialog.dismiss();
            }
        });


    }

    @Override
    public void onResume()
    {
        super.onResume();
        mScannerView.setResultHandler(this);
        // 0.2 is the tolerance the scanner library uses when matching the camera preview's aspect
        // ratio to the view.
        mScannerView.setAspectTolerance(0.2f);
        mScannerView.startCamera();
        // This is applied after startCamera, because the flash setting acts on the camera that was
        // just opened.
        mScannerView.setFlash(mFlash);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stopping the camera here releases it whenever the screen leaves the foreground, and
        // onResume opens it again.
        mScannerView.stopCamera();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // FLASH_STATE is the only value stored here.
        state.putBoolean(FLASH_STATE, mFlash);
    }

    @Override
    public void handleResult(final Result rawResult)
    {
        Intent intent=new Intent();
        // The caller reads the decoded text under the "barcodeValue" key.
        intent.putExtra("barcodeValue",rawResult.getText());


        // The result is set before finish so it is the one delivered to the caller.
        setResult(Activity.RESULT_OK, intent);

        finish();

        // If you would like to resume scanning, call this method below:

        new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run ()
                    {
                        // This runs on the main looper two seconds after finish has been
                        // requested.
                        mScannerView.resumeCameraPreview(BarCodeScanActivity.this);

                    }
                },
                2000);



    }

    /**
     * Flips the flag and pushes it straight to the camera. The caller updates the icon.
     */
    public void toggleFlash() {
        mFlash = !mFlash;
        mScannerView.setFlash(mFlash);

    }
}
