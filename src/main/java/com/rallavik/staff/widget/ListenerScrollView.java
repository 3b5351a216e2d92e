/*
 * A ScrollView that calls its listener when a scroll reaches the bottom of its first child. The
 * listener can be replaced or cleared through the setter.
 */
package com.rallavik.staff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener each time a scroll reaches the bottom.
 */
public class ListenerScrollView extends ScrollView {
    private ScrollBottomListener listener;

    public ListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomListener(ScrollBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the top scroll offset. For example, a child 1000 tall in a view 400 tall reaches
        // the bottom at t = 600. Every further scroll change that ends at the bottom calls
        // onBottom again.
        if (listener != null && getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
            listener.onBottom();
        }
    }

    public interface ScrollBottomListener {
        void onBottom();
    }
}
