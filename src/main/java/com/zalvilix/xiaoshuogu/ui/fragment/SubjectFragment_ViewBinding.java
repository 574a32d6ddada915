/*
 * Connects a SubjectFragment's tabLayout and viewPager fields to the views with matching ids under
 * source, and nulls them on unbind so the fragment no longer keeps the destroyed views alive.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvilix.xiaoshuogu.R;

public class SubjectFragment_ViewBinding implements Unbinder {
  private SubjectFragment target;

  @UiThread
  public SubjectFragment_ViewBinding(SubjectFragment target, View source) {
    this.target = target;

    // Required lookup: a missing view or a view of another type fails here with a message naming
    // the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectFragment target = this.target;
    // target is cleared after the first unbind, so calling unbind twice on one binding always
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
