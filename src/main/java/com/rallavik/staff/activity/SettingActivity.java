/*
 * Settings screen for the staff account. initView copies the flags in Global into the toggles and
 * ties the seek bar to the music stream volume. Every tap goes through one onClick that switches
 * on view id. The remind toggle saves the work or rest state, posts it on EventBus and reports it
 * to the server, and vibrate may only be on while remind is on. Speech is enabled in two steps: a
 * TextToSpeech engine is started, then a voice-data check runs and its result arrives in
 * onActivityResult.
 */
package com.rallavik.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.beta.Beta;
import com.rallavik.staff.R;
import com.rallavik.staff.model.ActivityCollector;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Global;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.rallavik.staff.utils.Utils;
import com.rallavik.staff.widget.DownloadTTSDialog;

import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the voice-data check, matched in onActivityResult.
     */
    private static final int CHECK_CODE = 1;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.remind)
    ToggleButton remind;
    @BindView(R.id.vibrator)
    ToggleButton vibrator;
    @BindView(R.id.warning_layout)
    RelativeLayout warningLayout;
    @BindView(R.id.check_update)
    RelativeLayout checkUpdate;
    @BindView(R.id.exit_login)
    TextView exitLogin;
    @BindView(R.id.setting_seekbar)
    SeekBar settingSeekbar;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.work_status)
    TextView workStatus;
    @BindView(R.id.speech)
    ToggleButton speech;
    @BindView(R.id.what_speech)
    TextView whatSpeech;
    /**
     * Highest index of the music stream; it becomes the seek bar maximum, so each progress step is
     * one volume step.
     */
    int streamMaxVolume;
    int width;
    int fDensity;
    int n;
    DisplayMetrics displayMetrics;
    RelativeLayout.LayoutParams paramsStrength;
    /**
     * Null until speech is first checked; it is replaced on every such tap and shut down in
     * onDestroy.
     */
    TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because views are looked up in the inflated layout, and
        // precede initView, which uses them.
        ButterKnife.bind(this);
        initView();


    }

    private void initView() {
        titleName.setText(R.string.设置);
        version.setText("V" + getVersion());
        // Sets the underline flag on the text paint of the link that opens WhatSpeechActivity.
        whatSpeech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 语音振动提示
        if (Global.vibrator){
            vibrator.setChecked(true);
        }else {
            vibrator.setChecked(false);
        }
        // 接单提醒（工作/休息）
        if (Global.remind) {
            remind.setChecked(true);
            workStatus.setText(R.string.工作);
        } else {
            remind.setChecked(false);
            workStatus.setText(R.string.休息);
        }
        // A saved vibrate flag is not shown as on while remind is off; Global.vibrator itself is
        // left unchanged here.
        if (!remind.isChecked()) {
            vibrator.setChecked(false);
        }
        // 语音朗读
        if (Global.speech){
            speech.setChecked(true);
        }else {
            speech.setChecked(false);
        }

        paramsStrength = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        //获取AudioManager引用
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //最大音量
        streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //给SeekBar进行长度设置
        fDensity = (width - Utils.dipToPx(this, 51)) / streamMaxVolume;
        //设置最大音量
        settingSeekbar.setMax(streamMaxVolume);
        //获取当前音量
        int nowVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        //设置当前音量
        settingSeekbar.setProgress(nowVolume);
        //SeekBar滑动事件
        settingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Runs for user and code-driven changes alike. Flags 0 means the volume change
                // shows no system panel and plays no sound.
                Hawk.put("volume", progress);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Second half of enabling speech. It is reached only through checkTts(), which runs after tts
     * has initialised. A screen recreated while the check was open has no tts: there a passed
     * check leaves speech off, to be turned on again with the toggle.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS && tts == null) {
                // The toggle is unchecked because there is no engine to set a language on.
                speech.setChecked(false);
            } else if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                int result = tts.setLanguage(Locale.CHINA);
                // Missing or unsupported Chinese data offers a download dialog and undoes the
                // toggle; Global.speech keeps its earlier value.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    DownloadTTSDialog dialog = new DownloadTTSDialog(this);
                    dialog.show();
                    speech.setChecked(false);
                } else {
                    Global.speech = true;
                    Hawk.put("speech", true);
                }
            } else {
                // Any check result other than pass opens the data installer; the toggle stays
                // checked and Global.speech is not changed.
                Intent installIntent = new Intent();
                installIntent.setAction(
                        TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }

    @Override
    @OnClick({R.id.title_back, R.id.warning_layout, R.id.remind, R.id.vibrator, R.id.check_update, R.id.exit_login, R.id.speech, R.id.what_speech})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.remind:
                // A ToggleButton flips its state before the click listener runs, so isChecked is
                // the new state.
                if (remind.isChecked()) {
                    Hawk.put("remind", true);
                    Global.remind = true;
                    workStatus.setText(R.string.工作);
                    // Subscribers to the "request_new_order" tag are told that work has started;
                    // logout posts false on the same tag.
                    EventBus.getDefault().post(true, "request_new_order");
                    // Status 1 means working and 0 means resting; the server reply only decides
                    // which snack bar appears.
                    requestWorkStatus("staff/account/set_status", 1);


                } else {
                    Hawk.put("remind", false);
                    Global.remind = false;
                    workStatus.setText(R.string.休息);
                    // Switching to rest also switches vibrate off and saves that, keeping vibrate
                    // on only while remind is on.
                    if (vibrator.isChecked()) {
                        vibrator.setChecked(false);
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                    EventBus.getDefault().post(false, "request_new_order");
                    requestWorkStatus("staff/account/set_status", 0);

                }
                break;
            case R.id.vibrator:
                if (remind.isChecked()) {
                    if (vibrator.isChecked()) {
                        Hawk.put("vibrator", true);
                        Global.vibrator = true;
                    } else {
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                } else {
                    // The tap is undone and Global is cleared, but Hawk is not written here.
                    vibrator.setChecked(false);
                    Global.vibrator = false;
                    SnackUtils.show(remind, getString(R.string.都不提醒了为什么还要振动呢), null);
                }
                break;
            case R.id.speech:

                if (speech.isChecked()) {

                    // Engine start-up is asynchronous. If status is not SUCCESS, no check runs and
                    // the toggle stays checked without Global.speech changing. An engine from an
                    // earlier tap is shut down first.
                    if (tts != null) {
                        tts.shutdown();
                    }
                    // onInit arrives later on the main thread; only a successful start-up launches
                    // the voice-data check.
                    tts = new TextToSpeech(SettingActivity.this, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {

                                checkTts();
                            }
                        }
                    });
                } else {
                    // Turning speech off needs no engine; the flag and the stored value are
                    // cleared directly.
                    Global.speech = false;
                    Hawk.put("speech", false);
                }
                break;
            case R.id.what_speech:
                Intent speechI = new Intent(SettingActivity.this, WhatSpeechActivity.class);
                startActivity(speechI);
                break;
            case R.id.warning_layout:
                // Tapping this row does nothing here; it is bound only so the tap is consumed.
                break;
            case R.id.check_update:
                // Hands the update check to the Bugly upgrade module.
                Beta.checkUpgrade();
                break;
            case R.id.exit_login:

                // Both callbacks are empty, so the local logout below goes ahead whatever the
                // server returns. The request is enqueued before the stored token and Api auth are
                // cleared.
                HttpUtils.requestJsonData("staff/loginout", "").enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

                Intent i = new Intent(SettingActivity.this, LoginActivity.class);
                // All tracked activities, this one included, are finished before the login screen
                // is started at the end.
                ActivityCollector.finishAll();
                Hawk.put("user", null);
                Hawk.put("token", null);
                Hawk.put("upload_token", null);
                Hawk.put("register_id", null);
                // Some keys are set to null and others to an empty string; readers of each key see
                // that value.
                Hawk.put("jwt", "");
                Hawk.put("isvip", "");
                Hawk.put("ylh_id", "");
                Hawk.put("ylh_mobile", "");
                Hawk.put("is_invite","");

                // Tells the same subscribers as the remind toggle to stop taking new orders.
                EventBus.getDefault().post(false, "request_new_order");
                Api.clearAuth();
                startActivity(i);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine if speech was ever checked during this screen's life.
        if (tts != null) {
            tts.shutdown();
        }
    }

    private void requestWorkStatus(String api, final int status) {
        JSONObject o = new JSONObject();
        try {
            // put with a constant key and an int cannot fail in practice; an exception is only
            // logged and an empty object is sent.
            o.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                // Error "0" marks success. A null body or any other code shows nothing, and
                // network failures are ignored.
                if (sr != null && sr.error.equals("0")) {
                    if (status == 1) {
                        SnackUtils.show(exitLogin, getString(R.string.开始工作), null);
                    } else {
                        SnackUtils.show(exitLogin, getString(R.string.休息中), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {

            }
        });

    }

    /**
     * 版本号
     */
    public String getVersion() {
        // Stays empty if the package lookup fails, so the title shows just "V".
        String versionName = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Called from the engine's onInit after a successful start-up; the check result returns to
     * onActivityResult under CHECK_CODE.
     */
    public void checkTts() {
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, CHECK_CODE);
    }
}
