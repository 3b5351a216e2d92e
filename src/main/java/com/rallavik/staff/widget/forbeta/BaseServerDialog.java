/*
 * Provides a server picker with two text fields, prefilled from getServerUrl split on
 * Api.splitStr4Url, and a list of hosts from defaultServerUrlList. Tapping a list entry copies it
 * into the focused field, or into both. The button joins the two trimmed values, passes them to
 * setServerUrl, then closes. Subclasses supply storage through the three abstract methods, and
 * show() creates the AlertDialog once and reuses it.
 */
package com.rallavik.staff.widget.forbeta;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rallavik.staff.R;
import com.rallavik.staff.model.Api;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseServerDialog implements View.OnClickListener {
    /**
     * Set by the focus listeners below and read by onItemClick to pick the field that receives a
     * tapped host.
     */
    private boolean mHasFocus4oldEdit, mHasFocus4newEdit;
    private List<String> serverList;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private LinearLayout layout;
    private RecyclerView recyclerView;
    private TextInputLayout inputLayout;
    private TextInputLayout inputLayout2;
    private Activity context;

    public BaseServerDialog(Activity context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_base_server, null);
        // getServerUrl and defaultServerUrlList run here, before any subclass constructor body, so
        // implementations can rely only on state ready at that point.
        String url = getServerUrl();
        String[] urls = url.split(Api.splitStr4Url);
        inputLayout = layout.findViewById(R.id.tl);
        // Reading urls[1] needs the value from getServerUrl to split into at least two parts;
        // otherwise this throws ArrayIndexOutOfBoundsException.
        inputLayout.getEditText().setText(urls[0]);
        inputLayout2 = layout.findViewById(R.id.tl2);
        inputLayout2.getEditText().setText(urls[1]);
        recyclerView = layout.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        serverList = new ArrayList<>();
        // Copies the subclass list into a new ArrayList, so the adapter works on this dialog's own
        // list.
        serverList.addAll(defaultServerUrlList());
        inputLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mHasFocus4oldEdit = hasFocus;
            }
        });
        inputLayout2.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mHasFocus4newEdit = hasFocus;
            }
        });
        ServerDialogAdapter adapter = new ServerDialogAdapter(serverList, new ServerDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String url) {
                // Example: with the second field focused, tapping "p0" sets only that field and
                // moves its cursor to the end; with neither focused, both fields become "p0".
                if (mHasFocus4oldEdit) {
                    inputLayout.getEditText().setText(url);
                    inputLayout.getEditText().setSelection(url.length());
                } else if (mHasFocus4newEdit) {
                    inputLayout2.getEditText().setText(url);
                    inputLayout2.getEditText().setSelection(url.length());
                } else {
                    inputLayout.getEditText().setText(url);
                    inputLayout2.getEditText().setText(url);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        Button btnNext = layout.findViewById(R.id.btn);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                String oldUrl = inputLayout.getEditText().getText().toString().trim();
                String newUrl = inputLayout2.getEditText().getText().toString().trim();
                // Only when both fields are exactly "正式服" is that single word stored without a
                // separator; any other pair, including one "正式服", is joined with Api.splitStr4Url.
                if (TextUtils.equals(oldUrl, "正式服") && TextUtils.equals(newUrl, "正式服")) {
                    setServerUrl("正式服");
                } else {
                    setServerUrl(oldUrl + Api.splitStr4Url + newUrl);
                }
                Toast.makeText(context, "更换成功", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        // The content view is set after show(), because the AlertDialog builds its own window
        // content when first shown. Clearing the two focus flags lets the custom EditTexts take
        // focus and raise the keyboard.
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void dismiss() {
        // Does nothing if show() has never been called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 设置服务器地址
     */
    protected abstract void setServerUrl(String selectedUrl);

    /**
     * 获取服务器地址
     */
    protected abstract String getServerUrl();

    /**
     * 默认服务器地址
     */
    protected abstract List<String> defaultServerUrlList();
}
