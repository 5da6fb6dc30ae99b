/*
 * Lets a logged-in player choose one of their sub-accounts for the current game, add new ones, and
 * hand the chosen one back to the calling activity as a result. onCreate builds the views and
 * starts three background jobs: loading the sub-account list into mDatas, showing a notice board,
 * and fetching balances into static fields of WancmsSDKAppService. mDatas is shared: the adapter
 * draws it, and every click position is used as an index into it. Tapping an item queries an
 * emulator switch, passes through the real-name checks in checkIsRealName or IdentifyTask, and
 * ends in backToLoginActivity, which fills the shared userinfo and finishes with TRUMPET_RESULT.
 */
package com.sdk.aiqu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.EmulatorCheckCallback;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.TrumpetResult;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.Md5Util;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.ThreadPoolManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.IdentifyDialog;
import com.sdk.aiqu.view.NoticeBoardDialog;
import com.sdk.aiqu.view.TrumpetAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TrumpetActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Result code set for both outcomes. A successful pick sends the sub-account's username in the
     * intent; a failed list load sends an empty username plus the server message.
     */
    public static final int TRUMPET_RESULT = 900;
    /**
     * Holds TrumpetResult.DataBean items. The same list instance is given to the adapter, so it is
     * only cleared or appended to, never replaced, and each change is followed by
     * notifyDataSetChanged.
     */
    List mDatas;
    TrumpetAdapter adapter;
    private ListView lvTrumpet;
    private TextView tvUsername, tv_exchange;
    private ImageView iv_icon, iv_explain;
    private Button btnAdd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(TrumpetActivity.this, "layout", "wancms_activity_trumpet"));

        mDatas = new ArrayList();

        // The flag is inverted here: an "isRz" extra of "1" marks the user as not verified, and
        // any other value, including a missing extra, marks them as verified.
        if ("1".equals(getIntent().getStringExtra("isRz"))) {
            WancmsSDKAppService.userinfo.isRz = false;
        } else {
            WancmsSDKAppService.userinfo.isRz = true;
        }

        initView();
        getTrumpet();
        getNoticeBoard();

        // Runs on the shared thread pool, not on the UI thread, and only writes static balance
        // fields. Nothing on this screen reads them back.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("cpsname", WancmsSDKAppService.agentid);
                    object.put("username", WancmsSDKAppService.userinfo.username);
                    object.put("gameid", WancmsSDKAppService.gameid);

                    ResultCode resultCode = GetDataImpl.getInstance(TrumpetActivity.this.mContext).getUserInfo(object.toString());

                    // On success, all three balances are parsed from the JSON in resultCode.data.
                    // A missing key throws a JSONException, which is printed and leaves the
                    // remaining fields unchanged.
                    if (resultCode.code == 1) {

                        JSONObject data = new JSONObject(resultCode.data);
                        WancmsSDKAppService.ttb = data.getDouble("ttb");
                        WancmsSDKAppService.djq = data.getDouble("djq");
                        WancmsSDKAppService.flb = data.getDouble("flb");
                    } else {
                        // On failure, ttb and djq are set to -1 as a marker, while flb keeps its
                        // previous value.
                        WancmsSDKAppService.ttb = -1;
                        WancmsSDKAppService.djq = -1;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        tvUsername = ((TextView) findViewById(MResource.getIdByName(TrumpetActivity.this, "id", "trumpet_username")));
        tv_exchange = ((TextView) findViewById(MResource.getIdByName(TrumpetActivity.this, "id", "tv_exchange")));
        tv_exchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //关闭当前页面
                TrumpetActivity.this.finish();
                // Closes without calling setResult, so the caller receives whatever result was set
                // earlier, which is the platform default of RESULT_CANCELED if none was set.
                TrumpetActivity.this.overridePendingTransition(MResource.getIdByName(TrumpetActivity.this, "anim", "zoomin"), MResource.getIdByName(TrumpetActivity.this, "anim", "zoomout"));
            }
        });
        iv_explain = ((ImageView) findViewById(MResource.getIdByName(TrumpetActivity.this, "id", "tv_explain")));
        iv_explain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                DialogUtil.popupWarmPromptDialog(TrumpetActivity.this, false, true, "关于小号", "解决同区服玩多个角色需要重复创建账号的问题，同时避免账号过多不易记住。", "我知道了", "关闭", null);

            }
        });
        tvUsername.setText("欢迎" + WancmsSDKAppService.userinfo.username);
        iv_icon = ((ImageView) findViewById(MResource.getIdByName(mContext, "id", "iv_user"))); //玩家头像设置
        btnAdd = ((Button) findViewById(MResource.getIdByName(TrumpetActivity.this, "id", "trumpet_add")));
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EditText trumpetName = new EditText(TrumpetActivity.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(TrumpetActivity.this).setTitle("添加小号").setView(trumpetName).setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = trumpetName.getText().toString().trim();
                        // The name is trimmed before checking, so input made only of spaces counts
                        // as empty.
                        if (name.equals("")) {
                            Toast.makeText(TrumpetActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else if (name.length() >= 8) {
                            Toast.makeText(TrumpetActivity.this, "昵称长度不能超过8位", Toast.LENGTH_SHORT).show();
                        } else {
                            addTrumpet(name);
                        }
                    }
                }).create().show();
            }
        });

        // xUtils shows the placeholder while loading and the default user icon if the URL fails,
        // and crops the image to a circle.
        ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder")).setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_user_icon")).setCircular(true).build();
        x.image().bind(iv_icon, WancmsSDKAppService.userinfo.img_url, imageOptions);
        lvTrumpet = ((ListView) findViewById(MResource.getIdByName(TrumpetActivity.this, "id", "trumpet_listview")));
        adapter = new TrumpetAdapter(TrumpetActivity.this, mDatas);
        lvTrumpet.setAdapter(adapter);
        // Item clicks go to onItemClick below, which receives the row position used to index
        // mDatas.
        lvTrumpet.setOnItemClickListener(this);
    }

    private void realName(final int pos) {
        final IdentifyDialog dialog = new IdentifyDialog(TrumpetActivity.this);
        //不可点外部取消
        dialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take keyboard input, so the name
        // and ID-card fields can be typed into.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setView(new EditText(TrumpetActivity.this));
        // Back cannot close the dialog either. It goes away only through IdentifyTask dismissing
        // it after a successful verification.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {
            @Override
            public void doBind(final String name, final String idCard) {
                // Only exact empty strings are rejected here. Whitespace-only input still reaches
                // the server.
                if (name.equals("")) {
                    Toast.makeText(TrumpetActivity.this, "请填写真实姓名", Toast.LENGTH_LONG).show();
                } else if (idCard.equals("")) {
                    Toast.makeText(TrumpetActivity.this, "请填写身份证号", Toast.LENGTH_LONG).show();
                } else {
                    // Submit the real-name verification in the background
                    new IdentifyTask(pos, dialog, idCard, name).execute();
                }
            }
        });
    }

    /**
     * Sends the current account, game, agent and app ids plus the new nickname. The server answers
     * with the full updated sub-account list, not just the new entry.
     */
    public void addTrumpet(final String name) {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject object = new JSONObject();
                try {
                    object.put("z", WancmsSDKAppService.userinfo.username);
                    object.put("c", WancmsSDKAppService.gameid);
                    object.put("e", WancmsSDKAppService.agentid);
                    object.put("f", WancmsSDKAppService.appid);
                    object.put("x", name);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return GetDataImpl.getInstance(TrumpetActivity.this).addtrumpet(object.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode.code == 1) {
                    // 成功
                    Toast.makeText(TrumpetActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    //查询小号并展示列表
                    mDatas.clear();
                    // Clearing before addAll replaces the displayed list with the server's list,
                    // so rows already loaded by getTrumpet are not duplicated.
                    mDatas.addAll(resultCode.mdatas);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(TrumpetActivity.this, resultCode.msg, Toast.LENGTH_SHORT).show();
                }

            }
        }.execute();
    }


    /**
     * Called once from onCreate while mDatas is still empty, so appending on success amounts to
     * filling the list.
     */
    public void getTrumpet() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject object = new JSONObject();
                try {
                    object.put("z", WancmsSDKAppService.userinfo.username);
                    object.put("c", WancmsSDKAppService.gameid);
                    object.put("e", WancmsSDKAppService.agentid);
                    object.put("f", WancmsSDKAppService.appid);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return GetDataImpl.getInstance(TrumpetActivity.this).gettrumpet(object.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode.code == 1) {
                    mDatas.addAll(resultCode.mdatas);
                    adapter.notifyDataSetChanged();
                } else {
                    // A failure to load the list ends the screen: the message is toasted, a result
                    // with an empty username and the message is set, and then the activity
                    // finishes.
                    Toast.makeText(TrumpetActivity.this.mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("username", "");
                    intent.putExtra("msg", resultCode.msg);
                    TrumpetActivity.this.setResult(TRUMPET_RESULT, intent);
                    finish();
                }

            }
        }.execute();
    }


    @Override
    public void onItemClick(AdapterView parent, View view, final int position, long id) {


        // Asks the server whether the emulator switch is on for this account, game and chosen
        // sub-account before any real-name check runs.
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject object = new JSONObject();
                try {
                    //获取双开开关状态
                    object.put("username", WancmsSDKAppService.userinfo.username);
                    object.put("gid", WancmsSDKAppService.gameid);
                    // The cast and lookup happen on the background thread, so mDatas must not
                    // shrink between the click and this call.
                    object.put("xiaohao", ((TrumpetResult.DataBean) mDatas.get(position)).getUsername());
                    object.put("deviceType", "an");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(TrumpetActivity.this).simulatorSwitch(object.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // Only code 1 looks at data. When data is "1" the local emulator check is skipped;
                // any other value runs AppUtil's check and blocks login if an emulator is found.
                if (resultCode.code == 1) {
                    //开关打开            
                    if (resultCode.data.equals("1")) {
                        //调用实名认证接口
                        checkIsRealName(position);
                    } else {//如果电脑指纹识别模拟器开关关闭
                        //检查是否模拟器登录
                        if (AppUtil.checkIsRunningInEmulator(TrumpetActivity.this, new EmulatorCheckCallback() {
                            @Override
                            public void findEmulator(String emulatorInfo) {

                            }
                        })) {
                            //模拟器登录
                            Toast.makeText(TrumpetActivity.this, "禁止从模拟器登录", Toast.LENGTH_SHORT).show();
                            // Stops the flow: no real-name check runs and the screen stays open.
                            return;
                        }
                        //模拟器开关关闭，不是模拟器登录（调用是否实名认证）
                        checkIsRealName(position);
                    }
                } else if (resultCode.code == -101) {
                    // Code -101 is the only result that stops without a real-name check. -5 and
                    // every other code fall through to checkIsRealName.
                    Toast.makeText(TrumpetActivity.this, resultCode.msg, Toast.LENGTH_SHORT).show();
                    return;
                } else if (resultCode.code == -5) {
                    //是否实名认证
                    checkIsRealName(position);
                } else {
                    checkIsRealName(position);
                }

            }
        }.execute();


    }


    /**
     * Non-static inner task, so it reads mDatas and finishes this activity directly. position,
     * dialog and inputs are captured at submit time.
     */
    class IdentifyTask extends AsyncTask<Void, Void, ResultCode> {

        private final int position;
        private final IdentifyDialog identifyDialog;
        private final String idCard;
        private final String realName;

        public IdentifyTask(int position, IdentifyDialog identifyDialog, String idCard, String realName) {

            this.position = position;
            this.identifyDialog = identifyDialog;
            this.idCard = idCard;
            this.realName = realName;
        }

        @Override
        protected ResultCode doInBackground(Void... voids) {
            JSONObject object = new JSONObject();
            try {
                object.put("username", WancmsSDKAppService.userinfo.username);
                object.put("idcard", idCard);
                object.put("gameid", WancmsSDKAppService.gameid);
                object.put("deviceType", "an");
                // Same game id is sent under both "gameid" and "gid"; the chosen sub-account is
                // looked up by the stored position.
                object.put("xiaohao", ((TrumpetResult.DataBean) mDatas.get(position)).getUsername());
                object.put("gid", WancmsSDKAppService.gameid);
                object.put("realname", realName);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return GetDataImpl.getInstance(TrumpetActivity.this).identify(object.toString());
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            if (resultCode.code == 1) {
                //情况一：已实名认证并且年龄没有返回
                //情况二：已实名认证并且年龄返回
                if (!TextUtils.isEmpty(resultCode.age)) {
                    // When the server returns no age, "-1" is stored instead.
                    // Integer.valueOf("-1") is less than 18, so the user is then treated as a
                    // minor and not logged in.
                    WancmsSDKAppService.userinfo.age = resultCode.age;
                } else {
                    WancmsSDKAppService.userinfo.age = "-1";
                }
                WancmsSDKAppService.userinfo.isRz = true;
                identifyDialog.dismiss();
                // Example: an age of "17" shows the minor toast and leaves the screen open with
                // the dialog dismissed, while "18" or more proceeds to backToLoginActivity.
                if (Integer.valueOf(WancmsSDKAppService.userinfo.age) >= 18) {
                    Toast.makeText(TrumpetActivity.this, "实名认证成功", Toast.LENGTH_SHORT).show();
                    backToLoginActivity(position);
                } else {
                    //实名认证成功是未成年人
                    Toast.makeText(TrumpetActivity.this.mContext, "未成年人禁止游戏", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TrumpetActivity.this, resultCode.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds a reference to the activity, but both callbacks have empty bodies.
     */
    static class WarmPromptCallback implements DialogUtil.ICallBack {
        private final TrumpetActivity activity;

        WarmPromptCallback(TrumpetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onOkClick() {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Entry point for all login paths from onItemClick. Unverified users get the identify dialog;
     * verified users are gated on the stored age.
     */
    final void checkIsRealName(final int position) {
        if (!WancmsSDKAppService.userinfo.isRz) {
            realName(position);
            // Showing the dialog does not change the flag; it stays false until IdentifyTask
            // succeeds and sets it to true.
            WancmsSDKAppService.userinfo.isRz = false;
        } else {
            //已实名认证
            WancmsSDKAppService.userinfo.isRz = true;
            // Uses the age stored earlier on userinfo. It must be a numeric string, since
            // Integer.valueOf throws on anything else.
            if (Integer.valueOf(WancmsSDKAppService.userinfo.age) >= 18) {
                backToLoginActivity(position);
            } else {
                //实名认证成功是未成年人
                Toast.makeText(TrumpetActivity.this.mContext, "未成年人禁止游戏", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Marks the SDK as logged in, remembers the chosen sub-account's nickname, builds an MD5 login
     * sign, copies the sub-account's identity into userinfo and returns it to the caller.
     */
    final void backToLoginActivity(final int position) {

        WancmsSDKAppService.isLogin = true;

        // Saved under the key "last_login_small_account" through SaveUserInfoManager, which is the
        // same store the notice board uses for "notice_id".
        SaveUserInfoManager.getInstance(TrumpetActivity.this.mContext).save("last_login_small_account", ((TrumpetResult.DataBean) mDatas.get(position)).getNickname());

        String timeStamp = String.valueOf(System.currentTimeMillis());
        // Removes the last three digits of the millisecond clock to get whole seconds. For
        // example, a 13-digit value becomes a 10-digit value.
        timeStamp = timeStamp.substring(0, timeStamp.length() - 3);

        // The signed text combines the main account's username, the app key and the seconds
        // timestamp. Its MD5 and the timestamp are stored on userinfo together, so they match.
        String text = "username=" + WancmsSDKAppService.userinfo.username + "&appkey=APP_KEY_PLACEHOLDER&logintime=" + timeStamp;
        String sign = Md5Util.md5(text);
        WancmsSDKAppService.userinfo.sign = sign;
        WancmsSDKAppService.userinfo.timeStramp = timeStamp;
        // From here userinfo carries the chosen sub-account's username and uid alongside the main
        // account's username.
        WancmsSDKAppService.userinfo.trumpetusername = ((TrumpetResult.DataBean) mDatas.get(position)).getUsername();
        WancmsSDKAppService.userinfo.uid = ((TrumpetResult.DataBean) mDatas.get(position)).getUid();
        Intent intent = new Intent();
        intent.putExtra("username", ((TrumpetResult.DataBean) mDatas.get(position)).getUsername());
        // login_time must be a numeric string; Long.parseLong throws otherwise. The intent's sign
        // is the item's own sign from the server, not the MD5 computed above.
        intent.putExtra("logintime", Long.parseLong(((TrumpetResult.DataBean) mDatas.get(position)).getLogin_time()));
        intent.putExtra("sign", ((TrumpetResult.DataBean) mDatas.get(position)).getSign());
        // setResult must come before finish for the caller to receive the chosen account.
        TrumpetActivity.this.setResult(TRUMPET_RESULT, intent);
        finish();
    }

    /**
     * Fetches the current notice for this game, agent and user. Errors and non-1 codes are
     * ignored, so a failed request simply shows nothing.
     */
    private void getNoticeBoard() {

        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject object = new JSONObject();
                try {
                    object.put("c", WancmsSDKAppService.gameid);
                    object.put("b", WancmsSDKAppService.agentid);
                    object.put("z", WancmsSDKAppService.userinfo.username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(TrumpetActivity.this).getNoticeBoard(object.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode.code == 1) {

                    try {
                        JSONObject object = new JSONObject(resultCode.data);
                        // The notice is shown only when its id differs from the stored "notice_id"
                        // and its status is "1". Both keys must be present, or getString throws
                        // and the exception is swallowed below.
                        if (!object.getString("id").equals(SaveUserInfoManager.getInstance(TrumpetActivity.this.mContext).get("notice_id")) && "1".equals(object.getString("status"))) {
                            // An empty content string also suppresses the dialog, even for a new,
                            // active notice.
                            if (!TextUtils.isEmpty(object.getString("content"))) {
                                final NoticeBoardDialog dialog = new NoticeBoardDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("content", object.getString("content"));
                                bundle.putString("noticeId", object.getString("id"));
                                dialog.setArguments(bundle);
                                // The click listener is attached after show(); its only action is
                                // to dismiss the dialog.
                                dialog.show(getSupportFragmentManager(), NoticeBoardDialog.class.getName());
                                dialog.setClicklistener(new NoticeBoardDialog.ClickListenerInterface() {
                                    @Override
                                    public void doClose() {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

}
