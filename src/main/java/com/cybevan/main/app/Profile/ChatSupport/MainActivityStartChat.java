/*
 * Shows a support chat for the logged-in user, backed by the Firebase Realtime Database node named
 * by that user's id. onCreate binds views and builds the RecyclerView adapter, then registers a
 * value listener on that node. Each change clears the shared map and list, refills them from the
 * node's children, sorts them by TimeStamp and refreshes the adapter, which reads that same list.
 * Sending pushes a new child under the same node, so a sent message appears through the listener
 * rather than by local insertion. onDestroy detaches the listener.
 */
package com.cybevan.main.app.Profile.ChatSupport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.Model.User;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Listens on the logged-in user's node in the Realtime Database and rebuilds the message lists
 * every time that node changes; a message the user sends is added to that node, where support
 * answers too.
 */
public class MainActivityStartChat extends AppCompatActivity {

    //Firebase Declaration
    private FirebaseDatabase firebaseDatabase;
    private FirebaseStorage firebaseStorage;
    /**
     * Root reference; receivingHistory and sendMessage both take the child named by the user id
     * from it, so reading and writing hit the same node.
     */
    private DatabaseReference firebaseDbRef;
    private StorageReference storageReference;
    /**
     * Kept together with historyListener so onDestroy can detach exactly the listener that
     * receivingHistory registered.
     */
    private DatabaseReference historyRef;
    private ValueEventListener historyListener;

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

