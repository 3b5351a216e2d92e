/*
 * Dialog that lets the user pick one of three cancellation reasons, type a note, and confirm or
 * cancel. After ButterKnife binds the views, each reason click resets all three to the normal
 * style, highlights the chosen one and stores its text in reason. The ok and cancel views each run
 * a caller-supplied listener and then dismiss, so callers read reason and note inside that
 * listener.
 */
package com.rallavik.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallavik.staff.R;

public class CancelOrderDialog extends Dialog implements View.OnClickListener{
    @BindView(R.id.title) TextView title;
    @BindView(R.id.youshi)TextView youshi;
    @BindView(R.id.laibuji) TextView laibuji;
    @BindView(R.id.bushufu) TextView bushufu;
    @BindView(R.id.ok) TextView ok;
    @BindView(R.id.cancel) TextView cancel;
    /**
     * Public so callers can read the free-text note from their listener.
     */
    @BindView(R.id.note) public EditText note;

    /**
     * Run by the cancel view; it is set through setNegativeButton.
     */
    View.OnClickListener positiveListener;
    /**
     * Run by the ok view; it is set through setPositiveButton.
     */
    View.OnClickListener negativeListener;
    /**
     * Stays empty when no reason option was clicked before confirming.
     */
    public String reason="";

    Context context;
    public CancelOrderDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_cancel_order_dialog);
        // Must follow setContentView, since the views are looked up in the layout just set.
        ButterKnife.bind(this);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the views and reason still hold the
                // user's choice; a null listener just dismisses.
                if (negativeListener!=null){
                    negativeListener.onClick(v);
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener!=null){
                    positiveListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    @OnClick({R.id.youshi,R.id.laibuji,R.id.bushufu})
    public void onClick(View view) {
        // Resetting all three first leaves exactly one option highlighted; clicking laibuji after
        // youshi returns youshi to normal and sets reason to laibuji's text.
        reverseView();
        switch (view.getId()) {
            case R.id.youshi:
                youshi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_pre_bg));
                youshi.setTextColor(context.getResources().getColor(R.color.colorTheme));
                reason=youshi.getText().toString();
                break;
            case R.id.laibuji:
                laibuji.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_pre_bg));
                laibuji.setTextColor(context.getResources().getColor(R.color.colorTheme));
                reason=laibuji.getText().toString();
                break;
            case R.id.bushufu:
                bushufu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_pre_bg));
                bushufu.setTextColor(context.getResources().getColor(R.color.colorTheme));
                reason=bushufu.getText().toString();
                break;
        }
    }

    private void reverseView() {
        youshi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_nomal_bg));
        laibuji.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_nomal_bg));
        bushufu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_nomal_bg));
        youshi.setTextColor(context.getResources().getColor(R.color.lightBlack));
        laibuji.setTextColor(context.getResources().getColor(R.color.lightBlack));
        bushufu.setTextColor(context.getResources().getColor(R.color.lightBlack));
    }

    /**
     * Stores into negativeListener, which the ok view runs; returns this so calls can be chained.
     */
    public CancelOrderDialog setPositiveButton(View.OnClickListener listener){
        this.negativeListener=listener;
        return this;
    }

    /**
     * Stores into positiveListener, which the cancel view runs; returns this for chaining.
     */
    public CancelOrderDialog setNegativeButton(View.OnClickListener listener){
        this.positiveListener=listener;
        return this;
    }
}
