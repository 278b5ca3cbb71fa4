/*
 * Lets the user pick a profile picture from eight bundled avatars, a camera shot or a gallery
 * image, shows it as a 150-pixel circle, and uploads it to Firebase Storage under the user's
 * mobile number. onCreate reads the launch extras into mostly static fields, starts a one-time
 * read of the profile record, and wires the click handlers. Camera and gallery results come back
 * through onActivityResult and pass through the crop screen before they land in filepath, which
 * the save button hands to uploadFile. After the upload, the download URL is written to the
 * profile record and to the local DBHandler. The next screen depends on the flags: with pic_change
 * the activity returns the URL as its result; otherwise it marks the step complete and opens Tags.
 */
package com.valnora.evh.Acitivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.valnora.evh.CameraUtilities.CaptureImageActivity;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.R;
import com.valnora.evh.Util.AppPermissions;
import com.valnora.evh.Util.Utils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class Profile_pic extends AppCompatActivity {
    AppCompatTextView mTitle, toolbar_title_des;
    Toolbar toolbar;
    /**
     * imageProfile is the large preview and also the tap target that opens the camera/gallery
     * chooser; the boy views are the avatar choices, and btn_propic_back returns to MyProfile.
     */
    ImageView imageProfile,boy2,boy3,boy5,boy6,boy7,boy8,boy9,boy10,btn_propic_back;
    /**
     * pro_nam and pro_lastnam are only passed on to Tags, and image_url only feeds the preview.
     */
    String pro_lastnam,pro_nam,image_url;
    Button bt_proPic_save;
    static String profile_pic;

    /**
     * These are static, so they outlive this activity instance: a later launch that omits an extra
     * keeps the value from the earlier one. The My_ fields are filled by the profile read in
     * onCreate and stay null until it returns. pic_change_stat alone starts as an empty string,
     * which the equals calls in uploadFile and onBackPressed depend on.
     */
    static String mobil_num,My_Name,My_LastName,My_Desig,My_Org,My_MobVisi,My_EmailVisi,My_Mail,My_pic,pic_change_stat="";
    private Firebase mRef;
    /**
     * Holds the picture to upload. It is set by an avatar click, by a crop result or by
     * createImageFile, and it stays null until one of those runs; the save button refuses to
     * upload while it is null.
     */
    private Uri filepath;
    /**
     * These are the request codes for startActivityForResult: the camera screen returns under 1
     * and the gallery chooser under 0, and onActivityResult tells the two apart by these values.
     */
    Integer  REQUEST_CAMERA=1, SELECT_FILE=0;
    /**
     * Armed by the first back press and cleared 2000 ms later by a posted runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * The root of Firebase Storage; uploadFile derives the per-user child from it.
     */
    private StorageReference storageReference;
    public static final String FB_STORAGE_PATH = "image/";
    private final int REQUEST_CODE_CAMERA_BARCODE = 6;
    DBHandler handler;

    private AppPermissions mRuntimePermission;

    /**
     * Ties the storage permission request made from the preview tap to onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_CHOOSE_IMAGE = 7;


    /**
     * These start as empty strings and stay static, so the equals checks against them never see
     * null even when a launch omits the extras.
     */
    static String event_code="";
    static String stscode_tags="";
     static String statuscode_pic="";
      /**
       * Filled with the profile's _imageUrl by the read that uploadFile starts.
       */
      static String MY_PIC_FOR_PROFILE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_pic);

        mRuntimePermission = new AppPermissions(Profile_pic.this);

        toolbar=(Toolbar) findViewById(R.id.toolbar);

        mTitle = (AppCompatTextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_des = (AppCompatTextView)toolbar.findViewById(R.id.toolbar_title_des);

        // setSupportActionBar must run before getSupportActionBar, which otherwise returns no bar;
        // the up arrow it enables reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        storageReference = FirebaseStorage.getInstance().getReference();
        handler = DBHandler.getInstance(this);

        imageProfile=(ImageView) findViewById(R.id.profile111);
        boy2=(ImageView) findViewById(R.id.boy2);
        boy3=(ImageView) findViewById(R.id.boy3);
        boy5=(ImageView) findViewById(R.id.boy5);
        boy6=(ImageView) findViewById(R.id.boy6);
        boy7=(ImageView) findViewById(R.id.boy7);
        boy8=(ImageView) findViewById(R.id.boy8);
        boy9=(ImageView) findViewById(R.id.boy9);
        boy10=(ImageView) findViewById(R.id.boy10);

        bt_proPic_save=(Button)findViewById(R.id.bt_proPic_save);
        btn_propic_back=(ImageView)findViewById(R.id.btn_propic_back);

        // Each extra is read only when present and non-empty, so an absent extra leaves the static
        // field at its previous value.
        if (getIntent().getStringExtra("mobil_num")!=null){
            if (!getIntent().getStringExtra("mobil_num").equals("")) {
                try {
                    mobil_num = getIntent().getStringExtra("mobil_num");
                }catch (Exception e){}
            }
        }

        if (getIntent().getStringExtra("event_code")!=null){
            if (!getIntent().getStringExtra("event_code").equals("")) {
                Log.d("event_code_profPic",getIntent().getStringExtra("event_code"));
                event_code = getIntent().getStringExtra("event_code").trim();

            }
        }

        if (getIntent().getStringExtra("pro_lastnam")!=null){
            if (!getIntent().getStringExtra("pro_lastnam").equals("")) {
                pro_lastnam = getIntent().getStringExtra("pro_lastnam").trim();

            }
        }

        if (getIntent().getStringExtra("pro_nam")!=null){
            if (!getIntent().getStringExtra("pro_nam").equals("")) {
                pro_nam = getIntent().getStringExtra("pro_nam").trim();

            }
        }

        // This is read after mobil_num, so when both extras are present this one wins.
        if (getIntent().getStringExtra("mobile_number")!=null){
            if (!getIntent().getStringExtra("mobile_number").equals("")) {
                try {
                    mobil_num = getIntent().getStringExtra("mobile_number");
                }catch (Exception e){}
            }
        }
        Log.d("mobil_num_gdf",mobil_num);

        // Any non-empty status_pic_change hides the back arrow. uploadFile and onBackPressed take
        // their change-mode paths only when the value is exactly pic_change.
        if (getIntent().getStringExtra("status_pic_change")!=null){
            if (!getIntent().getStringExtra("status_pic_change").equals("")) {
                try {
                    pic_change_stat = getIntent().getStringExtra("status_pic_change");
                    btn_propic_back.setVisibility(View.GONE);
                }catch (Exception e){}
            }
        }


        if (getIntent().getStringExtra("profile_pic")!=null){
            if (!getIntent().getStringExtra("profile_pic").equals("")) {
                profile_pic=getIntent().getStringExtra("profile_pic");
                try {
                    // For example, "Not Specified" or the literal text "null" shows the bundled
                    // camera icon, and any other string is loaded as an image URL into the circle.
                    if (profile_pic.contains("Not Specified")){
                        Picasso.with(getApplicationContext())
                                .load(R.mipmap.camera)
                                .transform(new Utils.CircleTransform())
                                .resize(150,150)
                                .into(imageProfile);
                    }else if (!profile_pic.equals("null")&&profile_pic!=null){
                        Picasso.with(getApplicationContext()).load(profile_pic).transform(new Utils.CircleTransform()).resize(150,150).into(imageProfile);
                    }else {
                        Picasso.with(getApplicationContext())
                                .load(R.mipmap.camera)
                                .transform(new Utils.CircleTransform())
                                .resize(150,150)
                                .into(imageProfile);
                    }
                }catch (Exception e){}
            }}

        // This loads after profile_pic into the same view, so when both extras are given it
        // replaces the earlier request; the placeholder and error icon cover slow or failed loads.
        if (getIntent().getStringExtra("image_url")!=null){
            if (!getIntent().getStringExtra("image_url").equals("")) {
                image_url = getIntent().getStringExtra("image_url");
                try {
                    Picasso.with(getApplicationContext())
                            .load(image_url)
                            .placeholder(R.drawable.ic_man_user)
                            .error(R.drawable.ic_man_user)
                            .transform(new Utils.CircleTransform())
                            .resize(150,150)
                            .into(imageProfile);
                }catch (Exception e){}
            }}

        // statuscode_pic and stscode_tags are consulted only in the no-file branch of uploadFile,
        // to pick the next screen.
        if (getIntent().getStringExtra("statuscode_pic")!=null){
            if (!getIntent().getStringExtra("statuscode_pic").equals("")) {
                try {
                    statuscode_pic = getIntent().getStringExtra("statuscode_pic");
                }catch (Exception e){}
            }}

        if (getIntent().getStringExtra("stscode_tags")!=null){
            if (!getIntent().getStringExtra("stscode_tags").equals("")) {
                try {
                    stscode_tags = getIntent().getStringExtra("stscode_tags");
                }catch (Exception e){}
            }}



        // Rebuilds MyProfile from the My_ fields filled by the profile read; if that read has not
        // returned yet, those extras are null. status_code and profile_pic_from are passed as
        // fixed markers, and event_code is added only when non-empty.
        btn_propic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Profile_pic.this, MyProfile.class);
                    intent.putExtra("Name", My_Name);
                    intent.putExtra("LastName", My_LastName);
                    intent.putExtra("Designation", My_Desig);
                    intent.putExtra("Organization", My_Org);
                    intent.putExtra("mobil_num", mobil_num);
                    intent.putExtra("Mobile_visibility", My_MobVisi);
                    intent.putExtra("Email_id", My_Mail);
                    intent.putExtra("Email_visibility", My_EmailVisi);
                     intent.putExtra("status_code", "BackPressed");
                    intent.putExtra("profile_pic_from", "profile_pic");

                    if (!event_code.equals("")) {
                        Log.d("event_code_profPic1",event_code);
                        intent.putExtra("event_code", event_code);
                    }
                    startActivity(intent);
                    finish();

                }catch (Exception e){}
            }
        });


        // Each avatar click shows its bundled image and points filepath at an android.resource URI
        // for the same mipmap, so the save button uploads that resource; the last avatar tapped
        // wins.
        boy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Picasso.with(getApplicationContext())
                            .load(R.mipmap.b1)
                            .transform(new Utils.CircleTransform())
                            .resize(150, 150)
                            .into(imageProfile);
                    // The URI names the package com.valnora.evh and then the resource type and
                    // name, and the upload reads the image from it.
                    Uri path = Uri.parse("android.resource://com.valnora.evh/mipmap/b1");
                    filepath=path;
                }catch (Exception e){}

            }
        });

        // Follows the same pattern as boy2, using mipmap c1.
        boy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Picasso.with(getApplicationContext())
                            .load(R.mipmap.c1)
                            .resize(150, 150)
                            .transform(new Utils.CircleTransform())
                            .into(imageProfile);
                    Uri path = Uri.parse("android.resource://com.valnora.evh/mipmap/c1");
                    filepath=path;
                }catch (Exception e){}
            }
        });
        boy7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Picasso.with(getApplicationContext())
                            .load(R.mipmap.d1)
                            .resize(150, 150)
                            .transform(new Utils.CircleTransform())
                            .into(imageProfile);
                    Uri path = Uri.parse("android.resource://com.valnora.evh/mipmap/d1");
                    filepath=path;
                }catch (Exception e){}
            }
        });
        boy8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Picasso.with(getApplicationContext())
                            .load(R.mipmap.e1)
                            .transform(new Utils.CircleTransform())
                            .resize(150, 150)
                            .into(imageProfile);
                    Uri path = Uri.parse("android.resource://com.valnora.evh/mipmap/e1");
                    filepath=path;
                }catch (Exception e){}
            }
        });
        boy5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Picasso.with(getApplicationContext())
                            .load(R.mipmap.g1)
                            .transform(new Utils.CircleTransform())
                            .resize(150, 150)
                            .into(imageProfile);
                    Uri path = Uri.parse("android.resource://com.valnora.evh/mipmap/g1");
                    filepath=path;
                }catch (Exception e){}
            }
        });
        boy6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Picasso.with(getApplicationContext())
                            .load(R.mipmap.h1)
                            .resize(150, 150)
                            .transform(new Utils.CircleTransform())
                            .into(imageProfile);
                    Uri path = Uri.parse("android.resource://com.valnora.evh/mipmap/h1");
                    filepath=path;
                }catch (Exception e){}

            }
        });
        boy9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Picasso.with(getApplicationContext())
                            .load(R.mipmap.i1)
                            .transform(new Utils.CircleTransform())
                            .resize(150, 150)
                            .into(imageProfile);
                    Uri path = Uri.parse("android.resource://com.valnora.evh/mipmap/i1");
                    filepath=path;
                }catch (Exception e){}

            }
        });
        // Follows the same pattern, using mipmap j1. boy4 has no handler in this file.
        boy10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Picasso.with(getApplicationContext())
                            .load(R.mipmap.j1)
                            .transform(new Utils.CircleTransform())
                            .resize(150, 150)
                            .into(imageProfile);
                    Uri path = Uri.parse("android.resource://com.valnora.evh/mipmap/j1");
                    filepath=path;
                }catch (Exception e){}

            }
        });


        //To get Data from server .........................................................................................................................
        if (!btn_propic_back.equals("")){
            // Reads the whole profile record keyed by the mobile number once. Its values fill the
            // static My_ fields that the back button and the no-file path of uploadFile pass on.
            mRef = new Firebase("https://profiles-db.example/"+mobil_num);
            mRef.addListenerForSingleValueEvent(new com.firebase.client.ValueEventListener() {
                @Override
                public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {

                    // getValue(Map.class) gives null when the record does not exist, and the null
                    // check then leaves every My_ field unchanged.
                    Map<String,Object> map = dataSnapshot.getValue(Map.class);

                    if (map!=null) {
                        try{
                            // The field keys contain spaces and a leading underscore and must
                            // match the stored records exactly. A missing key gives null for that
                            // field only; the others are still read.
                            My_Mail = (String) map.get("_email id");
                            My_Org = (String) map.get("_organization");
                            My_Desig = (String) map.get("_designation");
                            My_Name = (String) map.get("_name");
                            My_LastName = (String) map.get("_lastName");
                            My_MobVisi = (String) map.get("_mobile visibility");
                            My_EmailVisi = (String) map.get("_email visibility");
                            My_pic = (String) map.get("_imageUrl");

                        }catch (Exception e){}
                    }
                }

                // A cancelled read is ignored, so the My_ fields keep whatever they held before.
                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }


        //Tapping the picture asks for storage access before choosing an image..............................................................................................................

        imageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without READ_EXTERNAL_STORAGE the permission is requested and the chooser opens
                // from onRequestPermissionsResult once it is granted; with the permission already
                // held, the chooser opens at once.
                if(ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(Profile_pic.this, new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_CHOOSE_IMAGE);
                }
                else{
                    SelectImage();
                }

            }
        });


        //Saving uploads the chosen picture..............................................................................................................
        bt_proPic_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only a set filepath reaches uploadFile; otherwise the user is asked for a
                    // photo and nothing else happens.
                    if (filepath != null) {

                        uploadFile();
                    } else {
                        Toast.makeText(getApplicationContext(),"Upload your photo",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){}
            }
        });
    }

