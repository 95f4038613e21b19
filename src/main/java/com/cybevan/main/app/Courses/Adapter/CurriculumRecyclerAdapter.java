package com.cybevan.main.app.Courses.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.SingleChildViewCurriculum;
import com.cybevan.main.app.Model.Courses.CourseLockedManager;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.Model.Courses.SingleCourseData;
import com.cybevan.main.app.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The files of one curriculum chapter (the chapter at {@code position} of the whole list), nested
 * in a CurriculumFileRecyclerAdapter row. Each file row is a SingleChildViewCurriculum (open,
 * download, delete, start test, see result). With {@code showTypes} the list starts with a strip
 * of the chapter's file types (TitleCurriculumRecyclerView).
 *
 * <p>Chapters unlock in order: the first is always open, a later one once CourseLockedManager has
 * it (opening the last file of the chapter before records it, then calls onUpdateStatus).
 */
public class CurriculumRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FILE = 1;

    private final SingleCourseData singleCourseData;
    private final CurriculumFileRecyclerAdapter curriculumFileRecyclerAdapter;
    private final ArrayList<Curriculam> curriculamArrayList;
    private final Activity activity;
    private final int position;
    private final boolean showTypes;

    public CurriculumRecyclerAdapter(SingleCourseData singleCourseData, CurriculumFileRecyclerAdapter curriculumFileRecyclerAdapter,
                                     ArrayList<Curriculam> curriculamArrayList, Activity activity, int position, boolean showTypes) {
        this.singleCourseData = singleCourseData;
        this.curriculumFileRecyclerAdapter = curriculumFileRecyclerAdapter;
        this.curriculamArrayList = curriculamArrayList;
        this.activity = activity;
        this.position = position;
        this.showTypes = showTypes;
    }

    private ArrayList<Curriculam.File_meta> files() {
        ArrayList<Curriculam.File_meta> files = curriculamArrayList.get(position).getFile_meta();
        return files == null ? new ArrayList<>() : files;
    }

    /**
     * Called by a file row after it unlocked the chapter at chapterPosition: redraws that chapter.
     */
    public void onUpdateStatus(int chapterPosition) {
        if (curriculumFileRecyclerAdapter != null && chapterPosition < curriculamArrayList.size()) {
            curriculumFileRecyclerAdapter.notifyItemChanged(chapterPosition);
        } else {
            notifyDataSetChanged();
        }
    }

    private boolean isChapterLocked() {
        return CourseLockedManager.isChapterLocked(singleCourseData.getId(), position, activity);
    }

    @Override
    public int getItemViewType(int adapterPosition) {
        return showTypes && adapterPosition == 0 ? TYPE_HEADER : TYPE_FILE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new TypesHolder(inflater.inflate(R.layout.item_curriculum_types, parent, false));
        }
        return new FileHolder(inflater.inflate(R.layout.item_curriculum_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int adapterPosition) {
        ArrayList<Curriculam.File_meta> files = files();
        if (holder instanceof TypesHolder) {
            LinkedHashSet<String> types = new LinkedHashSet<>();
            for (Curriculam.File_meta file : files) {
                types.add(file.getFile());
            }
            ((TypesHolder) holder).typesRV.setAdapter(new TitleCurriculumRecyclerView(new ArrayList<>(types), activity));
            return;
        }
        int filePosition = showTypes ? adapterPosition - 1 : adapterPosition;
        // A purchased course shows no "free" labels; an unpurchased one marks its free files.
        String parentTag = "1".equals(singleCourseData.getIs_purchased()) ? "1" : "0";
        ((FileHolder) holder).row.setChildData(files.get(filePosition), position, filePosition,
                filePosition == files.size() - 1, isChapterLocked(), parentTag);
    }

    @Override
    public int getItemCount() {
        int count = files().size();
        return showTypes && count > 0 ? count + 1 : count;
    }

    class FileHolder extends RecyclerView.ViewHolder {
        final SingleChildViewCurriculum row;

        FileHolder(@NonNull View itemView) {
            super(itemView);
            row = new SingleChildViewCurriculum(activity, CurriculumRecyclerAdapter.this, singleCourseData, curriculamArrayList);
            row.InitViews(itemView);
        }
    }

    static class TypesHolder extends RecyclerView.ViewHolder {
        final RecyclerView typesRV;

        TypesHolder(@NonNull View itemView) {
            super(itemView);
            typesRV = itemView.findViewById(R.id.curriculumTypesRV);
            typesRV.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        }
    }
}
