// Stand-in for SpringView: a vertical container around one scrolling child. Pulling down with
// the child at its top shows the header and calls onRefresh; pulling up at its end shows the
// footer and calls onLoadmore; onFinishFreshAndLoad hides both and allows the next pull.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class SpringView extends LinearLayout {
    public enum Type { FOLLOW }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int slop;
    private final float pullDistance;
    private OnFreshListener listener;
    private View content, header, footer;
    private float downY;
    private boolean busy;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * The type is ignored in this stub, unlike SpringView, which uses it to choose how header and
     * content move; this stub's Type also lacks SpringView's OVERLAP.
     */
    public void setType(Type type) {
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(View footer) {
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void onFinishFreshAndLoad() {
        busy = false;
        if (header != null) header.setVisibility(GONE);
        if (footer != null) footer.setVisibility(GONE);
    }

    /** Answers for the child, so that an enclosing refresh layout sees where the list is. */
    @Override
    public boolean canScrollVertically(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || busy || listener == null) return false;
        float dy = e.getY() - downY;
        return dy > slop && !content.canScrollVertically(-1) || dy < -slop && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = (e.getY() - downY) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half its distance.
                if (!busy) content.setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                if (!busy && e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= pullDistance) {
                    busy = true;
                    View shown = dy > 0 ? header : footer;
                    if (shown != null) shown.setVisibility(VISIBLE);
                    if (listener != null) {
                        if (dy > 0) listener.onRefresh();
                        else listener.onLoadmore();
                    }
                }
                break;
        }
        return true;
    }
}
