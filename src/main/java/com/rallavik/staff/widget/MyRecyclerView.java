package com.rallavik.staff.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that draws an empty view over its whole area while its adapter has no rows. The
 * empty view stays outside the view tree (it is never attached), so it only shows, it takes no
 * touches.
 */
public class MyRecyclerView extends RecyclerView {
    private View emptyView;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (emptyView != null && (getAdapter() == null || getAdapter().getItemCount() == 0)) {
            emptyView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            emptyView.layout(0, 0, getWidth(), getHeight());
            emptyView.draw(canvas);
        }
    }
}
