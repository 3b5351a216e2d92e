/*
 * Runs the staff main screen: a three-page order pager with a tab strip, a side drawer of
 * management entries, a profile header and status banners. onCreate binds the views, registers for
 * EventBus events and calls initView, which starts RequestOrderService when Global.remind is set,
 * requests the account and wires up the drawer, tabs and pager. The account reply is cached in
 * Hawk and in global fields. It then drives the drawer's referrer entry through a put_share_state
 * event and the header through initAccount. Other tagged events toggle the no-network banner, the
 * pending badge and the service, and onResume rechecks media volume and notification permission.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.taobao.sophix.SophixManager;
import com.rallavik.staff.R;
import com.rallavik.staff.adapter.ManagerItemAdapter;
import com.rallavik.staff.fragment.OrderCompleteFragment;
import com.rallavik.staff.fragment.WaitPendingFragment;
import com.rallavik.staff.fragment.WaitReceivingFragment;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Data;
import com.rallavik.staff.model.Global;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.service.RequestOrderService;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.MyToast;
import com.rallavik.staff.utils.NotificationsUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.rallavik.staff.utils.Utils;
import com.rallavik.staff.widget.BaseApplication;
import com.rallavik.staff.widget.GlideCircleTransform;
import com.rallavik.staff.widget.TipDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * APP主界面
 */
