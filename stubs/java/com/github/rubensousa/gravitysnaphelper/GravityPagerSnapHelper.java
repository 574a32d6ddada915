/*
 * Stand-in for the GravitySnapHelper 1.x library (see GravitySnapHelper and README): snaps to the
 * given edge like GravitySnapHelper, but a fling moves at most one item, like a pager.
 */
package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GravityPagerSnapHelper extends GravitySnapHelper {

    public GravityPagerSnapHelper(int gravity) {
        super(gravity);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        int target = layoutManager.getPosition(snapView) + (velocity > 0 ? 1 : -1);
        return Math.max(0, Math.min(layoutManager.getItemCount() - 1, target));
    }
}
