/*
 * Stand-in for the GravitySnapHelper 1.x library (its support-library release is not served; see
 * README). It snaps a RecyclerView's items to its start or end edge (top or bottom when vertical)
 * and reports the snapped adapter position to a SnapListener.
 */
package com.github.rubensousa.gravitysnaphelper;

import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {

    public interface SnapListener {
        void onSnap(int position);
    }

    private final boolean snapToEnd;
    private final boolean snapLastItem;
    private final SnapListener snapListener;

    public GravitySnapHelper(int gravity) {
        this(gravity, false, null);
    }

    public GravitySnapHelper(int gravity, boolean enableSnapLastItem, SnapListener snapListener) {
        // Any gravity but the end or bottom values snaps to the start, with no right-to-left
        // handling; the library instead throws IllegalArgumentException for gravities other than
        // START, END, TOP and BOTTOM.
        this.snapToEnd = gravity == GravityCompat.END || gravity == Gravity.END || gravity == Gravity.BOTTOM;
        this.snapLastItem = enableSnapLastItem;
        this.snapListener = snapListener;
    }

    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        if (recyclerView != null && snapListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    View snapView = newState == RecyclerView.SCROLL_STATE_IDLE ? findSnapView(rv.getLayoutManager()) : null;
                    if (snapView != null) {
                        snapListener.onSnap(rv.getChildAdapterPosition(snapView));
                    }
                }
            });
        }
        super.attachToRecyclerView(recyclerView);
    }

    private static OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally() ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        OrientationHelper helper = helper(layoutManager);
        int distance = snapToEnd ? helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding()
                : helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        return layoutManager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int position = snapToEnd ? manager.findLastVisibleItemPosition() : manager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        // A list scrolled fully to its far edge stays there unless the last item may snap too.
        boolean atFarEdge = snapToEnd ? manager.findFirstCompletelyVisibleItemPosition() == 0
                : manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
        if (atFarEdge && !snapLastItem) {
            return null;
        }
        OrientationHelper helper = helper(layoutManager);
        View child = manager.findViewByPosition(position);
        int shown = snapToEnd ? helper.getEndAfterPadding() - helper.getDecoratedStart(child)
                : helper.getDecoratedEnd(child) - helper.getStartAfterPadding();
        // The edge item is kept when at least half of it shows, otherwise its neighbour snaps.
        if (shown >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return manager.findViewByPosition(snapToEnd ? position - 1 : position + 1);
    }
}
