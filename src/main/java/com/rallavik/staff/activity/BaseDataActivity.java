/*
 * Shows the staff member's basic profile (photo, name and mobile) from the launching intent, and
 * lets each be changed. Name and phone edits go to separate screens started with request code 1,
 * and their result carries a type and a value that update the matching text. A new photo comes
 * either from the camera, as a thumbnail bitmap saved to a fixed file, or from a single-pick image
 * selector. Both photo paths end in uploadHead, which posts the file and, on success, shows it.
 * Successful edits post true under the tag account_changed on EventBus for other listeners.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bumptech.glide.Glide;
import com.rallavik.staff.R;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.model.Verify;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.Utils;
import com.rallavik.staff.widget.GlideCircleTransform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Headers;

import org.simple.eventbus.EventBus;

//基本资料界面

public class BaseDataActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.set_head)
    LinearLayout setHead;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.set_name)
    LinearLayout setName;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.set_phone)
    LinearLayout setPhone;
    @BindView(R.id.iv_name_arrow)
    ImageView ivNameArrow;

    /**
     * Recreated on every tap of the head row; dismiss acts only on the most recent instance.
     */
    PopupWindow chooseHeadPop;

    /**
     * Request codes for the album picker and the camera. Both differ from 1, which the name and
     * phone screens share, so onActivityResult can tell all three apart.
     */
    final int REQUEST_IMAGE = 273;

    final int CAPTURE_IMAGE = 291;
    Verify verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_data);
        ButterKnife.bind(this);
        initView();
    }

    String face = "";
    /**
     * Stays -1 only until initView parses the verify extra.
     */
    int verifyStatus = -1;

    private void initView() {
        Intent i = getIntent();
        face = i.getStringExtra("face");
        verify = (Verify) getIntent().getSerializableExtra("verify");
        // The verify status arrives as a string, and parseInt throws if it is not a number.
        verifyStatus = Integer.parseInt(verify.verify);

        titleName.setText(R.string.基本资料);
        if (i != null) {
            // A face value that is empty or a single space counts as no photo, so the default
            // picture is rounded and shown instead of a network load.
            if (!TextUtils.isEmpty(face) && !TextUtils.equals(face, " ")) {
                Glide.with(this).load(Api.BASE_PIC_URL + face).transform(new GlideCircleTransform(this)).into(head);
            } else {
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
            }
            name.setText(i.getStringExtra("name"));
            phone.setText(i.getStringExtra("mobile"));
        }
        // A status of 1 locks the name: the row is disabled so its click listener no longer fires,
        // and its arrow is hidden. Any other value, including -1 or 0, leaves the name editable.
        if (verifyStatus == 1) {
            setName.setEnabled(false);
            ivNameArrow.setVisibility(View.GONE);
        } else {
            setName.setEnabled(true);
            ivNameArrow.setVisibility(View.VISIBLE);
        }

    }


    @Override
    @OnClick({R.id.title_back, R.id.set_head, R.id.set_name, R.id.set_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.set_head:
                //修改头像
                showChooseHead();
                break;
            case R.id.set_name:
                //修改姓名
                Intent setNameI = new Intent(this, UpdateNameActivity.class);
                startActivityForResult(setNameI, 1);
                break;
            case R.id.set_phone:
                //修改手机号
                Intent updateMobileI = new Intent(this, UpdateMobileActivity.class);
                // The current mobile is forwarded so the update screen can show it. Both edit
                // screens reuse request code 1, and the returned type field decides which text
                // view is updated.
                updateMobileI.putExtra("mobile", getIntent().getStringExtra("mobile"));
                startActivityForResult(updateMobileI, 1);
                break;
        }
    }

    /**
     * 显示修改头像的popupWindow
     */
    private void showChooseHead() {
        View chooseHeadView = LayoutInflater.from(this).inflate(R.layout.user_manager_pop, null);
        chooseHeadPop = new PopupWindow(chooseHeadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseHeadPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        // The popup fills the screen and is focusable. Touches that no child consumes reach the
        // root listener below and close the popup, and returning false leaves the event
        // unconsumed.
        chooseHeadPop.showAtLocation(chooseHeadView, Gravity.BOTTOM, 0, 20);
        chooseHeadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        // The layout's two option views are reused and relabelled for the camera and album
        // choices.
        TextView camera = chooseHeadView.findViewById(R.id.man);
        TextView choosePhoto = chooseHeadView.findViewById(R.id.woman);
        camera.setText(R.string.拍照);
        choosePhoto.setText(R.string.从相册选择);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no output location given, the camera app returns only a small bitmap under
                // the result's data extra, which is what onActivityResult reads.
                Intent cameraI = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraI, CAPTURE_IMAGE);
                dismiss();
            }
        });
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // single() limits the picker to one image, so the result list read later holds the
                // chosen path first.
                MultiImageSelector.create(BaseDataActivity.this)
                        .single()
                        .start(BaseDataActivity.this, REQUEST_IMAGE);
                dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //修改姓名或手机号的返回
            Log.d("112233", "111");
            // Any non-empty type other than name is treated as a phone change. An empty type
            // leaves both views unchanged and posts no event.
            String type = data.getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("name")) {
                    name.setText(data.getStringExtra("value"));
                } else {
                    phone.setText(data.getStringExtra("value"));
                }
                //通知账户信息已修改
                EventBus.getDefault().post(true, "account_changed");

                //修改成功的提示
                Snackbar.make(name, getString(R.string.修改成功), Snackbar.LENGTH_SHORT).show();
            }
        }
        if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {
            //用相机拍照后返回

            Log.d("112233", "123");
            // Without mounted external storage the photo is dropped and nothing is uploaded.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            }

            Bitmap image = (Bitmap) data.getExtras().get("data");
            FileOutputStream fos = null;
            // The thumbnail always goes to the same path, replacing any earlier head.jpg. The
            // finally block flushes and closes the stream before the upload reads the file.
            File file = new File("/sdcard/staff/");
            file.mkdirs();// 创建文件夹
            String fileName = "/sdcard/staff/head.jpg";
            try {
                fos = new FileOutputStream(fileName);
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The photo could not be written: nothing is uploaded, not an earlier head.jpg.
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            uploadHead("staff/account/update_face", new File(fileName));
        }
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            //从相册返回
            Log.d("112233", "321");
            List<String> path = data.getStringArrayListExtra("select_result");
            // The selector returns paths under select_result, and only the first one is uploaded.
            uploadHead("staff/account/update_face", new File(path.get(0)));
        }
    }

    private void dismiss() {
        // Does nothing when no popup has been created or it is already closed, so the camera and
        // album handlers can call it right after starting their activity.
        if (chooseHeadPop != null && chooseHeadPop.isShowing()) {
            chooseHeadPop.dismiss();
        }
    }

    private void uploadHead(String api, final File face) {
        // The long notice covers the time the upload takes; a later Snackbar from the callback
        // replaces it.
        Snackbar.make(setHead, R.string.正在上传, Snackbar.LENGTH_LONG).show();
        HttpUtils.requestFileData(api, "", face, new BaseHttpRequestCallback<StaffResponse>() {

            @Override
            protected void onSuccess(Headers headers, StaffResponse staffResponse) {
                // The server signals success with error equal to "0". The local file, not a server
                // URL, is then loaded into the head view.
                if (staffResponse.error.equals("0")) {
                    Glide.with(BaseDataActivity.this).load(face).transform(new GlideCircleTransform(BaseDataActivity.this)).into(head);
                    Snackbar.make(setHead, getString(R.string.上传成功), Snackbar.LENGTH_SHORT).show();

                    EventBus.getDefault().post(true, "account_changed");
                    // RESULT_OK is recorded so the screen that started this one sees a change once
                    // this one finishes.
                    setResult(RESULT_OK);
                } else {
                    // Any other error value shows the server's message text instead.
                    Snackbar.make(setHead, staffResponse.message, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Transport failures show a fixed message, and the head view keeps its previous
                // image.
                super.onFailure(errorCode, msg);
                Snackbar.make(setHead, getString(R.string.网络出了点小问题), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

}
