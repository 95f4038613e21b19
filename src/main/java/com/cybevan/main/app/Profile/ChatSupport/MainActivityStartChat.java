package com.cybevan.main.app.Profile.ChatSupport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.Profile.ChatSupport.BeanClasses.DataToSend;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Listens on the logged-in user's node in the Realtime Database and rebuilds the message lists
 * every time that node changes.
 */
public class MainActivityStartChat extends AppCompatActivity {

    //Firebase Declaration
    private FirebaseDatabase firebaseDatabase;
    private FirebaseStorage firebaseStorage;
    private DatabaseReference firebaseDbRef;
    private StorageReference storageReference;

    //Hash Map To Hold Data
    HashMap<String, Object> hashMapDataRcv = new HashMap<String, Object>();

    //Array List To Later Retrieve Data From Hash Map
    private ArrayList<HashMap<String,String>> arrayListHoldinHash = new ArrayList<HashMap<String, String>>();

    //Progress Bar
    private ProgressBar progress;

    //Camera BottomSheet Dialogue
    private BottomSheetDialog dialogCamAndPic;

    //Chooser Intent And Attachment Intent
    private Intent chooser;
    private Intent intentAttachement;

    //Alert For No Net Connection
    private AlertDialog.Builder alertDialogBuilder;

    //Data Which is to be send
    private DataToSend objDataToSend;
    private String strSenderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView so the inflated layout picks it up.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_main_start_chat);
        Helper.enableScreenShot(this);

        //Inflating Views
        findViewByIdAndSetListeners();

        //Progress
        progress.setVisibility(View.VISIBLE);

        //Firebase References
        firebaseDatabase = FirebaseDatabase.getInstance();
        // This is the root reference; receivingHistory reads the child keyed by the logged-in
        // user's id.
        firebaseDbRef = firebaseDatabase.getReference();

        //Adapters And Layout Managers
        createAndSetAdapters();

        //Receiving Logic
        receivingHistory();

    }


    /**
     * Registers the listener only when a network reports connected; otherwise a dialog is shown
     * and nothing retries later. addValueEventListener keeps firing on every change until it is
     * removed.
     */
    private void receivingHistory() {
        if (isConnectingToInternet(this)){
            firebaseDbRef.child(SharedPreference.getInstance().getLoggedInUser().getId()).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    //Clearing Data
                    hashMapDataRcv.clear();
                    arrayListHoldinHash.clear();

                    // Keyed by child key, so each child appears once in the map.
                    for (DataSnapshot dataSnapshotIndi : dataSnapshot.getChildren()){
                        //Adding Data to Hash Map
                        hashMapDataRcv.put(dataSnapshotIndi.getKey(),dataSnapshotIndi.getValue());

                    }

                    //Adding Data To List
                    for (String key : hashMapDataRcv.keySet()){
                        // The "Status" child is not a message and is skipped; every other child is
                        // cast to a map of string fields.
                        if (key.equals("Status")){
                        }else {
                            HashMap<String,String> hashMapNeed = (HashMap<String, String>) hashMapDataRcv.get(key);
                            arrayListHoldinHash.add(hashMapNeed);
                        }
                    }

                    for (int i = 0; i< arrayListHoldinHash.size(); i++){
                        String strSender = arrayListHoldinHash.get(i).get("SenderId");
                        String strMessage = arrayListHoldinHash.get(i).get("Message");
                        // TimeStamp is read as a string of epoch milliseconds; Long.parseLong
                        // throws on a missing or non-numeric value.
                        Date currentTime = new Date(Long.parseLong(arrayListHoldinHash.get(i).get("TimeStamp")));
                        String strImageUrl = arrayListHoldinHash.get(i).get("ImageUrl");
                    }

                    clear();

                    progress.setVisibility(View.GONE);

                }

                // The progress bar is hidden here too, so it does not spin forever when the read
                // is refused.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    //Error While Connecting Firebase
                    Toast.makeText(MainActivityStartChat.this,"Server Error...Please try later",Toast.LENGTH_LONG).show();
                    progress.setVisibility(View.GONE);
                }
            });
        }else {
            connectionErrorDialog();
        }

    }

    /**
     * Returns true if any network is in state CONNECTED, and false when the service or the network
     * list is null.
     */
    public static boolean isConnectingToInternet(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cancelable, so the user can dismiss it with back.
     */
    private void connectionErrorDialog() {
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.app_name)
                .setMessage(R.string.internet_error_message)
                .setIcon(R.drawable.ic_error_black_24dp)
                .setCancelable(true)
                .create()
                .show();

    }

    private void findViewByIdAndSetListeners() {
        progress = findViewById(R.id.progress);
    }

    private void createAndSetAdapters() {

    }

    public void clear() {
    }
}
