/*
 * Connects a CityPickerActivity to its views: the constructor fills the search field, delete icon
 * and indexable layout fields and routes clicks on the delete icon and the top-left back view to
 * processClick through DebouncingClickListener. It keeps those two clickable views so that unbind
 * can detach their listeners after clearing the activity fields; unbind may run only once.
 */
package com.prilanor.csfc.localfriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import me.yokeyword.indexablerv.IndexableLayout;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class CityPickerActivity_ViewBinding<T extends CityPickerActivity> implements Unbinder {
  protected T target;

  private View searchDeleteView;

  private View backView;

  @UiThread
  public CityPickerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEtQuery = ViewFinder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtQuery'", EditText.class);
    View iconView;
    // The description names both the field and the method, since this one view fills a field and
    // also takes clicks.
    iconView = ViewFinder.findRequiredView(source, R.id.iv_search_delete, "field 'mIvSearchDelete' and method 'processClick'");
    target.mIvSearchDelete = ViewFinder.castView(iconView, R.id.iv_search_delete, "field 'mIvSearchDelete'", ImageView.class);
    searchDeleteView = iconView;
    iconView.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View view) {
        // processClick tells the two views apart by their id.
        target.processClick(view);
      }
    });
    target.mIndexableLayout = ViewFinder.findRequiredViewAsType(source, R.id.indexableLayout, "field 'mIndexableLayout'", IndexableLayout.class);
    // The back view is only a click target, so no activity field receives it.
    iconView = ViewFinder.findRequiredView(source, R.id.layout_top_left_iv, "method 'processClick'");
    backView = iconView;
    iconView.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View view) {
        target.processClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtQuery = null;
    target.mIvSearchDelete = null;
    target.mIndexableLayout = null;

    // Detaching the listeners drops the anonymous classes, which hold references to target.
    searchDeleteView.setOnClickListener(null);
    searchDeleteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
