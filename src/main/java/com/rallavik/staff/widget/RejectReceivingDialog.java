package com.rallavik.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rallavik.staff.R;

/**
 * A yes/no question. The negative button runs only the confirm action it is given, so the caller
 * closes the dialog; the positive button closes it unless a listener is set.
 */
public class RejectReceivingDialog extends Dialog {
    private TextView title;
    private View negativeButton, positiveButton;

    public RejectReceivingDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reject_receiving, null);
        title = view.findViewById(R.id.dialog_title);
        negativeButton = view.findViewById(R.id.dialog_negative);
        positiveButton = view.findViewById(R.id.dialog_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    public RejectReceivingDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public RejectReceivingDialog setNegativeButton(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public RejectReceivingDialog setPositiveButton(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }
}