//Toolbar implementation................................................................

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes with no exit animation, and any other item falls through
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(0, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


//Method used to get the extension of the any type file........................................

    public String getImageExt(Uri uri) {
        // Asks the content resolver for the URI's MIME type and maps it to an extension; for
        // example, image/png gives png.
        ContentResolver contentResolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
    }

    //Uploading the file...........................................................................
    public void uploadFile() {

        // uploadFile repeats the null check itself. With no file it chooses a screen from the
        // status flags instead of uploading.
        if (filepath != null) {
            try{
                //displaying a progress dialog while upload is going on
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("Uploading your picture...");
                // The dialog cannot be cancelled, so the screen stays blocked until one of the
                // success or failure callbacks below dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();

            // The path is image/ plus the mobile number with no extension, so each new upload for
            // the same number replaces the object stored there before.
            final StorageReference profileRef =  storageReference.child("image/" + mobil_num);
                Log.d("filepathddd", String.valueOf(filepath));
            profileRef.putFile(filepath)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                        // The download URL is requested only after the upload succeeds, because it
                        // exists only for a stored object; the URL is what the profile record and
                        // the local database keep.
                        profileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                         @Override
                        public void onSuccess(Uri uri) {

                                // In change mode the URL is saved remotely and locally, returned
                                // to the caller as pic_after_change with RESULT_OK, and the screen
                                // finishes.
                                if (pic_change_stat.equals("pic_change")){
                                    mRef = new Firebase("https://profiles-db.example/" + mobil_num);
                                    // Calling setValue on the _imageUrl child replaces only that
                                    // field of the profile record, leaving name, email and the
                                    // other fields as they are.
                                    mRef.child("_imageUrl").setValue(uri.toString());
                                    Toast.makeText(getApplicationContext(),"Your picture updated",Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();

                                    handler.UpdateImage(mobil_num, uri.toString());
                                    setResult(RESULT_OK, new Intent().putExtra("pic_after_change", uri.toString()));
                                    finish();
                                }else {
                                    mRef = new Firebase("https://profiles-db.example/" + mobil_num);
                                    mRef.child("_imageUrl").setValue(uri.toString());
                                    Toast.makeText(getApplicationContext(),"Your picture updated",Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();

                                    handler.UpdateStatus(mobil_num, "MyProfilePic_Completed");
                                    handler.UpdateImage(mobil_num, uri.toString());
                                    Intent intent4 = new Intent(Profile_pic.this, Tags.class);
                                    intent4.putExtra("mobil_num", mobil_num);
                                    intent4.putExtra("pro_nam", pro_nam);
                                    intent4.putExtra("pro_lastnam", pro_lastnam);
                                    
                                    if (!event_code.equals("")) {
                                        Log.d("event_code_profPic13", event_code);
                                        intent4.putExtra("event_code", event_code);
                                    }

                                    startActivity(intent4);

                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                // Without the URL nothing is stored; the dialog goes and the error shows.
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                        @Override
                    public void onFailure(Exception exception) {
                        //if the upload is not successfull
                        //hiding the progress dialog
                        progressDialog.dismiss();

                        //and displaying error message
                        Toast.makeText(getApplicationContext(),exception.getMessage(),Toast.LENGTH_LONG).show();
                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        // For example, 512 of 2048 bytes gives 25.0, shown as "25% uploaded...".
                        // If the total is 0, the double division gives NaN and the int cast turns
                        // it into 0.
                        @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        //calculating progress percentage
                        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();

                        //displaying percentage in progress dialog
                        progressDialog.setMessage(((int) progress) + "% uploaded...");
                    }
                });

            }catch (Exception e){
                // Only a synchronous throw while setting up the upload lands here; upload errors
                // arrive through the failure listeners instead.
                e.printStackTrace();
            }

            // This read of _imageUrl starts right after the upload is queued, not from its
            // callbacks, so MY_PIC_FOR_PROFILE can receive the URL stored before this upload.
            // String.valueOf turns a missing value into the text null.
            mRef = new Firebase("https://profiles-db.example/"+mobil_num+"/_imageUrl");

            mRef.addListenerForSingleValueEvent(new com.firebase.client.ValueEventListener() {
                @Override
                public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                    try {
                        MY_PIC_FOR_PROFILE = String.valueOf(dataSnapshot.getValue());
                    }catch (Exception e){}
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });

        } else {
            //no file is selected: move on or display an error
            if (filepath == null && statuscode_pic.equals("Next")) {
                // With no file the flags are tested in order: statuscode_pic Next goes to Tags,
                // then stscode_tags BackFromTags also goes to Tags, then pic_change returns to
                // MainMap. Anything else only shows a toast.
                try {
                    Intent intent4 = new Intent(Profile_pic.this, Tags.class);
                    intent4.putExtra("mobil_num", mobil_num);
                    intent4.putExtra("pro_nam", pro_nam);
                    if (!event_code.equals("")) {
                        Log.d("event_code_profPic14", event_code);
                        intent4.putExtra("event_code", event_code);
                    }
                    startActivity(intent4);
                    finish();
                }catch (Exception e){}
            }else if(filepath == null && stscode_tags.equals("BackFromTags")){
                try {
                    Intent intent = new Intent(Profile_pic.this, Tags.class);
                    intent.putExtra("mobil_num", mobil_num);
                    intent.putExtra("pro_nam", pro_nam);
                    if (!event_code.equals("")) {
                        Log.d("event_code_profPic15", event_code);
                        intent.putExtra("event_code", event_code);
                    }

                    startActivity(intent);
                    finish();
                }catch (Exception e){}
            }else if(filepath == null && pic_change_stat.equals("pic_change")){
                try {
                    Intent intent = new Intent(Profile_pic.this, MainMap.class);
                    intent.putExtra("mobil_num",mobil_num);
                     // My_pic is the _imageUrl read in onCreate, so MainMap receives the picture
                     // the profile already had.
                     intent.putExtra("pic_after_change",My_pic);
                    if (!event_code.equals("")) {
                        Log.d("event_code_profPic16", event_code);
                        intent.putExtra("event_code", event_code);
                    }
                    startActivity(intent);
                    finish();
                }catch (Exception e){}
            }else if(filepath != null && pic_change_stat.equals("pic_change")){
                try {
                    Intent intent = new Intent(Profile_pic.this, MainMap.class);
                    intent.putExtra("mobil_num",mobil_num);
                    if (!event_code.equals("")) {
                        Log.d("event_code_profPic17", event_code);
                        intent.putExtra("event_code", event_code);
                    }
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Nothing Selected !", Toast.LENGTH_LONG).show();
                    finish();
                }catch (Exception e){}
            } else{
                Toast.makeText(getApplicationContext(), "please select an image", Toast.LENGTH_LONG).show();
            }

        }
    }


    //Permission ...........................................................................
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns false at the first permission not granted. Below Android M, with a null context
        // or array, or with no permissions given, it returns true; for example,
        // hasPermissions(ctx) with no arguments is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    //Select Image Methode...........................................................
    private void SelectImage(){
        // The tapped label decides the source. Camera (index 0) opens CaptureImageActivity under
        // REQUEST_CAMERA, and Gallery (index 1) opens a picker chooser under SELECT_FILE; both
        // results return through onActivityResult.
        final CharSequence[] items = new CharSequence[2];
        items[0]="Camera";
        items[1]="Gallery";
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Add Your Picture Using:");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Matching is done on the label text, so renaming an item also means changing
                    // these comparisons.
                    if (items[which].equals("Camera")){
                        Intent intent=new Intent(getApplicationContext(), CaptureImageActivity.class);
                        startActivityForResult(intent, REQUEST_CAMERA);

                    }else if (items[which].equals("Gallery")){
                        Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");

                        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);

                    }
                }catch (Exception e){}
            }
        });
        builder.show();

    }

    //Permission result for choosing an image...................................................
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // After a grant the chooser opens straight away, so the tap that asked for the
                // permission still leads to it.
                if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            // grantResults is empty when the request is interrupted; that counts as not granted.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(getApplicationContext(), "Permissions not granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Permissions granted", Toast.LENGTH_SHORT).show();
                SelectImage();
            }
        }

    }


    /**
     * Scales the bitmap to exactly 720 by 720, whatever its aspect ratio, and shows it in the
     * preview. It returns a file URI for an Image<random int>.jpeg name in the app's private files
     * directory; nextInt can be negative, giving names like Image-42.jpeg. Any exception leaves
     * the result null.
     */
    public Uri bitmapToUriConverter(Bitmap mBitmap) {
        Uri uri = null;
        try {
            Bitmap newBitmap = Bitmap.createScaledBitmap(mBitmap, 720, 720, true);
            imageProfile.setImageBitmap(newBitmap);

            File file = new File(getApplicationContext().getFilesDir(), "Image"
                    + new Random().nextInt() + ".jpeg");
            uri = Uri.fromFile(file);
            Log.d("Data_uri_check", String.valueOf(uri));

        } catch (Exception e) {}
        return uri;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Only successful results are handled; a cancelled camera, gallery or crop screen leaves
         // filepath as it was.
         if(resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {


                // The camera screen reports the saved photo's file path in the image_path extra,
                // and that path is wrapped as a file URI.
                Uri resultUri = Uri.fromFile(new File(data.getStringExtra("image_path")));



                if (resultUri != null) {
                    File output = Utils.generateJpgOutputFile(Profile_pic.this);
                    // Both camera and gallery images go through the cropper: square aspect
                    // (192:192), requested output 512 by 515, compress quality 90, written to a
                    // fresh file from Utils.generateJpgOutputFile. Its result returns under
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(resultUri)
                            .setFlipVertically(false)
                            .setAspectRatio(192, 192)
                            .setRequestedSize(512, 515)
                            .setOutputCompressQuality(90)
                            .setOutputUri(Uri.fromFile(output)).start(Profile_pic.this);
                }

            }
                else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // Only here does a camera or gallery pick become filepath, so the save button
                    // uploads the cropped file rather than the original.
                    filepath=resultUri;
                    Log.d("resultUri", resultUri.toString());
                    Picasso.with(getApplicationContext()).load(resultUri).resize(150, 150).transform(new Utils.CircleTransform()).into(imageProfile);

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Log.e("CropImage", error.getMessage() + "");
                }
            } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK){

                try {

                    // The gallery returns the picked image as the result's data URI; a null URI
                    // skips cropping.
                    Uri resultUri=data.getData();
                    if (resultUri != null) {

                        File output = Utils.generateJpgOutputFile(Profile_pic.this);
                        CropImage.activity(resultUri)
                                .setFlipVertically(false)
                                .setAspectRatio(192, 192)
                                .setRequestedSize(512, 515)
                                .setOutputCompressQuality(90)
                                .setOutputUri(Uri.fromFile(output))
                                .start(Profile_pic.this);
                    }

                    // Logged before the crop screen returns, so this still shows the earlier
                    // filepath.
                    Log.d("filepath_chck_s", String.valueOf(filepath));
                }catch (Exception e){}

                }
            }



    }

    /**
     * Kept in a field because Picasso holds targets weakly; a target held only in a local variable
     * could be collected before the bitmap arrives.
     */
    private com.squareup.picasso.Target mTarget;
    /**
     * Loads url as a 150-pixel circle and sets it on the preview only on success; a failure or the
     * placeholder stage leaves the view untouched.
     */
    void loadImage(Context context, String url) {
        mTarget = new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageProfile.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        Picasso.with(context).load(url)
                .transform(new Utils.CircleTransform())
                .resize(150, 150)
                .into(mTarget);
    }
    @Override
    public void onBackPressed() {

        // In change mode one press finishes the screen. Otherwise a second press within 2000 ms is
        // needed: presses at 0 and 1.5 s finish it, while a press at 2.5 s only shows the toast
        // again.
        if ((!pic_change_stat.equals("pic_change"))) {


            // The second press finishes the screen and returns before the flag is re-armed.
            if (doubleBackToExitPressedOnce) {
                finish();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

            // Handler() binds to the looper of the calling thread, which is the main thread in
            // onBackPressed, so the reset runs on the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }else{
            finish();
        }
    }

    /**
     * Starts a system camera app only if one resolves. The photo file is created first and shared
     * through the FileProvider authority com.valnora.evh.fileprovider, which must match the app's
     * declared provider or getUriForFile throws. The result returns under REQUEST_CAMERA.
     */
    private void dispatchTakePictureIntent(){

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.d("test_img","f_out");
        if (intent.resolveActivity(getPackageManager()) != null){
            Log.d("test_img","f_in");
            File imageFile = null;
            try {
                // createImageFile also sets filepath to the new file, so filepath is non-null
                // before the camera has written anything.
                imageFile = createImageFile();
                if (imageFile != null){
                    Log.d("test_img","s_in");
                    Log.d("test_img1",
                            String.valueOf(imageFile));
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.valnora.evh.fileprovider",imageFile);
                    Log.d("test_img11", String.valueOf(photoURI));

                    intent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            }catch (IOException e){
                // If the file cannot be created, the camera launch is skipped and the error is
                // only printed.
                e.printStackTrace();
            }
        }
        Log.d("test_img","s_out");
    }

//create a temp file for a camera photo...............................................................

    private File createImageFile() throws IOException{

        // The timestamp is to the second, in local time. createTempFile adds a unique number
        // between the prefix and the .jpg suffix, so two calls within the same second still get
        // distinct files.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timestamp + "_";
        // Uses the app-specific external pictures directory; if that is null, createTempFile falls
        // back to the default temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,

                ".jpg",

                storageDir

        );

        // Points filepath at the new file as a side effect, so callers get both the File and a
        // ready upload URI.
        filepath=Uri.fromFile(new File(image.getAbsolutePath()));
        String path = image.getPath();
        Log.d("filepath_chck",filepath+"=="+path);
        return image;


    }

}
