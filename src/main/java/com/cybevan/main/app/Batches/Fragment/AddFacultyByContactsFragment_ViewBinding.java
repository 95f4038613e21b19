/*
 * Copies views from an inflated layout into AddFacultyByContactsFragment's five annotated view
 * fields by id, failing if a view is missing or of the wrong type, and clears them again in
 * unbind. searchView is not among them; the fragment looks it up itself.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class AddFacultyByContactsFragment_ViewBinding implements Unbinder {
    private AddFacultyByContactsFragment target;

    /**
     * source is the layout root that the fragment inflated and passed to bind.
     */
    public AddFacultyByContactsFragment_ViewBinding(AddFacultyByContactsFragment target, View source) {
        this.target = target;

        target.addStudentsBtn = Utils.findRequiredViewAsType(source, R.id.addStudentsBtn, "field 'addStudentsBtn'", TextView.class);
        target.recyclerViewContacts = Utils.findRequiredViewAsType(source, R.id.recycler_view_contact_list, "field 'recyclerViewContacts'", RecyclerView.class);
        target.layoutNoSearchContact = Utils.findRequiredViewAsType(source, R.id.layout_no_search_contact, "field 'layoutNoSearchContact'", RelativeLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'searchLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddFacultyByContactsFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addStudentsBtn = null;
        target.recyclerViewContacts = null;
        target.layoutNoSearchContact = null;
        target.rootLayout = null;
        target.searchLayout = null;
    }
}
