/*
 * Bottom-sheet chat for the batch stored in SharedPreference. It listens to the Realtime Database
 * node "batch/<name>", and each child, existing or new, arrives through onChildAdded, is read as a
 * chatPojo, added to arrChat and shown. Sending pushes a new chatPojo under the same node, so the
 * sender's own message comes back through that listener instead of being added locally.
 * onDestroyView detaches the listener that onCreateView attached.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Adapter.ChatAdapter;
import com.cybevan.main.app.video.Model.chatPojo;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ChatFragment extends BottomSheetDialogFragment {

    ChatAdapter chatAdapter;

    private DatabaseReference mFirebaseDatabaseReference;
    private ChildEventListener mChildEventListener;

    @BindView(R.id.chatRV)
    RecyclerView chatRV;
    @BindView(R.id.et_message)
    EditText editTextMessage;
    @BindView(R.id.iv_send)
    ImageView ivSendBtn;
    /**
     * The same list instance is given to ChatAdapter, so it is changed in place. Firebase delivers
     * callbacks on the main thread, so the list is only touched there.
     */
    ArrayList<chatPojo> arrChat =  new ArrayList<>();
    BatchListModel batchData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);
        // The batch must already be stored before the sheet opens, because its name builds the
        // database path.
        batchData = SharedPreference.getInstance().getBatchDetailData();
        fireBaseOperation();
        return view;
    }

    private void fireBaseOperation() {
        // The path is keyed by batch name, so batches with the same name share one chat. Realtime
        // Database keys may not contain '.', '#', '$', '[' or ']', so each of these is replaced by
        // '_'; other names keep the key their chat already has.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child("batch"+"/"+batchData.getName().replaceAll("[.#$\\[\\]]", "_"));

        // Each new view reattaches the child listener, which replays every stored message, so the
        // list is emptied first to avoid showing messages twice.
        arrChat.clear();
        chatAdapter = new ChatAdapter(getActivity(),"", arrChat);
        chatRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        chatRV.setAdapter(chatAdapter);

        mFirebaseDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    Log.d("", "onDataChange: ");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        // When attached, the listener calls onChildAdded once for each existing child in key
        // order, then once for each child added later.
        mChildEventListener = mFirebaseDatabaseReference.addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                chatPojo friendlyMessage = dataSnapshot.getValue(chatPojo.class);

                arrChat.add(friendlyMessage);
                chatAdapter.notifyDataSetChanged();
                chatRV.smoothScrollToPosition(arrChat.size());
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Log.d("", "onChildChanged: ");
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d("", "onChildRemoved: ");
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                Log.d("", "onChildMoved: ");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The listener is removed here so later messages no longer reach the released views.
        // Nulling it keeps a repeated call from removing it again.
        if (mFirebaseDatabaseReference != null && mChildEventListener != null) {
            mFirebaseDatabaseReference.removeEventListener(mChildEventListener);
            mChildEventListener = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.iv_send)
    public void OnClickSendMessageBtn() {
        // A 12-hour clock in the device locale, for example 14:05 is formatted as "02:05 PM"; no
        // calendar date is stored.
        String timePattern = "hh:mm aa";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(timePattern);
        String formattedDate = df.format(c.getTime());
        if (arrChat.size() == 0) {
            HashMap<String, Object> childUpdates = new HashMap<>();
            childUpdates.put("name", SharedPreference.getInstance().getLoggedInUser().getName());
            childUpdates.put("id", SharedPreference.getInstance().getLoggedInUser().getId());
            childUpdates.put("date", formattedDate);

        }
        // Only an exactly empty field is rejected, so a message made of spaces is still sent.
        if (!editTextMessage.getText().toString().equals("")) {
            chatPojo HCchat = new chatPojo(SharedPreference.getInstance().getLoggedInUser().getId(),
                   editTextMessage.getText().toString(),
                    SharedPreference.getInstance().getLoggedInUser().getName(),
                    formattedDate,"1", SharedPreference.getInstance().getLoggedInUser().getProfile_picture(),"user");
            
            // push() creates a unique key that sorts by creation time, so messages replay in send
            // order. The text box is cleared without waiting for the write to finish.
            mFirebaseDatabaseReference.push().setValue(HCchat);
            editTextMessage.setText("");
        } else {
            Helper.showSnackBar(ivSendBtn, "Please enter your query first.");
        }
    }
}
