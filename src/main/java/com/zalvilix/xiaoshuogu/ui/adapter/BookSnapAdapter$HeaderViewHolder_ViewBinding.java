/*
 * Wires a BookSnapAdapter.HeaderViewHolder to its inflated layout. The constructor looks up the
 * slider container, the slider and its loading view by id and stores them on the holder. It then
 * finds five buttons and gives each one a debouncing click listener that forwards to the matching
 * holder method. Each button is also kept in its own field so that unbind can detach those
 * listeners, and after unbind the holder's view fields are null.
 */
package com.zalvilix.xiaoshuogu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.zalvilix.xiaoshuogu.R;

/**
 * Holds the bound holder and the five clicked views only between construction and unbind; a
 * non-null target means the binding is still live.
 */
public class BookSnapAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private BookSnapAdapter.HeaderViewHolder target;

  private View view2131296448;

  private View view2131296632;

  private View view2131296449;

  private View view2131296591;

  private View view2131296361;

  @UiThread
  public BookSnapAdapter$HeaderViewHolder_ViewBinding(final BookSnapAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the message names the field,
    // so a layout missing any of these views fails here rather than at first use.
    target.slideShowView = Utils.findRequiredView(source, R.id.slideshow_layout, "field 'slideShowView'");
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.slider, "field 'sliderLayout'", SliderLayout.class);
    target.sliderLoadingView = Utils.findRequiredView(source, R.id.slider_loading_view, "field 'sliderLoadingView'");
    view = Utils.findRequiredView(source, R.id.hot, "method 'hotButtoOnClick'");
    view2131296448 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap forwards only
    // once to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotButtoOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend, "method 'recommendButtoOnClick'");
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recommendButtoOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_search, "method 'hotSearchButtoOnClick'");
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotSearchButtoOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.potential, "method 'potentialButtoOnClick'");
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.potentialButtoOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.completed, "method 'completedButtoOnClick'");
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completedButtoOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSnapAdapter.HeaderViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call to unbind hits the check above.
    this.target = null;

    target.slideShowView = null;
    target.sliderLayout = null;
    target.sliderLoadingView = null;

    // Removing each listener drops the reference from the button back to the holder through the
    // forwarding listener.
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
  }
}