    //Message List And Input
    private RecyclerView chatRV;
    private EditText chatMessageET;
    private Button chatSendBtn;
    private TextView chatEmptyTV;
    /**
     * The adapter keeps no copy of its own; it indexes arrayListHoldinHash directly, so each
     * change to that list has to be followed by showMessages.
     */
    private ChatAdapter chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_main_start_chat);
        Helper.enableScreenShot(this);

        //Inflating Views
        findViewByIdAndSetListeners();

        //Progress
        progress.setVisibility(View.VISIBLE);

        //Firebase References
        firebaseDatabase = FirebaseDatabase.getInstance();
        // The adapter has to exist before receivingHistory runs, because the first onDataChange
        // calls showMessages, which notifies chatAdapter.
        firebaseDbRef = firebaseDatabase.getReference();

        //Adapters And Layout Managers
        createAndSetAdapters();

        //Receiving Logic
        receivingHistory();

    }

    @Override
    protected void onDestroy() {
        // Without this the listener would keep firing after the screen closes and touch the views
        // of a destroyed activity.
        if (historyRef != null && historyListener != null) {
            historyRef.removeEventListener(historyListener);
        }
        super.onDestroy();
    }


    /**
     * Registers the listener; when no network reports connected a dialog is shown too, and the
     * data arrives once the connection returns. addValueEventListener keeps firing on every
     * change until it is removed.
     */
    private void receivingHistory() {
        if (!isConnectingToInternet(this)){
            connectionErrorDialog();
        }
        // getLoggedInUser must return a user here; its id names the node, so each user reads and
        // writes a separate thread.
        historyRef = firebaseDbRef.child(SharedPreference.getInstance().getLoggedInUser().getId());
        historyListener = historyRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    //Clearing Data
                    hashMapDataRcv.clear();
                    // Both collections are rebuilt from scratch on each snapshot, so edits and
                    // deletions on the server show up too; nothing is merged with the previous
                    // state.
                    arrayListHoldinHash.clear();

                    for (DataSnapshot dataSnapshotIndi : dataSnapshot.getChildren()){
                        //Adding Data to Hash Map
                        hashMapDataRcv.put(dataSnapshotIndi.getKey(),dataSnapshotIndi.getValue());

                    }

                    //Adding Data To List
                    for (String key : hashMapDataRcv.keySet()){
                        // The Status child is skipped; any other child is taken to be a message
                        // and must be a map of strings, as the cast and the String reads below
                        // expect.
                        if (key.equals("Status")){
                        }else {
                            HashMap<String,String> hashMapNeed = (HashMap<String, String>) hashMapDataRcv.get(key);
                            arrayListHoldinHash.add(hashMapNeed);
                        }
                    }

                    for (int i = 0; i< arrayListHoldinHash.size(); i++){
                        String strSender = arrayListHoldinHash.get(i).get("SenderId");
                        String strMessage = arrayListHoldinHash.get(i).get("Message");
                        Date currentTime = new Date(Long.parseLong(arrayListHoldinHash.get(i).get("TimeStamp")));
                        String strImageUrl = arrayListHoldinHash.get(i).get("ImageUrl");
                    }
                    // Oldest first, by the time each message was sent.
                    Collections.sort(arrayListHoldinHash, (a, b) -> Long.compare(Long.parseLong(a.get("TimeStamp")), Long.parseLong(b.get("TimeStamp"))));
                    // HashMap key order is undefined, so the sort above is what puts messages in
                    // time order; each message needs a numeric TimeStamp string for it.
                    // showMessages then redraws and scrolls to the newest.
                    showMessages();

                    clear();

                    // Hidden after the first delivery; later deliveries just hide it again.
                    progress.setVisibility(View.GONE);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    //Error While Connecting Firebase
                    Toast.makeText(MainActivityStartChat.this,"Server Error...Please try later",Toast.LENGTH_LONG).show();
                    // A read error only shows a toast and hides the progress; the lists keep
                    // whatever they last held.
                    progress.setVisibility(View.GONE);
                }
            });

    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state;
     * a missing ConnectivityManager or a null array gives false.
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
     * Builds and shows a fresh cancelable dialog on each call.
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

    /**
     * Must run after setContentView; the send button and the toolbar back arrow are wired here.
     */
    private void findViewByIdAndSetListeners() {
        progress = findViewById(R.id.progress);
        chatRV = findViewById(R.id.chatRV);
        chatMessageET = findViewById(R.id.chatMessageET);
        chatSendBtn = findViewById(R.id.chatSendBtn);
        chatEmptyTV = findViewById(R.id.chatEmptyTV);
        findViewById(R.id.ibt_toolbar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(R.string.chat_support_title);
        chatSendBtn.setOnClickListener(v -> sendMessage());
    }

    private void createAndSetAdapters() {
        chatAdapter = new ChatAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the input
        // field.
        layoutManager.setStackFromEnd(true);
        chatRV.setLayoutManager(layoutManager);
        chatRV.setAdapter(chatAdapter);
    }

    /**
     * Adds the typed message under the user's node as {SenderId, SenderName, Message, TimeStamp,
     * ImageUrl}; the node's listener then shows it with the rest of the history.
     */
    private void sendMessage() {
        String text = chatMessageET.getText().toString().trim();
        // Input that is only whitespace trims to empty and is rejected with a field error instead
        // of being sent.
        if (TextUtils.isEmpty(text)) {
            chatMessageET.setError(getString(R.string.chat_type_message));
            return;
        }
        // Unlike receivingHistory, which still registers while offline, a send is refused outright
        // when no network is connected.
        if (!isConnectingToInternet(this)) {
            connectionErrorDialog();
            return;
        }
        User user = SharedPreference.getInstance().getLoggedInUser();
        strSenderId = user.getId();
        // The timestamp is the device clock in milliseconds, and it later decides where the
        // message sorts; 1 is passed as the type.
        objDataToSend = new DataToSend(user.getName(), strSenderId, System.currentTimeMillis(), 1);
        HashMap<String, String> message = new HashMap<>();
        message.put("SenderId", objDataToSend.getStrSenderId());
        message.put("SenderName", objDataToSend.getStrSenderName());
        message.put("Message", text);
        // Stored as a decimal string because the listener and the adapter read TimeStamp back with
        // Long.parseLong.
        message.put("TimeStamp", String.valueOf(objDataToSend.getLongTimeStamp()));
        // Messages sent from this screen always carry an empty ImageUrl.
        message.put("ImageUrl", "");
        // push() adds a child under a generated unique key, so two sends never overwrite each
        // other; the node's listener then redraws the list.
        firebaseDbRef.child(strSenderId).push().setValue(message);
        // The field is cleared at once, without waiting for the write to complete.
        chatMessageET.setText("");
    }

    private void showMessages() {
        chatAdapter.notifyDataSetChanged();
        // The empty-state label shows only when the node held no messages.
        chatEmptyTV.setVisibility(arrayListHoldinHash.isEmpty() ? View.VISIBLE : View.GONE);
        if (!arrayListHoldinHash.isEmpty()) {
            // Scrolls to the last index; for example, with 5 messages it goes to position 4, the
            // newest.
            chatRV.scrollToPosition(arrayListHoldinHash.size() - 1);
        }
    }

    /**
     * One row per message: the user's own on the right as "You", support's on the left with the
     * sender's name.
     */
    class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row layout's root must be a LinearLayout, since onBindViewHolder casts itemView
            // to one to set its gravity.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HashMap<String, String> message = arrayListHoldinHash.get(position);
            // A message counts as the user's own when its SenderId equals the logged-in user's id;
            // any other sender is shown as support.
            boolean mine = SharedPreference.getInstance().getLoggedInUser().getId().equals(message.get("SenderId"));
            // Support rows show SenderName, falling back to the default support name when that
            // value is missing or empty.
            holder.senderTV.setText(mine ? getString(R.string.chat_you) : (TextUtils.isEmpty(message.get("SenderName")) ? getString(R.string.chat_support_name) : message.get("SenderName")));
            holder.messageTV.setText(message.get("Message"));
            // The time label is parsed from the same TimeStamp string that the list is sorted by.
            holder.timeTV.setText(DateFormat.format("dd MMM, hh:mm a", new Date(Long.parseLong(message.get("TimeStamp")))));
            ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            // The count always reflects the shared list, so it only matches what is drawn after
            // notifyDataSetChanged.
            return arrayListHoldinHash.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView senderTV, messageTV, timeTV;

            /**
             * The three text views are looked up once here, so binding a row does no further
             * lookups.
             */
            Holder(View itemView) {
                super(itemView);
                senderTV = itemView.findViewById(R.id.chatSenderTV);
                messageTV = itemView.findViewById(R.id.chatMessageTV);
                timeTV = itemView.findViewById(R.id.chatTimeTV);
            }
        }
    }

    public void clear() {
    }
}
