/*
 * A ScrollView that reports focus as handled without passing it to any child, so a focusable child
 * does not take focus and scroll the view.
 */
package com.melrerex.rentals.ui.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NonFocusingScrollView extends ScrollView {
    public NonFocusingScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true without calling super leaves every descendant unfocused.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return true;
    }
}
