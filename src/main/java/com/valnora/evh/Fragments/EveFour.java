/*
 * Collects the fourth step of event creation: welcome texts, a link with its message, and a logo
 * and a banner image. When the view is built it refills these from static fields of
 * ValnoraEventCreation. Tapping an image opens the gallery, or asks for storage permission first.
 * onActivityResult previews the picked image, saves it as a JPEG file and passes it to uploadFile.
 * uploadFile puts the file in Firebase Storage and stores the download URL in fileLogo or
 * fileBanner.
 */
package com.valnora.evh.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.valnora.evh.Acitivity.ValnoraEventCreation;
import com.valnora.evh.CameraUtilities.CaptureImageActivity;
import com.valnora.evh.R;
import com.valnora.evh.Util.DBColumn_objects;
import com.valnora.evh.Util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EveFour extends Fragment {

    /**
     * Root folder in Firebase Storage; uploadFile adds the image kind and the event code to it.
     */
    public static final String IMAGE_STORAGE_PATH = "EventsImages/";
    View view;
    AppCompatImageView iv_eveLogo, iv_eveBanner;
    public AppCompatEditText et_eveWelMessage, et_eveWelSubMesg, et_eveLink, et_eveLinkMsg;
    /**
     * Each request code tells onActivityResult which picture was asked for: 101/102 are
     * logo/banner from the camera, 201/202 are logo/banner from the gallery.
     */
    Integer REQUEST_CAMERA1 = 101, REQUEST_CAMERA2 = 102, SELECT_FILE1 = 201, SELECT_FILE2 = 202;
    /**
     * Points at the view that the latest gallery or camera result is for; the result branches set
     * it before they use it.
     */
    AppCompatImageView ivSelected;
    private StorageReference storageReference;
    /**
     * Replaced on every loadImage call, so this holds only the latest preview target.
     */
    private Target mTarget;
    // Kept like mTarget, since Picasso holds targets only weakly.
    private Target logoTarget, bannerTarget;
    /**
     * Local content URIs of the last logo (filepath1) and banner (filepath2) handed to uploadFile.
     * The crop result also writes filepath1.
     */
    public Uri filepath1,filepath2;
    AppCompatButton btPrvEveLogo, btPrvEveBan;
    /**
     * Firebase download URLs of the uploaded logo and banner, or the values copied from
     * ValnoraEventCreation when the step is restored. They stay null until one of those happens.
     */
    public String fileLogo, fileBanner;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the views are looked up later in
        // onViewCreated.
        return inflater.inflate(R.layout.evefour,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_eveWelMessage=(AppCompatEditText)view.findViewById(R.id.et_eveWelMessage);
        et_eveWelSubMesg=(AppCompatEditText)view.findViewById(R.id.et_eveWelSubMesg);
        et_eveLink=(AppCompatEditText)view.findViewById(R.id.et_eveLink);
        et_eveLinkMsg=(AppCompatEditText)view.findViewById(R.id.et_eveLinkMsg);
        btPrvEveLogo = (AppCompatButton)view.findViewById(R.id.btPrvEveLogo);
        btPrvEveBan = (AppCompatButton)view.findViewById(R.id.btPrvEveBan);

        iv_eveLogo = (AppCompatImageView)view.findViewById(R.id.iv_eveLogo);
        iv_eveBanner = (AppCompatImageView)view.findViewById(R.id.iv_eveBanner);

        // Root reference for all uploads; uploadFile builds its child path from it, so it must be
        // set before any image result arrives.
        storageReference = FirebaseStorage.getInstance().getReference();
        // Restores values held in ValnoraEventCreation's static fields when the user returns to
        // this step. The welcome message acts as the marker that anything was saved.
        if (ValnoraEventCreation.eveWelMessag != null) {
            et_eveWelMessage.setText(ValnoraEventCreation.eveWelMessag);
            et_eveWelSubMesg.setText(ValnoraEventCreation.eveWelSubMesg);
            et_eveLink.setText(ValnoraEventCreation.eveLink);
            et_eveLinkMsg.setText(ValnoraEventCreation.eveLinkMsg);
            // Each saved image is reloaded on its own, so a saved logo without a banner is shown too.
            if(ValnoraEventCreation.fileBanner!=null && !ValnoraEventCreation.fileBanner.isEmpty()){
                Picasso.with(getActivity()).load(ValnoraEventCreation.fileBanner).error(R.mipmap.camera).resize(150, 150).into(iv_eveBanner);
            }
            if(ValnoraEventCreation.fileLogo!=null && !ValnoraEventCreation.fileLogo.isEmpty()){
                Picasso.with(getActivity()).load(ValnoraEventCreation.fileLogo).error(R.mipmap.camera).resize(150, 150).into(iv_eveLogo);
            }
            // The saved URLs are copied here too, so returning to this step without picking new
            // images keeps the earlier uploads.
            fileLogo = ValnoraEventCreation.fileLogo;
            fileBanner = ValnoraEventCreation.fileBanner;
        }

        iv_eveLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the storage permission this tap only asks for it; the picker is not
                // started on this tap.
                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_FILE1);
                }else{
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // These extras are only hints to the picker app for a 140x140 square JPEG; an
                    // app that does not read them ignores them.
                    intent.putExtra("crop","false");
                    intent.putExtra("outputX",140);
                    intent.putExtra("outputY",140);
                    intent.putExtra("aspectX",1);
                    intent.putExtra("aspectY",1);
                    intent.putExtra("scale",true);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                    // Result code 201 sends the result to the logo branch of onActivityResult.
                    startActivityForResult(Intent.createChooser(intent,"Select File"),SELECT_FILE1);
                }
            }
        });

        iv_eveBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_FILE1);
                }else{
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    intent.putExtra("crop","false");
                    // Hints for an 850x1250 banner in a 1:2 ratio; as with the logo, the picker
                    // app may ignore them.
                    intent.putExtra("outputX",850);
                    intent.putExtra("outputY",1250);
                    intent.putExtra("aspectX",1);
                    intent.putExtra("aspectY",2);
                    intent.putExtra("scale",true);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                    // Result code 202 sends the result to the banner branch, which saves the file
                    // as "Banner".
                    startActivityForResult(Intent.createChooser(intent,"Select File"),SELECT_FILE2);
                }

            }
        });

    }

    /**
     * Shows a Camera/Gallery chooser for the given view and picks request codes by which view it
     * is. For the logo: camera gives 101 and gallery gives 201. For any other view: 102 and 202.
     */
    private void SelectImage(final AppCompatImageView v){
        final int REQUEST_CODE1 = v.equals(iv_eveLogo)?REQUEST_CAMERA1:REQUEST_CAMERA2;
        final int REQUEST_CODE2 = v.equals(iv_eveLogo)?SELECT_FILE1:SELECT_FILE2;
        final CharSequence[] items = {"Camera","Gallery"};
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        bld.setTitle("Add Your Picture Using:");
        bld.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // An exception while starting either activity is caught and dropped, so the dialog
                // simply closes.
                try {
                    if (items[which].equals("Camera")) {
                        startActivityForResult(new Intent(getActivity(), CaptureImageActivity.class), REQUEST_CODE1);
                    } else if (items[which].equals("Gallery")) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent,"Select File"),REQUEST_CODE2);
                    }
                }catch (Exception e){

                }
            }
        });
        bld.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        // The crop result is let through on any result code, so its error branch can run.
        if (resultCode == Activity.RESULT_OK || requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (requestCode == REQUEST_CAMERA1 && resultCode == Activity.RESULT_OK){
                ivSelected = iv_eveLogo;
                // CaptureImageActivity returns the photo's file path in the "image_path" extra,
                // and it is turned into a file URI for the cropper.
                Uri imageUri = Uri.fromFile( new File(data.getStringExtra("image_path")) );
                if (imageUri != null){
                    final File output = Utils.generateJpgOutputFile(getActivity());

                    // Starts the cropper with a 1:1 ratio (192:192), a requested size of 512x515
                    // and JPEG quality 90. It writes into a new file from
                    // Utils.generateJpgOutputFile.
                    CropImage.activity(imageUri)
                            .setFlipVertically(true)
                            .setAspectRatio(192,192)
                            .setRequestedSize(512,515)
                            .setOutputCompressQuality(90) // range 0-100
                            .setOutputUri(Uri.fromFile(output))
                            .start(getActivity());
                }
            }else if (requestCode == REQUEST_CAMERA2 && resultCode == Activity.RESULT_OK){
                // The banner camera path sets up the same crop as the logo path, with the same
                // square ratio and size.
                ivSelected = iv_eveBanner;
                Uri imageUri = Uri.fromFile( new File(data.getStringExtra("image_path")) );
                if (imageUri != null){
                    final File output = Utils.generateJpgOutputFile(getActivity());

                    CropImage.activity(imageUri)
                            .setFlipVertically(true)
                            .setAspectRatio(192,192)
                            .setRequestedSize(512,515)
                            .setOutputCompressQuality(90) // range 0-100
                            .setOutputUri(Uri.fromFile(output))
                            .start(getActivity());
                }
            }else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The crop result is read before checking the result code, so the same object
                // serves both the success branch and the error branch.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    filepath1 = resultUri;
                    Log.d("resultUri", resultUri.toString());

                    // Shows the cropped image at 150x150 with the circular transform, then uploads
                    // it under the "Logo" name.
                    Picasso.with(getActivity())
                            .load(resultUri)
                            .resize(150, 150)
                            .transform(new Utils.CircleTransform())
                            .into(iv_eveLogo);

                    uploadFile("Logo", filepath1);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // A crop error is only logged; nothing is uploaded and the view is not
                    // changed.
                    Log.e("CropImage", "" + result.getError().getMessage());
                }
            }else if (requestCode == SELECT_FILE1 && resultCode == Activity.RESULT_OK){
                ivSelected = iv_eveLogo;

                // Any exception while reading the picked URI or starting the loads ends in the
                // toast, for example when data is null.
                try {
                    Log.d("filepath_chck_s23", ValnoraEventCreation.my_user_evecode);
                    Uri uri = data.getData();
                    Log.d("filepath_chck_s231", uri.toString());
                    // First load gives a quick 150x150 preview; the second load below fetches the
                    // full bitmap for the upload.
                    loadImage(getActivity(), String.valueOf(uri), ivSelected);

                    // The target is kept in logoTarget; the existing field comment says why.
                    Picasso.with(getActivity()).load(uri).into(logoTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                // The event code is part of the file name, and a temp file is used
                                // so that each pick gets its own file.
                                File imageFile = createImageFile("Logo", ValnoraEventCreation.my_user_evecode);

                                Log.d("filepath_chck_s232", imageFile.toString());
                                OutputStream os;
                                os = new FileOutputStream(imageFile);
                                // The bitmap is written again as JPEG at quality 90. The stream is
                                // closed before the file is shared, so the upload reads a complete
                                // file.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                                os.close();
                                // The file is exposed through the app's FileProvider authority,
                                // and that content URI is what gets uploaded.
                                filepath1 = FileProvider.getUriForFile(getActivity(), "com.valnora.evh.provider", imageFile);
                                Log.d("filepath_chck_s", String.valueOf(filepath1));
                                uploadFile("Logo",filepath1);

                            } catch (IOException e) {
                                // On a write error the trace is printed and no upload starts.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable e) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

                }catch (Exception e){
                    Toast.makeText(getActivity(), "Your picture could not be used", Toast.LENGTH_SHORT).show();
                }

            }else if (requestCode == SELECT_FILE2 && resultCode == Activity.RESULT_OK){
                ivSelected = iv_eveBanner;

                try {
                    Uri uri = data.getData();
                    // The banner path works like the logo path, with preview first and then a full
                    // load. It writes a "Banner" file, keeps its target in bannerTarget and
                    // uploads into the Banner folder.
                    loadImage(getActivity(), String.valueOf(uri), ivSelected);

                    Picasso.with(getActivity()).load(uri).into(bannerTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {

                                File imageFile = createImageFile("Banner", ValnoraEventCreation.my_user_evecode);

                                OutputStream os;
                                os = new FileOutputStream(imageFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                                os.close();

                                filepath2 = FileProvider.getUriForFile(getActivity(), "com.valnora.evh.provider", imageFile);
                                Log.d("filepath_chck_s2", String.valueOf(filepath2));
                                uploadFile("Banner",filepath2);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable e) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

                }catch (Exception e){
                    Toast.makeText(getActivity(), "Your picture could not be used", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * File.createTempFile keeps the prefix and suffix and puts a random part between them, so
     * "Logo" with code "E12" gives a name like Logo_E12.jpg<random>.jpg. The file goes in the
     * app's external files folder for PATH_PROFILE_IMAGE followed by the name.
     */
    private File createImageFile(final String name, String mobile) throws IOException {
        // Create an image file
        File image = File.createTempFile(
                name + "_" + mobile + ".jpg",
                ".jpg",
                getActivity().getExternalFilesDir(DBColumn_objects.FOLDERS.PATH_PROFILE_IMAGE + name)
        );

        return image;
    }

    /**
     * Builds the fixed name without the random part, for example "Banner" and "E12" give
     * "Banner_E12.jpg".
     */
    public String generateFileName(String name, String mobile){
        String fileName = name + "_" + mobile + ".jpg";
        return fileName;
    }

    private File getOutputDir(String name, String mobile) {

        File dir = null;
        String fileName = name + "_" +mobile+ ".jpg";;

        // When external storage is not mounted, this falls back to the app's external Pictures
        // folder, or else to a private internal folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                dir = new File(DBColumn_objects.FOLDERS.PATH_PROFILE_IMAGE + name);
            } else {
                dir = new File(DBColumn_objects.FOLDERS.PATH_PROFILE_IMAGE + name);
            }
        } else {
            if ( getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
                dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                dir = getActivity().getDir(Environment.DIRECTORY_PICTURES, Context.MODE_PRIVATE);
            }
        }

        // Creates the folder if needed and returns name_mobile.jpg inside it; the file itself is
        // not created here.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir,fileName);
    }

    /**
     * Loads the path at 150x150 and sets the bitmap straight on the view, with no placeholder or
     * error image. A failed load leaves the view as it was.
     */
    void loadImage(Context context, String path, final ImageView imageView) {

         mTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        Picasso.with(context).load(path).resize(150, 150).into(mTarget);
           }


    public void uploadFile(final String name, Uri filepath) {

        // A null URI makes this a no-op: no dialog and no upload.
        if(filepath != null) {

            try {


                // The dialog cannot be cancelled; it closes only from the success or failure
                // callbacks below.
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setTitle("Uploading Event "+name+"...");
                dialog.setCancelable(false);
                dialog.show();




                // The object path is the root, the name, then the event code and name. "Logo" with
                // code "E12" gives EventsImages/Logo/E12_Logo, so uploading again for the same
                // event replaces the same object.
                final StorageReference ref = storageReference.child(IMAGE_STORAGE_PATH + name+"/"
                        + ValnoraEventCreation.my_user_evecode+"_"+name);

                Log.d("filepathddd", String.valueOf(filepath));
                ref.putFile(filepath)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                        // The download URL is a second async call made after the upload succeeds;
                        // the dialog stays open until it returns.
                        ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {

                                // Only "Logo" and "Banner" are stored. Any other name is still
                                // uploaded, but no field keeps its URL.
                                if(name.equals("Logo")){
                                    fileLogo = uri.toString();

                                }else if(name.equals("Banner")) {
                                    fileBanner = uri.toString();

                                }

                                Toast.makeText(getActivity(), "Your picture updated", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();

                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                dialog.dismiss();
                                // A failure getting the URL closes the dialog and shows the error,
                                // and fileLogo and fileBanner stay as they were.
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {

                        // percentage in progress dialog
                        double progressPercent = (100.00 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                        // Example: 250 of 1000 bytes gives 25.0 and the message "25% uploaded...".
                        // Before the total is known, 0/0 gives NaN, and the int cast turns it into
                        // 0.
                        dialog.setMessage("" + (int) progressPercent + "% uploaded...");
                    }
                });

            }catch (Exception e){
                // Exceptions thrown while setting up the dialog or the upload are only printed;
                // callbacks that run later are not covered by this catch.
                e.printStackTrace();
            }
        }

    }
}
