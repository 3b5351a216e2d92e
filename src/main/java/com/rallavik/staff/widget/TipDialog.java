/*
 * Shows a themed dialog built from the tip_dialog layout, with a message, a title and two text
 * buttons. The constructor inflates the layout and caches the views, so setText and both listener
 * setters work right after construction, before show(). Callers supply all button behaviour, since
 * nothing here closes the dialog on a click.
 */
package com.rallavik.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rallavik.staff.R;

public class TipDialog extends Dialog{

    public TipDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.setCustomDialog();
    }

    private TextView tvTip;
    private TextView positiveButton,negativeButton;
    private TextView tvTitle;

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.tip_dialog, null);
        tvTip=(TextView)mView.findViewById(R.id.tv_tip);
        positiveButton=(TextView)mView.findViewById(R.id.positiveButton);
        negativeButton=(TextView)mView.findViewById(R.id.negativeButton);
        tvTitle=(TextView)mView.findViewById(R.id.tv_title);
        super.setContentView(mView);
    }


    public void setText(String tip) {
        tvTip.setText(tip);
    }

    public void setOnPositiveListener(View.OnClickListener onPositiveListener) {
            positiveButton.setOnClickListener(onPositiveListener);
    }

    /**
     * Only sets the title view to GONE; the dialog window itself stays on screen, unlike
     * Dialog.hide().
     */
    @Override
    public void hide() {
        tvTitle.setVisibility(View.GONE);
    }

    public void setOnNegativeListener(View.OnClickListener onNegativeListener) {
        negativeButton.setOnClickListener(onNegativeListener);
    }
}
