/*
 * Connects a CategorySubjectFragment's tab strip, pager and tag panel fields to the views under
 * source, then nulls all four on unbind so the fragment drops its view references. unbind may run
 * once per binding.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.view.ReboundScrollView;

public class CategorySubjectFragment_ViewBinding implements Unbinder {
  private CategorySubjectFragment target;

  @UiThread
  public CategorySubjectFragment_ViewBinding(CategorySubjectFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The tag panel is looked up as a ReboundScrollView, so the layout must declare that exact
    // class under this id or the lookup fails.
    target.rsvTags = Utils.findRequiredViewAsType(source, R.id.rsvTags, "field 'rsvTags'", ReboundScrollView.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rvTags, "field 'rvTags'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategorySubjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind on this binding throw instead of
    // silently doing nothing.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.rsvTags = null;
    target.rvTags = null;
  }
}
