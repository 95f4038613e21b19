/*
 * Feeds an ExpandableListView with groups from a list of header titles, and looks up each group's
 * children in a map by its title. Group and child rows both show their text beside a round badge.
 * The badge holds the row's 1-based position on a colour taken from Const.studyColor. Group rows
 * also show a "+" or "-" marker, but only when the group has children. Rows are inflated once and
 * then reused through convertView, so every bind resets all the fields it sets.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Const;

import java.util.HashMap;
import java.util.List;

public class IBTPracticeELVAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The order of this list sets the group positions. Its entries are also the keys into
     * listDataChild, so two equal titles share one child list.
     */
    private List<String> listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> listDataChild;

    public IBTPracticeELVAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    /**
     * Resolves the child through the group's title. A title missing from the map throws here, so
     * such groups depend on getChildrenCount reporting 0 so that no child is ever requested.
     */
    @Override
    public String getChild(int groupPosition, int childPosititon) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    /**
     * Ids are bare positions and repeat across groups, which matches hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChild(groupPosition, childPosition);

        // A view is inflated only when no recycled view is offered; on a reused row the text,
        // typeface and badge below overwrite whatever another child left there.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.single_row_list_item, null);
        }
        ImageView logoIV = convertView.findViewById(R.id.study_item_logoIV);

        TextView listItemTV = convertView.findViewById(R.id.listItem);
        listItemTV.setTypeface(null, Typeface.NORMAL);
        listItemTV.setText(childText);

        // The badge text is childPosition + 1 and its colour cycles through the first five
        // studyColor entries: child 7 shows "8" on studyColor[2]. studyColor needs at least five
        // entries.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .textColor(context.getResources().getColor(R.color.white))
                .endConfig()
                .buildRound(String.valueOf(childPosition+1),Const.studyColor[childPosition%5]);

        logoIV.setImageDrawable(drawable);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no map entry counts as zero children instead of failing on the size call.
        if(listDataChild.get(this.listDataHeader.get(groupPosition)) == null){
            return 0;
        }
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.single_row_list_group, null);
        }

        TextView iconAddTV = convertView.findViewById(R.id.iconadd);
        TextView listTitleTV = convertView.findViewById(R.id.listTitle);
        ImageView logoIV = convertView.findViewById(R.id.study_item_logoIV);
        listTitleTV.setTypeface(null, Typeface.NORMAL);
        listTitleTV.setText(headerTitle);

        // This uses the same numbering and colour cycle as the child badges, so group 0 shows "1"
        // on studyColor[0].
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .textColor(context.getResources().getColor(R.color.white))
                .endConfig()
                .buildRound(String.valueOf(groupPosition+1),Const.studyColor[groupPosition%5]);

        logoIV.setImageDrawable(drawable);

        // Groups without children hide the marker. Other groups show "-" when expanded and "+"
        // when collapsed, and visibility is set back to VISIBLE because a reused view may have
        // been hidden for an empty group.
        if(getChildrenCount(groupPosition)==0){
            iconAddTV.setVisibility(View.GONE);
        }else{
            if(isExpanded){
                iconAddTV.setText("-");
            }
            else{
                iconAddTV.setText("+");
            }
            iconAddTV.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * False because the ids are positions, which shift whenever the header list changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
