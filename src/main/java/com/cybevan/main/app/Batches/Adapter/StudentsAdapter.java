/*
 * Shows a batch's students in a searchable list whose row behaviour depends on the studentType
 * string. "app_students" rows get a more menu for calling, texting or adding the person as a
 * student, and "activity" rows are plain. Any other type marks inactive students and may open a
 * profile screen. Each row loads the profile picture asynchronously, falling back to a round
 * initial-letter avatar or a placeholder. NameFilter searches the full list kept in filterList,
 * swaps studentList for the matches and reports their count through GetCountListener.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cybevan.main.app.Batches.Activity.BaseAddStudentsActivity;
import com.cybevan.main.app.Batches.Activity.StudentProfileActivity;
import com.cybevan.main.app.Batches.Model.MobileContactsModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class StudentsAdapter extends RecyclerView.Adapter<StudentsAdapter.ViewHolder> implements Filterable {

    private final Activity activity;
    /**
     * The list currently displayed. It starts as the caller's list and is replaced by each filter
     * result.
     */
    private List<StudentModel> studentList;
    /**
     * Points at the list given to the constructor and is never reassigned, so every search runs
     * over the full, unfiltered list.
     */
    private final List<StudentModel> filterList;
    private NameFilter nameFilter;
    private final String studentType;
    /**
     * Receives the match count from each filtering pass; only the four-argument constructor sets
     * it.
     */
    private GetCountListener getCountListener;
    /**
     * Request code handed to the CALL_PHONE permission check in the call menu entry.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 124;

    public interface GetCountListener {
        void getCount(int count);
    }

    public StudentsAdapter(Activity context, List<StudentModel> studentList, String studentType,GetCountListener getCountListener) {
        this.activity = context;
        this.studentList = studentList;
        this.filterList = studentList;
        this.studentType = studentType;
        this.getCountListener = getCountListener;
    }

    public StudentsAdapter(Activity context, List<StudentModel> studentList, String studentType) {
        this.activity = context;
        this.studentList = studentList;
        this.filterList = studentList;
        this.studentType = studentType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.setData(studentList.get(position), position);
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused for every later search.
        if (nameFilter == null) {
            nameFilter = new NameFilter();
        }
        return nameFilter;
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTV, mobileNoTV,
                inactiveTv;
        ImageView moreBtn, profileImage;
        View myview;
        ImageView textImage;
        RelativeLayout rootLayout;

        public ViewHolder(View view) {
            super(view);

            nameTV = (TextView) view.findViewById(R.id.nameTV);
            mobileNoTV = (TextView) view.findViewById(R.id.mobileTV);
            inactiveTv = (TextView) view.findViewById(R.id.inactiveTV);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
            moreBtn = (ImageView) view.findViewById(R.id.moreBtn);
            profileImage = (ImageView) view.findViewById(R.id.profileImage);
            textImage = itemView.findViewById(R.id.textImage);


            myview = view;
        }

        public void setData(final StudentModel data, final int position) {

            // app_students rows show the more button and leave the inactive label as it is.
            // activity rows hide both. Every other type hides the button and shows the inactive
            // label unless getStatus() is "1", so status "0" shows it. That branch needs a
            // non-null status.
            if (studentType.equals("app_students")) {
                moreBtn.setVisibility(View.VISIBLE);
            } else if (studentType.equals("activity")) {
                moreBtn.setVisibility(View.GONE);
                inactiveTv.setVisibility(View.GONE);
            } else {
                moreBtn.setVisibility(View.GONE);
                inactiveTv.setVisibility(data.getStatus().equals("1") ?
                        View.GONE : (View.VISIBLE));
            }

            // The student set as the tag lets the async callback detect a recycled row. If the row
            // was rebound before the image arrived, the identity check fails and the late bitmap
            // is ignored.
            profileImage.setTag(data);
            Ion.with(profileImage.getContext()).load(data.getProfilePicture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    if (profileImage.getTag() != data) {
                        return;
                    }
                    // A null bitmap, as when the picture cannot be loaded, shows the text avatar
                    // instead.
                    if(result!=null){
                        profileImage.setVisibility(View.VISIBLE);
                        textImage.setVisibility(View.GONE);
                        profileImage.setImageBitmap(result);
                    }else {
                        profileImage.setVisibility(View.GONE);
                        textImage.setVisibility(View.VISIBLE);
                        String name =data.getName();

                        // An empty name gets the placeholder icon; otherwise the upper-cased first
                        // letter is drawn on a color derived from the name.
                        if (!TextUtils.isEmpty(name) && name != null) {
                            //setting first letter of a name as profile picture
                            char ch = name.toUpperCase().charAt(0);
                            // pick a color derived from the name
                            int color = ColorGenerator.MATERIAL.getColor(name);

                            // create text circular drawable
                            TextDrawable drawable = TextDrawable.builder()
                                    .beginConfig()
                                    .textColor(Color.WHITE)
                                    .useFont(Typeface.DEFAULT)
                                    .toUpperCase()
                                    .endConfig()
                                    .buildRound(ch + "", color);
                            textImage.setImageDrawable(drawable);

                        } else
                            textImage.setImageResource(R.drawable.ic_user_place_holder);

                    }
                }
            });



            // A null name would throw here, so each StudentModel in the list needs a name.
            nameTV.setText(data.getName().trim());

            final String mobileNo = data.getMobile();
            // The number is never shown in this list; it is kept for the call, SMS and add menu
            // entries.
            mobileNoTV.setVisibility(View.GONE);
            // Opening a profile is allowed only outside the app_students and activity lists. Even
            // there, it needs one of these: the row is the logged-in user's own entry, the user is
            // an expert ("1") in a batch whose student-management flag is "1", or the stored
            // is_admin flag is "1". So a user who is neither admin nor expert can open only their
            // own row.
            if (!studentType.equals("app_students") && !studentType.equals("activity")
                    && (studentList.get(position).getStudentId().equals(SharedPreference.getInstance().getLoggedInUser().getId())
                    || (!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) && SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1") && SharedPreference.getInstance().getBatchDetailData().getIsStuentManagement().equals("1"))
                    || SharedPreference.getInstance().getString("is_admin").equals("1"))) {
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent profileIntent = new Intent(activity, StudentProfileActivity.class);
                        // The whole StudentModel travels as the "data" extra for the profile
                        // screen to read.
                        profileIntent.putExtra("data", data);
                        activity.startActivity(profileIntent);
                    }
                });
            } else {
                // recycled rows must not keep the listener of a previously bound student
                rootLayout.setOnClickListener(null);
            }

            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(activity, moreBtn);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.callIM:
                                    // ACTION_CALL dials immediately and needs the CALL_PHONE
                                    // permission at runtime. Without it, the permission is asked
                                    // for instead, and the call is placed on the next tap.
                                    ArrayList<AppPermissionsRunTime.MyPermissionConstants> permissions = new ArrayList<>();
                                    permissions.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CALL_PHONE);
                                    if (!AppPermissionsRunTime.checkPermission(activity, permissions, REQUEST_CODE_CALL_PHONE)) {
                                        return true;
                                    }
                                    String mobile = "tel:" + data.getMobile();
                                    activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(mobile)));
                                    return true;
                                case R.id.smsIM:
                                    // ACTION_SENDTO with an smsto: URI opens an SMS app addressed
                                    // to the number, with an empty draft body.
                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + data.getMobile()));
                                    sendIntent.putExtra("sms_body", "");
                                    activity.startActivity(sendIntent);
                                    return true;
                                case R.id.addIM:
                                    String nameT = data.getName();
                                    String phoneT = data.getMobile();
                                    // The number needs at least 10 characters. So "9876543210"
                                    // passes, while "987654321" gets the toast and nothing is
                                    // added.
                                    if (!TextUtils.isEmpty(phoneT) && phoneT.length() > 9) {
                                        MobileContactsModel contactsModel = new MobileContactsModel(0);
                                        List<MobileContactsModel> mobileContactsModels = new ArrayList<>();
                                        contactsModel.setName(nameT);
                                        contactsModel.setPhoneNumber(phoneT);
                                        mobileContactsModels.add(contactsModel);
                                        ((BaseAddStudentsActivity) activity).callAddStudentAPI(mobileContactsModels);
                                        // Stores 1, the size of the single-contact list, under
                                        // student_count.
                                        SharedPreference.getInstance().putInt("student_count", mobileContactsModels.size());
                                        // The row is removed right after the add request is
                                        // started, without waiting for its outcome.
                                        studentList.remove(getAdapterPosition());
                                        notifyItemRemoved(getAdapterPosition());
                                        notifyDataSetChanged();
                                    } else
                                        Toast.makeText(activity, "Not a valid mobile no", Toast.LENGTH_SHORT).show();
                                    return true;

                                default:
                                    return false;

                            }
                        }
                    });
                    popup.inflate(R.menu.student_menu);

                    //hiding call and message option
                    Menu popupMenu = popup.getMenu();
                    // Call and SMS appear only when the student has a mobile number. The add entry
                    // is left as the menu resource defines it.
                    if (!TextUtils.isEmpty(mobileNo)) {
                        popupMenu.findItem(R.id.callIM).setVisible(true);
                        popupMenu.findItem(R.id.smsIM).setVisible(true);
                    } else {
                        popupMenu.findItem(R.id.callIM).setVisible(false);
                        popupMenu.findItem(R.id.smsIM).setVisible(false);
                    }

                    popup.show();
                }
            });

        }

    }

    class NameFilter extends Filter {

        FilterResults results;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this off the UI thread; it only builds the result, and the displayed
            // list changes later in publishResults.
            results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                // The query and each name are both upper-cased, so matching is a case-insensitive
                // substring test: "an" finds "Anita" and "Rohan".
                String query = constraint.toString().toUpperCase();

                final ArrayList<StudentModel> list = new ArrayList<StudentModel>();
                for (int i = 0; i < filterList.size(); i++) {
                    String studentName = filterList.get(i).getName().toUpperCase();
                    if (studentName.contains(query)) {
                        // Each match is copied field by field into a new StudentModel. The
                        // filtered list therefore holds copies, not the entries of filterList.
                        list.add(new StudentModel(
                                filterList.get(i).getId(),
                                filterList.get(i).getNote(),
                                filterList.get(i).getAssignment_status(),
                                filterList.get(i).getAttachment(),
                                filterList.get(i).getSubmit_date(),
                                filterList.get(i).getAssignment_marks(),
                                filterList.get(i).getBatchId(),
                                filterList.get(i).getStudentId(),
                                filterList.get(i).getStatus(),
                                filterList.get(i).getName(),
                                filterList.get(i).getMobile(),
                                filterList.get(i).getAttendance(),
                                filterList.get(i).getProfilePicture(),
                                filterList.get(i).getEmail(),
                                filterList.get(i).getIsPresent(),
                                filterList.get(i).getParentMobile(),
                                filterList.get(i).getTotalClass(),
                                filterList.get(i).getStreamId(),
                                filterList.get(i).getExpertId(),
                                filterList.get(i).getIsExist(),
                                filterList.get(i).isSelected()));

                    }
                }
                results.count = list.size();
                results.values = list;
                // The match count is reported here, inside the filtering pass, before the results
                // are published.
                getCountListener.getCount(list.size());
            } else {
                // A null or empty query brings back the full list and reports its size.
                results.count = filterList.size();
                results.values = filterList;
                getCountListener.getCount(filterList.size());
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast expects an ArrayList. For an empty query the value is filterList itself, so
            // the caller's list must be an ArrayList as well.
            studentList = (ArrayList<StudentModel>) results.values;
            notifyDataSetChanged();

        }

    }

}
