/*
 * Dialog offering two text-to-speech engine packages to download and install. A click on either
 * option starts an OkHttpFinal download of a fixed APK to a fixed file, which needs the
 * OkHttpFinal initialisation done at application start. The callbacks drive a horizontal
 * ProgressDialog created in onCreate; on failure or success they hide it, dismiss this dialog and
 * show a toast, and on success the saved file is opened for installation.
 */
package com.rallavik.staff.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.rallavik.staff.R;

import java.io.File;

public class DownloadTTSDialog extends Dialog{
    @BindView(R.id.xunfei) TextView xunfei;
    @BindView(R.id.google)TextView google;

    /**
     * Created in onCreate, so it is null before the dialog is first shown.
     */
    ProgressDialog downloadDialog;

    public DownloadTTSDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_tts_dialog);
        ButterKnife.bind(this);

        downloadDialog= new ProgressDialog(getContext());
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Neither back nor an outside touch can close the progress dialog; only the download
        // callbacks hide it.
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setTitle(R.string.正在下载);
    }

    @OnClick({R.id.xunfei,R.id.google})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xunfei:
                // Final so the callback can open the same file when the download ends.
                final File xunfeiFile=new File("/sdcard/xunfei_tts.apk");
                String xunfeiUrl="https://shouji.360tpcdn.com/150629/5fb29ca85bc4d0c874efc7c7d08647df/com.iflytek.speechcloud_112.apk";
                HttpRequest.download(xunfeiUrl,xunfeiFile, new FileDownloadCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onProgress(int progress, long networkSpeed) {
                        super.onProgress(progress, networkSpeed);
                        // Forwards the progress value from the callback to the horizontal bar.
                        downloadDialog.setProgress(progress);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        hideProgress();
                        // This dialog is dismissed on failure too, so the user has to open it
                        // again to retry.
                        dismiss();
                        Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        hideProgress();
                        dismiss();
                        Toast.makeText(getContext(), "下载成功", Toast.LENGTH_SHORT).show();
                        // Runs after the toast, handing the saved APK to the installer.
                        openFile(xunfeiFile);
                    }
                });
                break;
            case R.id.google:
                // Each download overwrites the same path, so repeating it replaces the earlier
                // file.
                final File googleFile=new File("/sdcard/google_tts.apk");
                String googleUrl="https://www.ijh.cc/attachs/down/com.google.tts.3.9.11.apk";
                HttpRequest.download(googleUrl,googleFile, new FileDownloadCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onProgress(int progress, long networkSpeed) {
                        super.onProgress(progress, networkSpeed);
                        downloadDialog.setProgress(progress);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        hideProgress();
                        dismiss();
                        Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        hideProgress();
                        dismiss();
                        Toast.makeText(getContext(), "下载成功", Toast.LENGTH_SHORT).show();
                        openFile(googleFile);
                    }
                });
                break;
        }
    }

    /**
     * 打开文件
     *
     * @param file 需要打开的文件
     */
    private void openFile(File file) {
        // Sends ACTION_VIEW with the APK MIME type so the system package installer handles the
        // file; FLAG_ACTIVITY_NEW_TASK lets the launch work when the dialog's context is not an
        // Activity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        //设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        //跳转
        getContext().startActivity(intent);
    }

    private void showProgress() {
        downloadDialog.show();
    }

    private void hideProgress() {
        // The check covers calls made before onCreate has created the progress dialog.
        if (downloadDialog != null)
            downloadDialog.dismiss();
    }
}
