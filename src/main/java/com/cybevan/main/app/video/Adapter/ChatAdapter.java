/*
 * Turns each chat message of a caller-owned list into one row of a shared layout. Each bind sets
 * the sender name ("You" for the logged-in user's own non-admin messages), the text, the time, the
 * quoted original and the avatar. The mode then decides whether the same row uses overlay colors
 * or list colors.
 */
package com.cybevan.main.app.video.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Model.chatPojo;

import java.util.ArrayList;

/**
 * Live chat messages under a player. Mode "" is the normal list below the video; "trans" is the
 * overlay shown over a full-screen player, with light text on a see-through background. Admin
 * messages are set in bold; a reply shows the message it answers above it. The list belongs to the
 * caller, which refills it and calls notifyDataSetChanged.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {

    private final Context context;
    private final String mode;
    /**
     * Not copied. The adapter reads the caller's list directly, so the list must be changed on the
     * main thread and followed by notifyDataSetChanged.
     */
    private final ArrayList<chatPojo> chatList;

    public ChatAdapter(Context context, String mode, ArrayList<chatPojo> chatList) {
        this.context = context;
        // A null mode falls back to "", the normal list.
        this.mode = mode == null ? "" : mode;
        this.chatList = chatList;
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
        return new ChatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        holder.bind(chatList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return chatList == null ? 0 : chatList.size();
    }

    class ChatHolder extends RecyclerView.ViewHolder {
        final ImageView profileIV;
        final TextView nameTV, originalTV, messageTV, timeTV;

        ChatHolder(@NonNull View itemView) {
            super(itemView);
            profileIV = itemView.findViewById(R.id.chatProfileIV);
            nameTV = itemView.findViewById(R.id.chatNameTV);
            originalTV = itemView.findViewById(R.id.chatOriginalTV);
            messageTV = itemView.findViewById(R.id.chatMessageTV);
            timeTV = itemView.findViewById(R.id.chatTimeTV);
        }

        /**
         * Every property is set on both branches because holders are recycled. A row reused from
         * an admin message or a reply must be fully reset.
         */
        void bind(chatPojo chat) {
            boolean overlay = mode.equals("trans");
            boolean admin = "admin".equals(chat.getType());
            // Compared on each bind against the logged-in user's id, so a null message id never
            // counts as own.
            boolean own = chat.getId() != null
                    && chat.getId().equals(SharedPreference.getInstance().getLoggedInUser().getId());

            // An admin message keeps its sender name even when its id is the user's.
            nameTV.setText(own && !admin ? "You" : chat.getName());
            messageTV.setText(chat.getMessage());
            timeTV.setText(chat.getDate());
            nameTV.setTypeface(null, admin ? Typeface.BOLD : Typeface.NORMAL);
            messageTV.setTypeface(null, admin ? Typeface.BOLD : Typeface.NORMAL);

            // The quoted original shows only when it exists and has a non-empty text.
            if (chat.getOriginal() != null && !TextUtils.isEmpty(chat.getOriginal().getMessage())) {
                originalTV.setVisibility(View.VISIBLE);
                originalTV.setText(chat.getOriginal().getMessage());
            } else {
                originalTV.setVisibility(View.GONE);
            }

            int textColor = overlay ? Color.WHITE : Color.BLACK;
            nameTV.setTextColor(overlay ? Color.WHITE : Color.DKGRAY);
            messageTV.setTextColor(textColor);
            timeTV.setTextColor(overlay ? Color.LTGRAY : Color.GRAY);
            originalTV.setTextColor(overlay ? Color.LTGRAY : Color.GRAY);
            // In the overlay each row gets black at alpha 0x66 (102 of 255, about 40 % opaque).
            // The list rows stay transparent.
            itemView.setBackgroundColor(overlay ? 0x66000000 : Color.TRANSPARENT);

            // An empty or null picture sets the grey drawable directly. Otherwise Glide loads into
            // the recycled view, showing the same drawable while loading and on error.
            if (TextUtils.isEmpty(chat.getProfile_picture())) {
                profileIV.setImageResource(R.drawable.profile_grey);
            } else {
                Glide.with(context).load(chat.getProfile_picture())
                        .placeholder(R.drawable.profile_grey)
                        .error(R.drawable.profile_grey)
                        .into(profileIV);
            }
        }
    }
}
