/*
 * Connects ConceptsDescriptionActivity's annotated fields and its back-icon click handler to views
 * found under a root view, and undoes this in unbind. The one-argument constructor uses the
 * window's decor view as that root. The findRequired calls throw if an id is missing from the
 * layout or names a view of the wrong type.
 */
package com.cybevan.main.app.Study.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class ConceptsDescriptionActivity_ViewBinding implements Unbinder {
  private ConceptsDescriptionActivity target;

  private View view7f0a0114;

  public ConceptsDescriptionActivity_ViewBinding(ConceptsDescriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConceptsDescriptionActivity_ViewBinding(final ConceptsDescriptionActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backIV, "field 'backIV' and method 'OnClickBackIV'");
    target.backIV = Utils.castView(view, R.id.backIV, "field 'backIV'", ImageView.class);
    view7f0a0114 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on the back icon calls OnClickBackIV only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBackIV();
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.concept_single_item_TV, "field 'description'", WebView.class);
  }

  @Override
  public void unbind() {
    ConceptsDescriptionActivity target = this.target;
    // unbind may run only once, because the first call sets target to null and a second call then
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIV = null;
    target.description = null;

    // The view is kept in a field so that its click listener can be detached here and the activity
    // is no longer referenced from it.
    view7f0a0114.setOnClickListener(null);
    view7f0a0114 = null;
  }
}
