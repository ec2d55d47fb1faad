// Stand-in for the BubbleNavigation library (com.gauravk.bubblenavigation), written for this project
// from its caller (MainActivity). Only the members the app uses are here.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

/**
 * A horizontal bar of navigation items. The items are the plain child views given in XML; the
 * active one is marked with setSelected(true). A tap that ends over an item makes it active and
 * tells the listener; the touch still reaches the item, so its own click listener runs as well.
 */
public class BubbleNavigationLinearView extends LinearLayout {

    private BubbleNavigationChangeListener navigationChangeListener;

    public BubbleNavigationLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Sets the listener told about taps on the items. */
    public void setNavigationChangeListener(BubbleNavigationChangeListener navigationChangeListener) {
        this.navigationChangeListener = navigationChangeListener;
    }

    /** Marks the child at position as the active item and all others inactive; the listener is not called. */
    public void setCurrentActiveItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = (int) ev.getX() + getScrollX();
            int y = (int) ev.getY() + getScrollY();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    setCurrentActiveItem(i);
                    if (navigationChangeListener != null) {
                        navigationChangeListener.onNavigationChanged(child, i);
                    }
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
