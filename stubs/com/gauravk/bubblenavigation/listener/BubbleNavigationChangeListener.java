// Stand-in for the BubbleNavigation library (com.gauravk.bubblenavigation), written for this project
// from its caller (MainActivity). Only the members the app uses are here.
package com.gauravk.bubblenavigation.listener;

import android.view.View;

/**
 * Told when the user taps a navigation item.
 */
public interface BubbleNavigationChangeListener {

    /** Called with the tapped item view and its index among the navigation's children. */
    void onNavigationChanged(View view, int position);
}
