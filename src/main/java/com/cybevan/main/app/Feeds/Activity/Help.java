/*
 * Runs a feedback screen where the user picks a category from radio buttons, enters a title and a
 * description, can attach one image, and submits the query. Submission has two paths: without an
 * image, CheckValidation calls API_SUBMIT_QUERY at once; with an image, it hands the file to
 * s3ImageUploading, and onS3UploadData later stores the returned link in postFile before calling
 * API_SUBMIT_QUERY. The attached image is tracked through the shared fields mediaFile,
 * isImageAdded and postFile. Storage and camera permissions are requested before the picker opens,
 * and their result is handled in onRequestPermissionsResult.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.SingleFeedView;
import com.cybevan.main.app.CustomViews.imagecropper.TakeImageClass;
import com.cybevan.main.app.Model.HelpQuery;
import com.cybevan.main.app.Model.MediaFile;
import com.cybevan.main.app.Model.PostFile;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AmazonUpload.AmazonCallBack;
import com.cybevan.main.app.Utils.AmazonUpload.s3ImageUploading;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Help extends AppCompatActivity
        implements TakeImageClass.imagefromcropper,
        AmazonCallBack {

    ImageView back;
    TextView toolbarTitle;
    EditText descriptionET, titleET;
    private LinearLayout addimageLL;
    LinearLayout selectionoptionLL;
    RadioGroup optionRG;
    Button submitbtn;
    /**
     * selectedoption holds the checked category's label; it is seeded by addViewtoSelectionOpt and
     * re-read from the RadioGroup on every submit.
     */
    String selectedoption = "", title, description;
    public Progress mprogress;
    HelpQuery helpQuery;
    MediaFile mediaFile;
    Bitmap bitmap;
    ImageView imageIV, deleteIV;
    RelativeLayout imageRL;
    /**
     * Supplies the link sent with the query; onCreate starts it as a fresh PostFile and
     * onS3UploadData replaces it after an upload.
     */
    PostFile postFile;
    ArrayList<RadioButton> substreamViewList;
    /**
     * Set by imagePath only when a bitmap decodes, and cleared by the delete icon; it decides
     * whether submit uploads first.
     */
    boolean isImageAdded = false;
    s3ImageUploading s3ImageUploading;
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    private TakeImageClass takeImageClass;
    /**
     * Request code shared by checkPermission and onRequestPermissionsResult, so results for other
     * codes go to the superclass.
     */
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    /**
     * Counts denied permission rounds for the life of the activity; it is never reset, so denials
     * add up across taps.
     */
    private int multiplePermissionCounter = 0;
    boolean imagePickRequested =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_help);
        Helper.enableScreenShot(this);
        mprogress = new Progress(this);
        toolbarTitle = findViewById(R.id.title);
        back = findViewById(R.id.ibt_toolbar_back);
        titleET = findViewById(R.id.addtitleET);
        descriptionET = findViewById(R.id.adddescriptionET);
        addimageLL = findViewById(R.id.addimageLL);
        submitbtn = findViewById(R.id.submitBtn);
        imageIV = findViewById(R.id.imageIV);
        deleteIV = findViewById(R.id.deleteIV);
        Helper.CaptializeFirstLetter(titleET);
        Helper.CaptializeFirstLetter(descriptionET);
        selectionoptionLL=(LinearLayout) findViewById(R.id.selectionoptionLL);
        imageRL = findViewById(R.id.imageRL);
        optionRG = findViewById(R.id.optionRG);
        postFile = new PostFile();
        mediaFile = new MediaFile();
        addViewtoSelectionOpt();
        toolbarTitle.setText(getString(R.string.feedback));


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Removing the image resets mediaFile and isImageAdded, so the next submit skips the
        // upload and goes straight to API_SUBMIT_QUERY.
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaFile = new MediaFile();
                isImageAdded = false;
                imageRL.setVisibility(View.GONE);
            }
        });
        takeImageClass = new TakeImageClass(Help.this, Help.this);

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckValidation();
            }
        });

        addimageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickRequested=true;
                checkStoragePermission();
            }
        });
    }

    /**
     * On API 23 and above the picker opens only if checkPermission reports all three permissions
     * granted; otherwise the system result arrives in onRequestPermissionsResult. Below API 23 the
     * picker opens at once.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CAMERA);
            if (AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                takeImageClass.getImagePickerDialog(this, getString(R.string.app_name), getString(R.string.choose_image));
            }
        } else {
            takeImageClass.getImagePickerDialog(this, getString(R.string.app_name), getString(R.string.choose_image));
        }
    }

    public void CheckValidation() {
        // The category comes from the checked RadioButton's text, so selectedoption follows the
        // user's latest choice rather than the default set at startup.
        int selectedId = optionRG.getCheckedRadioButtonId();
        RadioButton radioButton = optionRG.findViewById(selectedId);
        selectedoption = radioButton.getText().toString();

        title = Helper.GetText(titleET);
        description = Helper.GetText(descriptionET);

        boolean valid = true;
        // Only one field is flagged per attempt: the description is checked only when the title is
        // non-empty, and valid takes whatever Helper.DataNotValid returns.
        if (TextUtils.isEmpty(title)) {
            valid = Helper.DataNotValid(titleET);
        } else if (TextUtils.isEmpty(description)) {
            valid = Helper.DataNotValid(descriptionET);
        }
        if (valid) {
            if (!selectedoption.equals("")) {
                // The query is built through HelpQuery.newInstance(), while API_SUBMIT_QUERY reads
                // HelpQuery.getInstance(); both must refer to this filled-in query.
                helpQuery = HelpQuery.newInstance();
                helpQuery.setUser_id(SharedPreference.getInstance().getLoggedInUser().getId());
                helpQuery.setCategory(selectedoption);
                helpQuery.setTitle(title);
                helpQuery.setDescription(description);

                if(isImageAdded) {
                    // Upload the image first; the query is submitted from onS3UploadData
                    ArrayList<MediaFile> s3mediaList = new ArrayList<>();
                    s3mediaList.add(mediaFile);
                    s3ImageUploading = new s3ImageUploading("sample-production/feedback_images", Help.this, Help.this,null);
                    s3ImageUploading.execute(s3mediaList);
                }
                else
                    API_SUBMIT_QUERY();
            } else {
                Toast.makeText(this, "Kindly select any on option above", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends the query with user id, title, description, category and postFile's link. Without a
     * network it only shows a toast and shows no progress dialog. The progress dialog is dismissed
     * in both onResponse and onFailure.
     */
    private void API_SUBMIT_QUERY() {
        if ((Helper.isNetworkConnected(Help.this))) {
            mprogress.show();
            // The fields are read from the HelpQuery instance, not from the form, so a submit
            // after ClearViews still sends the values stored by CheckValidation.
            helpQuery = HelpQuery.getInstance();
            WebInterface mApiInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> mService = mApiInterface.API_SUBMIT_QUERY(

                    helpQuery.getUser_id(),
                    helpQuery.getTitle(),
                    helpQuery.getDescription(),
                    helpQuery.getCategory(),
                    postFile.getLink()
            );

            mService.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    mprogress.dismiss();
                    // A null body only dismisses the progress dialog; nothing is shown and the
                    // screen stays open.
                    if (response.body() != null) {
                        JsonObject jsonBody = response.body();
                        JSONObject jsonRootObject = null;
                        try {
                            jsonRootObject = new JSONObject(jsonBody.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        String STATUS = jsonRootObject.optString("status");
                        // The status is compared as the string "true": success shows the message,
                        // clears the form and closes the activity, while any other value passes
                        // auth_code to RetrofitResponse.GetApiData before showing the message.
                        if (STATUS.equals("true")) {
                            ErrorCallBack(jsonRootObject.optString("message"), "https://admin.example/index.php/data_model/user/user_queries/submit_query");
                            ClearViews();
                            Help.this.finish();
                        } else {
                            RetrofitResponse.GetApiData(Help.this,jsonRootObject.optString("auth_code"));
                            ErrorCallBack(jsonRootObject.optString("message"), "https://admin.example/index.php/data_model/user/user_queries/submit_query");

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mprogress.dismiss();
                    Toast.makeText(Help.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(Help.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            // An empty grantResults array, as when the request is cancelled, counts as one denial;
            // otherwise the first non-granted entry adds one and stops the scan.
            boolean denied = grantResults.length == 0;
            if (denied) multiplePermissionCounter++;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    multiplePermissionCounter++;

                    denied = true;
                    break;
                }
            }
            if (denied) {
                // Example: first denial makes the counter 1, so the permissions are requested
                // again; a second denial makes it 2 and shows the denied-permission dialog instead
                // of asking again.
                if (multiplePermissionCounter >= 2) {

                    Helper.aDialogOnPermissionDenied(this);
                    return;
                } else {
                    AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList,
                            REQUEST_CODE_PERMISSION_MULTIPLE);
                    return;
                }
            }

            // imagePickRequested is set only by the add-image click. When it is true, the grant opens the
            // image picker; otherwise the grant is passed to SingleFeedView.handleClick().
            if(imagePickRequested){
                takeImageClass.getImagePickerDialog(this, getString(R.string.app_name), getString(R.string.choose_image));
            }
            else{
                SingleFeedView.handleClick();
            }


        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets the text fields, the cached strings and the preview, putting the placeholder back
     * into imageIV; mediaFile, isImageAdded and postFile are left as they are.
     */
    public void ClearViews() {
        titleET.setText("");
        descriptionET.setText("");
        description = "";
        title = "";
        selectedoption = "";
        imageRL.setVisibility(View.GONE);
        imageIV.setImageResource(R.drawable.landscape_placeholder);

    }

    /**
     * Shows the message as a short toast.
     */
    public void ErrorCallBack(String message, String Url) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one RadioButton per entry of the selectionList string array, using the label as both
     * text and tag. removeAllViews runs first so a repeated call does not add duplicate buttons.
     */
    public void addViewtoSelectionOpt() {
        substreamViewList = new ArrayList<>();
        optionRG.removeAllViews();
        Log.e("My RG",String.valueOf(optionRG.getChildCount()));
        for (int i = 0; i < getResources().getStringArray(R.array.selectionList).length; i++) {
            RadioButton rb = new RadioButton(this);
            rb.setText(getResources().getStringArray(R.array.selectionList)[i]);
            rb.setTag(getResources().getStringArray(R.array.selectionList)[i]);
            optionRG.addView(rb);
            substreamViewList.add(rb);
            // The last option is checked by default
            if(i+1 == getResources().getStringArray(R.array.selectionList).length){
                rb.setChecked(true);
                selectedoption = rb.getText().toString();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is passed to takeImageClass, which
        // handles the picker and cropper results.
        takeImageClass.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the chosen bitmap cropped to fill the preview and makes the preview container visible.
     */
    public void InitImageView(MediaFile mediaFile) {
        imageIV.setImageBitmap(mediaFile.getImage());
        imageIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void imagePath(String path) {
        // A null path or a file that fails to decode is ignored, so any image attached earlier
        // stays in place with isImageAdded unchanged.
        if (path != null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                isImageAdded = true;
                // A new MediaFile is created for each pick, so only the latest image is attached
                // and later uploaded.
                mediaFile = new MediaFile();
                mediaFile.setFile_type("image");
                mediaFile.setImage(bitmap);
                mediaFile.setFile(path);
                InitImageView(mediaFile);
            }
        }
    }

    @Override
    public void onS3UploadData(ArrayList<MediaFile> s3List) {
        // An empty list sends nothing. Each returned file replaces postFile with its link and
        // submits once, so the single-image list built in CheckValidation leads to exactly one
        // API_SUBMIT_QUERY call.
        if (s3List.size() > 0) {
            for (MediaFile s3mediaFile : s3List) {
                postFile = new PostFile();
                postFile.setLink(s3mediaFile.getFile());
                Log.e("Tag", new Gson().toJson(postFile));
                API_SUBMIT_QUERY();
            }
        }


    }

}
