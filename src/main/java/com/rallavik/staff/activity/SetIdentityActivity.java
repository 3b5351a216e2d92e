/*
 * Collects a real name, an ID number and a photo of the ID card, then uploads them as a
 * verification request. onCreate reads an optional Verify extra, parses its status into
 * verifyStatus and may prefill and lock the form. Tapping the photo opens a popup offering camera
 * or gallery. The result of either arrives in onActivityResult, which stores the picture in
 * fileName (camera) or path (gallery) and previews it. Submitting checks the fields, picks one of
 * those pictures and posts everything through HttpUtils. When the server accepts, the screen
 * closes with RESULT_OK.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallavik.staff.R;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.model.Verify;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.rallavik.staff.widget.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for entering a real name, ID number and card photo. When the incoming Verify already
 * holds all three, the form is shown filled in with a status tip, read-only unless the record was
 * rejected.
 */
public class SetIdentityActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These fields are filled by the generated view binder during ButterKnife.bind and nulled
     * again when it unbinds.
     */
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.true_name)
    EditText trueName;
    @BindView(R.id.user_card)
    EditText userCard;
    @BindView(R.id.add_card)
    ImageView addCard;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.tip)
    TextView tip;
    /**
     * Replaced with a new popup each time the chooser opens. dismiss() checks it for null.
     */
    PopupWindow chooseHeadPop;
    /**
     * Distinct request codes let onActivityResult tell a camera result from a gallery result.
     */
    final int REQUEST_IMAGE = 273;
    final int CAPTURE_IMAGE = 291;
    Verify verify;
    /**
     * Set only after a camera result, and then always to the same fixed file path.
     */
    String fileName;
    /**
     * Replaced by the gallery selector's result list and emptied by a camera result.
     */
    List<String> path = new ArrayList<>();
    //-1为默认状态，0为待提交审核，1为审核通过，2为被驳回，重新提交
    int verifyStatus = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_identity);
        ButterKnife.bind(this);
        // The extra may be absent, so each later use of verify checks it for null first.
        verify = (Verify) getIntent().getSerializableExtra("verify");

        // With no status string, verifyStatus keeps -1. A complete record with status -1 is
        // therefore filled in and locked, with no tip.
        if (verify != null && !TextUtils.isEmpty(verify.verify)) {
            verifyStatus = Integer.parseInt(verify.verify);
        }
        titleName.setText(R.string.身份认证);
        // All three values must be non-empty. If, say, id_photo is empty, the form is left blank
        // and editable, as for a first submission.
        if (verify != null && !TextUtils.isEmpty(verify.id_name) && !TextUtils.isEmpty(verify.id_number) && !TextUtils.isEmpty(verify.id_photo)){
            try{
                // Only statuses 0, 1 and 2 change the tip. Any other value leaves it as the layout
                // defines it.
                if (verifyStatus == 0){
                    tip.setVisibility(View.VISIBLE);
                    tip.setText(R.string.请耐心等待哦);
                }else if (verifyStatus == 2){
                    tip.setVisibility(View.VISIBLE);
                    tip.setText(R.string.请重新申请哦);
                }else if (verifyStatus == 1){
                    tip.setVisibility(View.VISIBLE);
                    tip.setText(R.string.认证成功);
                }
            }finally {
                // This runs in finally, so an existing record is always filled in and every input,
                // including the submit button, is locked even if setting the tip throws. A rejected
                // record (2) stays editable, so that it can be submitted again.
                trueName.setText(verify.id_name);
                userCard.setText(verify.id_number);
                Glide.with(this).load(Api.BASE_PIC_URL + verify.id_photo).into(addCard);
                trueName.setEnabled(verifyStatus == 2);
                userCard.setEnabled(verifyStatus == 2);
                addCard.setEnabled(verifyStatus == 2);
                okBtn.setEnabled(verifyStatus == 2);
            }
        }
    }

    @OnClick({R.id.title_back, R.id.ok_btn, R.id.add_card})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.add_card:
                showChooseHead();
                break;
            case R.id.ok_btn:
                // Trimming makes input made only of spaces count as empty, which shows the error
                // snackbar.
                String name = trueName.getText().toString().trim();
                String number = userCard.getText().toString().trim();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)){
                    String img;
                    // The latest picture wins: a camera shot clears an earlier gallery pick, so
                    // fileName is used while no gallery path exists.
                    if (path.size() == 0){
                        if (!TextUtils.isEmpty(fileName)){
                            img = fileName;
                        }else {
                            SnackUtils.show(addCard,getString(R.string.请填写正确的信息),trueName);
                            return;
                        }
                    }else {
                        if (!TextUtils.isEmpty(path.get(0))){
                            img = path.get(0);
                        }else {
                            SnackUtils.show(addCard,getString(R.string.请填写正确的信息),trueName);
                            return;
                        }
                    }
                    // The trimmed name and number are sent together with the chosen picture file
                    // to the verify endpoint.
                    requestSetIdentity("staff/account/verify",name,number,new File(img));
                }else {
                    SnackUtils.show(addCard,getString(R.string.请填写正确的信息),trueName);
                }
                break;
            default:
                break;
        }
    }


    private void requestSetIdentity(String api, String uname, String number, File face){
        JSONObject params = new JSONObject();
        try{
            params.put("id_name",uname);
            params.put("id_number",number);
        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.d("112233",params.toString());
        // The parameters go as one JSON string next to the file. The callback below handles the
        // reply.
        HttpUtils.requestFileData(api, params.toString(), face,
                new BaseHttpRequestCallback<StaffResponse>() {
            @Override
            protected void onSuccess(Headers headers, StaffResponse staffResponse) {
                super.onSuccess(headers, staffResponse);
                // An error code of "0" means accepted. Any other code shows the server's message
                // and leaves the form open to be corrected and sent again.
                if (staffResponse.error.equals("0")){
                    // Lets the screen that started this one for a result know the submission went
                    // through.
                    setResult(RESULT_OK);
                    finish();
                }else {
                    SnackUtils.show(addCard,staffResponse.message,trueName);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Every transport failure shows the same generic network message, whatever
                // errorCode holds.
                SnackUtils.show(addCard,getString(R.string.网络出了点小问题),trueName);
            }
        });
    }

    /*选择拍照或者相册*/
    private void showChooseHead(){
        // Closes the keyboard left open by the text fields before the full-screen popup appears
        // over them.
        InputMethodManager inputMethodManager = (InputMethodManager)
                BaseApplication.context.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(trueName.getWindowToken(), 0);
        View chooseHeadView = LayoutInflater.from(this).inflate(R.layout.user_manager_pop,null);
        // The popup is full-screen and focusable, so it takes the touches and the back key while
        // shown.
        chooseHeadPop = new PopupWindow(chooseHeadView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseHeadPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        chooseHeadPop.showAtLocation(chooseHeadView, Gravity.BOTTOM, 0, 20);
        // A touch that reaches the root, rather than one of the clickable options, closes the
        // popup. Returning false lets the view handle the event as usual.
        chooseHeadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
        // The two text views of the shared popup layout are relabelled as the camera and gallery
        // options.
        TextView camera = chooseHeadView.findViewById(R.id.man);
        TextView choosePhoto = chooseHeadView.findViewById(R.id.woman);
        camera.setText(R.string.拍照);
        choosePhoto.setText(R.string.从相册选择);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No output URI is passed, so the camera app returns only a small Bitmap in the
                // "data" extra, which onActivityResult reads.
                Intent cameraI = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraI, CAPTURE_IMAGE);
                dismiss();
            }
        });
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single mode limits the selector to one picture. Its path list comes back under
                // "select_result" with REQUEST_IMAGE.
                MultiImageSelector.create(SetIdentityActivity.this)
                        .single()
                        .start(SetIdentityActivity.this, REQUEST_IMAGE);
                dismiss();
            }
        });
    }

    /**
     * Does nothing when the popup was never created or is already closed, so the option clicks and
     * the root touch can all call it.
     */
    private void dismiss(){
        if (chooseHeadPop != null && chooseHeadPop.isShowing()){
            chooseHeadPop.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed. A cancelled capture returns another result code and is ignored.
        if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK){
            // 如果没有SD卡，直接返回
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            // This is the thumbnail Bitmap the camera put in the result extras.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            FileOutputStream outputStream = null;
            // mkdirs is called on every capture. If the folder already exists, its false return is
            // ignored.
            File fi = new File("/sdcard/staff/");
            fi.mkdirs();
            // Each capture overwrites this same file. So the submitted image is always the most
            // recent shot.
            fileName = "/sdcard/staff/card.jpg";
            path.clear();
            try {
                outputStream = new FileOutputStream(fileName);
                // Written as a JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // the stream stays null when the file could not be opened
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Caching is switched off because the path never changes. A cached copy would show the
            // previous shot instead of the new one.
            Glide.with(this).load(fileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(addCard);
        }
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK){
            // The whole list is replaced and its first entry previewed. In single mode it holds
            // the one chosen picture, which onClick then prefers over fileName.
            path = data.getStringArrayListExtra("select_result");
            Glide.with(this).load(path.get(0)).into(addCard);
        }
    }
}