public class MainActivity extends CheckPermissionsActivity implements View.OnClickListener {

    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.bottom_line1)
    View bottomLine1;
    @BindView(R.id.wait_receiving)
    LinearLayout waitReceiving;
    @BindView(R.id.bottom_line2)
    View bottomLine2;
    @BindView(R.id.pending_layout)
    RelativeLayout pendingLayout;
    @BindView(R.id.bottom_line3)
    View bottomLine3;
    @BindView(R.id.complete_layout)
    LinearLayout completeLayout;
    @BindView(R.id.main_viewpager)
    ViewPager mainViewpager;
    @BindView(R.id.main_drawerlayout)
    DrawerLayout mainDrawerlayout;
    @BindView(R.id.receiving_text)
    TextView receivingText;
    @BindView(R.id.pending_text)
    TextView pendingText;
    @BindView(R.id.complete_text)
    TextView completeText;
    @BindView(R.id.manager_list)
    RecyclerView managerList;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_layout)
    RelativeLayout userLayout;
    @BindView(R.id.pending_count)
    TextView pendingCount;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    @BindView(R.id.is_verify)
    TextView goVerify;

    ActionBarDrawerToggle mToggle;  //左侧管理栏
    /**
     * Pager pages in tab order. getItem indexes this list, so its order must match the positions
     * 0, 1 and 2 used by showView and onClick.
     */
    List<Fragment> fragments = new ArrayList<>();
    Fragment waitReceivingFragment; //待接订单
    Fragment waitPendingFragment;   //待配送订单
    Fragment orderCompleteFragment; //已完成订单
    FragmentManager fragmentManager;
    FragmentPagerAdapter pagerAdapter;
    ManagerItemAdapter managerAdapter;  //管理栏列表适配器
    /**
     * managerTitle and managerIcon are parallel lists: index n in one belongs with index n in the
     * other, and putShareState inserts or removes at index 2 in both together.
     */
    List<String> managerTitle = new LinkedList<>();
    List<Integer> managerIcon = new LinkedList<>();
    LinearLayoutManager layoutManager;
    /**
     * The latest account from the server. It is null until the first successful requestAccount
     * reply, and initAccount does nothing while it is null.
     */
    Data data;
    /**
     * A single intent is reused for starting and stopping, so stopService targets the same
     * component that startService launched.
     */
    Intent requestOrderServiceI;
    double lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; the @Subscriber methods below receive events
        // only while the activity is registered.
        EventBus.getDefault().register(this);
        initView();
        // The patch callback goes into a static field of BaseApplication, so it keeps a reference
        // to this activity and is replaced each time a MainActivity is created.
        BaseApplication.sophixEvent = new BaseApplication.SophixEvent() {
            @Override
            public void handle(int mode, int code, String info, int handlePatchVersion) {
                // The work is posted to the UI thread so that the dialog is built there, whichever
                // thread calls handle.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1 only logs, code 12 asks the user to restart, and any other code
                        // does nothing.
                        if (code == 1) {
                            System.out.println("dialog表明补丁加载成功");
                        } else if (code == 12) {
                            System.out.println("dialog用户可以监听进入后台事件, 然后应用自杀");
                            try {
                                TipDialog tipDialog = new TipDialog(MainActivity.this);
                                tipDialog.setText("发现新补丁,需要重启外卖通。点击【确定】即退出应用，退出后请重新打开");
                                tipDialog.hide();
                                tipDialog.setOnPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tipDialog.dismiss();
                                        // Confirming runs exit, which finishes the activity and
                                        // then ends the process.
                                        exit();
                                    }
                                });
                                tipDialog.setOnNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tipDialog.dismiss();
                                    }
                                });
                                if (tipDialog != null) {
                                    tipDialog.show();
                                }
                            } catch (Exception e) {
                                // A failure while building or showing the dialog is only printed;
                                // no restart prompt appears.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * 退出应用并在延迟后结束进程
     */
    private void exit() {
        // Calls the base class back behaviour directly, because this class's onBackPressed only
        // moves the task to the back and would not finish the activity.
        super.onBackPressed();
        // The process is ended 500 ms later by a handler on the thread that called exit.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SophixManager.getInstance().killProcessSafely();
            }
        }, 500L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the volume and notification dialogs appear again each time the
        // screen returns while their conditions still hold.
        checkNotificationPermission();
    }

    /**
     * 检查媒体音量和通知栏权限
     */
    private void checkNotificationPermission() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nowVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        BigDecimal now = new BigDecimal("" + nowVolume);
        BigDecimal max = new BigDecimal("" + maxVolume);
        // The volume ratio is taken to 2 decimals, rounding half down. For example, 5 of 15 gives
        // 0.33, which is below 0.4, so the dialog shows; 6 of 15 gives 0.40 and does not.
        if (now.divide(max, 2, BigDecimal.ROUND_HALF_DOWN).doubleValue() < 0.4) {
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.setText("当前系统媒体音量【过小】，可能导致您没听到【订单提示音】，是否允许外卖通调大音量？");
            tipDialog.hide();
            tipDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting sets music volume to its maximum with no flags and stores that
                    // maximum in Hawk under volume.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                    Hawk.put("volume", maxVolume);
                    tipDialog.dismiss();
                }
            });
            tipDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            if (tipDialog != null) {
                tipDialog.show();
            }
        }
        // This check is independent of the volume test, so both dialogs can appear on the same
        // resume.
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.setText("当前【无通知栏权限】，无法正常推送订单，请允许外卖通通知栏【全部打勾】，是否立即前往设置？");
            tipDialog.hide();
            tipDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // Opens this app's system details page; onActivityResult does not act on
                        // request 7777.
                        startActivityForResult(intent, 7777);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If starting the settings screen throws, a toast asks the user to open
                        // notification management by hand.
                        MyToast.getInstance().showToast("打开失败，请自行打开通知管理");
                    }
                    tipDialog.dismiss();
                }
            });
            tipDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            if (tipDialog != null) {
                tipDialog.show();
            }
        }
    }

    /**
     * Asks the system to view the given file as an Android package archive, using a file URI in a
     * new task.
     */
    private void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 初始化
     */
    private void initView() {
        // The intent is built even when the service is not started, because
        // startAndStopRequestOrder reuses it later.
        requestOrderServiceI = new Intent(this, RequestOrderService.class);
        Data user = Hawk.get("user", null);
        // agent_id is attached only when a cached user with a non-empty agent id exists; otherwise
        // the service receives no such extra.
        if (user != null && !TextUtils.isEmpty(user.agent_id)) {
            requestOrderServiceI.putExtra("agent_id", user.agent_id);   //获取代理商id
        }
        // Global.remind is read before the account request below replies, so this uses the value
        // already held; the reply only updates it for later checks.
        if (Global.remind)
            startService(requestOrderServiceI);  //启动接单服务
        // This call is asynchronous, so the header and drawer are updated in its callback after
        // initView has finished.
        requestAccount();   //获取用户信息
        mainToolbar.setTitle("");
        setting.setOnClickListener(this);
        goVerify.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        // The toolbar becomes the action bar before the toggle is built, so its home button can
        // open the drawer.
        setSupportActionBar(mainToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToggle = new ActionBarDrawerToggle(this, mainDrawerlayout, mainToolbar, R.string.打开, R.string.关闭) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // syncState makes the toggle icon match the drawer's current open or closed state.
        mToggle.syncState();
        mainDrawerlayout.addDrawerListener(mToggle);
        fragmentManager = getSupportFragmentManager();
        waitReceiving.setOnClickListener(this);
        pendingLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);
        // A limit of 4 exceeds the three pages, so every fragment stays created while swiping.
        mainViewpager.setOffscreenPageLimit(4);
        // Seven titles are added here, matched one for one by the seven icons below; the referrer
        // entry is not in the initial list.
        managerTitle.add(getString(R.string.黄金会员));
        managerTitle.add(getString(R.string.我的积分));
        managerTitle.add(getString(R.string.绑定云联惠ID));
        managerTitle.add(getString(R.string.评价管理));
        managerTitle.add(getString(R.string.资金管理));
        managerTitle.add(getString(R.string.消息管理));
        managerTitle.add(getString(R.string.统计报表));
        waitReceivingFragment = new WaitReceivingFragment();
        waitPendingFragment = new WaitPendingFragment();
        orderCompleteFragment = new OrderCompleteFragment();
        // Highlights tab 0 to match the pager's first page; onPageSelected handles later changes.
        showView(0);  //显示待接订单
        fragments.add(waitReceivingFragment);
        fragments.add(waitPendingFragment);
        fragments.add(orderCompleteFragment);
        managerIcon.add(R.mipmap.hcm_icon_buyvip);
        managerIcon.add(R.mipmap.hcm_icon_myscore);
        managerIcon.add(R.mipmap.hcm_icom_ylh);
        managerIcon.add(R.mipmap.icon_evalueation);
        managerIcon.add(R.mipmap.icon_money);
        managerIcon.add(R.mipmap.icon_message);
        managerIcon.add(R.mipmap.icon_tongji);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        managerAdapter = new ManagerItemAdapter(this);
        managerAdapter.setData(managerTitle, managerIcon);
        managerList.setLayoutManager(layoutManager);
        managerList.setAdapter(managerAdapter);
        managerAdapter.notifyDataSetChanged();
        managerAdapter.setOnItemClickListener(new ManagerItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent();
                // The action is chosen by title text, so a case runs only if its label equals the
                // text of the matching string resource; an unmatched title just closes the drawer.
                String title = managerTitle.get(position);
                switch (title) {
                    case "绑定云联惠ID":
                        String ylhid = Hawk.get("ylh_id", "");
                        String ylhmobile = Hawk.get("ylh_mobile", "");
                        // With a stored ID, the binding screen opens with id and mobile. Without
                        // one, a web page opens for request 6666, but only if a cached user
                        // supplies the mobile number.
                        if (!TextUtils.isEmpty(ylhid)) {
                            i.setClass(MainActivity.this, Av_Temp_YLHBingding.class);
                            i.putExtra("id", ylhid);
                            i.putExtra("mobile", ylhmobile);
                            startActivity(i);
                            break;
                        } else {
                            i.setClass(MainActivity.this, Html5Activity.class);
                            Bundle bd = new Bundle();
                            bd.putString("title", "绑定云联惠ID");
                            Data data = Hawk.get("user", null);
                            if (data != null) {
                                bd.putString("url", Api.YLH_URL + "ylh?from=app&bind_only=1&uu_mobile=" + data.mobile);
                                i.putExtra("bundle", bd);
                                startActivityForResult(i, 6666);
                            }
                            break;
                        }
                    case "补填推荐人":
                        i.setClass(MainActivity.this, Av_PutSharePeople.class);
                        startActivity(i);
                        break;
                    case "黄金会员":
                        Intent intent = new Intent(MainActivity.this, Html5Activity.class);
                        Bundle bundle = new Bundle();
                        // The URL carries the stored jwt, or an empty string if none is cached.
                        bundle.putString("url", Api.BASE_URL + "ucenter/buyvip/indexV2?client_agent=android&jwt=" + Hawk.get("jwt", ""));
                        bundle.putString("title", "黄金会员");
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        break;
                    case "我的积分":
                        i.setClass(MainActivity.this, Av_MyScroe.class);
                        startActivity(i);
                        break;
                    case "统计报表":
                        i.setClass(MainActivity.this, TongJiActivity.class);
                        startActivity(i);
                        break;
                    case "消息管理":
                        i.setClass(MainActivity.this, MessageActivity.class);
                        startActivity(i);
                        break;
                    case "评价管理":
                        i.setClass(MainActivity.this, CommentManagerActivity.class);
                        startActivity(i);
                        break;
                    case "资金管理":
                        i.setClass(MainActivity.this, MoneyManagerActivity.class);
                        startActivity(i);
                        break;
                }
                // Runs after every item, including items that started nothing.
                mainDrawerlayout.closeDrawers();
            }
        });
        pagerAdapter = new FragmentPagerAdapter(fragmentManager) {  //viewpager适配器
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragments instead of creating new ones, so the three
                // instances above are the ones shown.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All tabs are cleared first and then the selected one is highlighted, so exactly
                // one tab is marked.
                hideView();
                showView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set last, after the fragments list holds all three pages, so getCount is
        // 3 from the start.
        mainViewpager.setAdapter(pagerAdapter); //绑定适配器
    }

    private void initAccount() {
        if (data != null) {
            // The verify values "0", "2" and "3" show the banner. The agent check runs only when
            // verify is none of these; a verified staff member with an agent has no banner.
            if (data.verify.verify.equals("0")) {
                goVerify.setVisibility(View.VISIBLE);
                goVerify.setText(R.string.请耐心等待哦);
            } else if (data.verify.verify.equals("2")) {
                goVerify.setVisibility(View.VISIBLE);
                goVerify.setText(R.string.请重新申请哦);
            } else if (data.verify.verify.equals("3")) {
                goVerify.setVisibility(View.VISIBLE);
            } else if (!TextUtils.equals(data.isHaveAgent, "1")) {
                goVerify.setText("由于您不属于任何代理商，暂时无法正常接单，请与当地代理商联系");
                goVerify.setVisibility(View.VISIBLE);
            } else {
                goVerify.setVisibility(View.GONE);
            }
            // A face value that is empty or a single space falls back to the default picture,
            // drawn round by Utils.toRoundBitmap; otherwise Glide loads BASE_PIC_URL plus the face
            // path with a circular transform.
            if (!TextUtils.isEmpty(data.face) && !TextUtils.equals(data.face, " ")) {
                try {
                    Glide.with(this).load(Api.BASE_PIC_URL + data.face)
                            .transform(new GlideCircleTransform(this))
                            .into(head);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
            }
            userPhone.setText(data.mobile);
            userName.setText(data.name);
            // Copies data.from into the shared Global.from.
            Global.from = data.from;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so subscribers no longer touch this activity's views once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting:  //设置图标(侧边栏按钮)
                Intent i = new Intent(this, SettingActivity.class);
                startActivity(i);
                break;
            case R.id.wait_receiving:   //待接单按钮
                mainViewpager.setCurrentItem(0);
                break;
            case R.id.pending_layout:   //待配送按钮
                mainViewpager.setCurrentItem(1);
                break;
            case R.id.complete_layout:  //已完成按钮
                mainViewpager.setCurrentItem(2);
                break;
            case R.id.is_verify:    //认证按钮
                Intent goVerifyI = new Intent(this, SetIdentityActivity.class);
                // Passes data.verify to the identity screen; a result for request 1 with RESULT_OK
                // triggers a notice and an account refresh in onActivityResult.
                goVerifyI.putExtra("verify", data.verify);
                startActivityForResult(goVerifyI, 1);
                break;
            case R.id.user_layout: //点击用户头像进入个人信息
                Intent userManagerI = new Intent(this, UserManagerActivity.class);
                startActivity(userManagerI);
                mainDrawerlayout.closeDrawers();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the identity result is acted on; requests 6666 and 7777 fall through unhandled.
        if (requestCode == 1 && resultCode == RESULT_OK) {  //资质认证成功返回
            SnackUtils.show(pendingLayout, getString(R.string.上传成功), null);
            requestAccount();
        }
    }

    private void showView(int position) {
        // Positions other than 0, 1 and 2 mark no tab.
        switch (position) {
            case 0:
                receivingText.setTextColor(getResources().getColor(R.color.colorTheme));
                bottomLine1.setVisibility(View.VISIBLE);
                break;
            case 1:
                pendingText.setTextColor(getResources().getColor(R.color.colorTheme));
                bottomLine2.setVisibility(View.VISIBLE);
                break;
            case 2:
                completeText.setTextColor(getResources().getColor(R.color.colorTheme));
                bottomLine3.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hideView() {
        // Resets all three tabs to unselected: the underlines become invisible but keep their
        // space, and the text turns black.
        bottomLine1.setVisibility(View.INVISIBLE);
        bottomLine2.setVisibility(View.INVISIBLE);
        bottomLine3.setVisibility(View.INVISIBLE);
        receivingText.setTextColor(getResources().getColor(R.color.black));
        pendingText.setTextColor(getResources().getColor(R.color.black));
        completeText.setTextColor(getResources().getColor(R.color.black));
    }

    @Subscriber(tag = "account_changed")      //账户变更后重新获取用户信息
    private void accountUpdate(boolean isChanged) {
        // A false value is ignored.
        if (isChanged) {
            requestAccount();
        }
    }

    @Subscriber(tag = "put_share_state")
    private void putShareState(boolean isChanged) {
        try {
            // True removes the referrer entry and false inserts it at index 2 with its icon. The
            // contains checks make repeated events harmless: no duplicate insert and no removal
            // when the entry is absent. Removal uses index 2 because the shown code only inserts
            // there; errors are only printed.
            if (isChanged) {
                if (managerTitle.contains(getString(R.string.补填推荐人))) {
                    managerIcon.remove(2);
                    managerTitle.remove(2);
                    managerAdapter.notifyDataSetChanged();
                }
            } else {
                if (!managerTitle.contains(getString(R.string.补填推荐人))) {
                    managerIcon.add(2, R.mipmap.hcm_icon_putshare);
                    managerTitle.add(2, getString(R.string.补填推荐人));
                    managerAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber
    private void resetDrawableLayout(boolean isOk) {            //隐藏无网络提示
        // This untagged subscriber receives boolean events posted without a tag; true hides the
        // no-network banner if it is showing.
        if (isOk && noNet.getVisibility() == View.VISIBLE) {
            noNet.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "no_net")
    private void noNet(boolean isNoNet) {
        if (isNoNet) {
            noNet.setVisibility(View.VISIBLE);
        } else {
            noNet.setVisibility(View.GONE);
        }
    }

    private void requestAccount() {             //获取用户信息
        // The request is asynchronous. The success path acts only when error is "0", and a network
        // failure is only printed.
        HttpUtils.requestData("staff/account/index", "{\"jwt\":\"yes\"}")
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        StaffResponse sr = response.body();
                        // A null body or a missing error field throws inside the try and is only
                        // printed, which leaves the previous data in place.
                        try {
                            if (sr.error.equals("0")) {
                                data = sr.data;
                                Global.intro = data.intro;
                                // Cached under user, the same key that initView and the binding
                                // entry read.
                                Hawk.put("user", data);
                                Api.setJWT(data.jwt);
                                Api.setStaffId(data.staff_id);
                                Hawk.put("isvip", data.isvip);
                                Hawk.put("ylh_id", data.ylh_id);
                                Hawk.put("ylh_mobile", data.ylh_mobile);
                                // A status of 1 sets remind to true and shows the working toast;
                                // any other status shows the resting toast.
                                boolean remind = TextUtils.equals("1", data.status);
                                Hawk.put("remind", remind);
                                Global.remind = remind;
                                MyToast.getInstance().showToast(remind ? "工作中" : "休息中");
                                //补填推荐人按钮显示
                                Utils.syso("is_invite : " + data.is_invite);
                                Hawk.put("is_invite", data.is_invite);
                                // An is_invite of 1 posts true, which removes the referrer entry
                                // from the drawer; any other value posts false, which shows it.
                                EventBus.getDefault().post(TextUtils.equals("1", data.is_invite), "put_share_state");
                                // initAccount runs last, so it sees the newly stored data.
                                initAccount();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    @Subscriber(tag = "request_new_order")
    private void startAndStopRequestOrder(boolean isRequest) {  //启动和停止接单服务
        // Uses the same intent as initView, so stopping ends the service started there.
        if (isRequest) {
            startService(requestOrderServiceI);
        } else {
            stopService(requestOrderServiceI);
        }
    }

    @Subscriber(tag = "pending_count")
    private void waitPendingCount(String count) {           //获取未处理订单数
        // Exactly "0" hides the badge; any other text, for example 3, is shown as is.
        if (!count.equals("0")) {
            pendingCount.setVisibility(View.VISIBLE);
            pendingCount.setText(count);
        } else {
            pendingCount.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean connected) {
        // On reconnect the banner hides and the account is fetched again; false changes nothing.
        if (connected) {
            noNet.setVisibility(View.GONE);
            requestAccount();
        }
    }

    /**
     * 拦截后退事件
     */
    @Override
    public void onBackPressed() {
        // Back moves the whole task behind others instead of finishing this screen; exit calls the
        // base class when the activity must really finish.
        moveTaskToBack(true);
    }
}
