/*
 * Builds the in-game user center screen. initView binds the layout's views by resource name, wires
 * their clicks, applies the saved quick-login preference and starts loading the secondary-account
 * list; onResume reloads the account summary each time the screen comes back. Server calls run in
 * AsyncTask subclasses that send JSON built from the static WancmsSDKAppService fields. Each
 * applies its ResultCode on the main thread, treating code 1 as success and otherwise toasting its
 * msg. The static nested tasks and dialog listeners hold the fragment and write straight into its
 * views, its mDatas list and the shared userinfo object.
 */
package com.sdk.aiqu.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.TrumpetResult;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.BindDialog;
import com.sdk.aiqu.view.ChangePwdDialog;
import com.sdk.aiqu.view.IdentifyDialog;
import com.sdk.aiqu.view.TipDialog;
import com.sdk.aiqu.view.TrumpetManageAdapter;
import com.sdk.aiqu.view.WancmsDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to the service screen as show_tel. It stays "1" until GetUserInfoTask overwrites it
     * with the server's show_tel value, so a tap before the first reply sends the default.
     */
    String isShowTel = "1";
    private TextView tvCharge, tvService, tv_snatch, tv_channel, tv_channel_flag, tv_ptb_flag, tv_flb_flag, tv_deduction_flag;
    private Button btnAdd;
    private ListView lvTrumpet;
    TrumpetManageAdapter adapter;
    /**
     * Raw list of TrumpetResult.DataBean rows. The same instance is handed to
     * TrumpetManageAdapter, so it is changed in place and must be followed by
     * notifyDataSetChanged; reassigning it would detach it from the adapter.
     */
    List mDatas;
    private RelativeLayout rl_small_account_view, rl_small_account, rl_change_pwd, rl_channel;
    private ImageView iv_back, iv_change_nick, iv_login_switch;
    ImageView iv_float_switch, iv_icon;
    TextView tv_nick, tvPtb, tvDjq, tv_rebate, tv_account, tv_real_name, tv_phone_bind, tv_message;
    RelativeLayout rl_real_name;
    RelativeLayout rl_phone_binding;
    LinearLayout ll_rebate;
    private LinearLayout ll_ptb;
    /**
     * Flipped on each completed five-tap sequence in onDisplaySettingButton.
     */
    private boolean mShow = true;
    /**
     * Uptime stamps of the last five taps on rl_channel, oldest first. It is allocated on the
     * first tap, and null means counting starts over.
     */
    long[] mHits = null;

    /**
     * Returns the layout's resource name rather than an id; ids and drawables in this class are
     * likewise resolved by name through MResource.
     */
    @Override
    protected String setContentView() {
        return "aiqu_fragment_user_center";
    }

    @Override
    protected void initView() {
        // Each view is found through MResource.getIdByName against contentView instead of
        // generated R constants, so the names used here must match the layout resource exactly.
        rl_small_account_view = (RelativeLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "rl_small_account_view"));
        tv_nick = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_nick"));
        tvPtb = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_ptb"));
        tvDjq = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_djq"));
        tv_rebate = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_rebate"));
        iv_icon = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_icon"));
        tvService = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_service"));
        tvService.setOnClickListener(this);
        // setCompoundDrawables uses the drawable's current bounds, so each icon gets setBounds
        // first; a freshly loaded drawable has empty bounds and would draw nothing. The bounds
        // also fix icon sizes in pixels, e.g. 5..120 by 0..110 here versus a 110-pixel square for
        // the message and wallet icons.
        Drawable drawable_service = getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "aiqu_service"));
        drawable_service.setBounds(5, 0, 120, 110);
        tvService.setCompoundDrawables(null, drawable_service, null, null);
        tv_message = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_message"));
        tv_message.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "aiqu_system_message"));
        drawable.setBounds(0, 0, 110, 110);
        tv_message.setCompoundDrawables(null, drawable, null, null);
        tvCharge = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_charge"));
        tvCharge.setOnClickListener(this);
        Drawable drawable_charge = getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "aiqu_qianbao"));
        drawable_charge.setBounds(0, 0, 110, 110);
        tvCharge.setCompoundDrawables(null, drawable_charge, null, null);
        tv_snatch = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_snatch"));
        tv_snatch.setOnClickListener(this);
        Drawable drawable_mouth = getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "aiqu_mouth"));
        drawable_mouth.setBounds(5, 0, 120, 110);

        tv_snatch.setCompoundDrawables(null, drawable_mouth, null, null);
        tv_channel_flag = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_channel_flag"));
        tv_ptb_flag = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_ptb_flag"));
        // The three balance labels take their icon on the left side at smaller sizes: 60 by 60,
        // and 70 by 50 for the last one.
        Drawable drawablePtb = getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "aiqu_user_ptb"));
        drawablePtb.setBounds(0, 0, 60, 60);
        tv_ptb_flag.setCompoundDrawables(drawablePtb, null, null, null);
        tv_flb_flag = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_flb_flag"));
        Drawable drawableFb = getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "aiqu_rebate"));
        drawableFb.setBounds(0, 0, 60, 60);
        tv_flb_flag.setCompoundDrawables(drawableFb, null, null, null);
        tv_deduction_flag = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_deduction_flag"));
        Drawable drawableDjq = getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "aiqu_daijinquan"));
        drawableDjq.setBounds(0, 0, 70, 50);
        tv_deduction_flag.setCompoundDrawables(drawableDjq, null, null, null);
        iv_change_nick = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_change_nick"));
        iv_change_nick.setOnClickListener(this);
        rl_small_account = (RelativeLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "rl_small_account"));
        rl_small_account.setOnClickListener(this);
        rl_change_pwd = (RelativeLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "rl_change_pwd"));
        rl_change_pwd.setOnClickListener(this);
        rl_real_name = (RelativeLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "rl_real_name"));
        rl_real_name.setOnClickListener(this);
        tv_channel = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_channel"));
        rl_phone_binding = (RelativeLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "rl_phone_binding"));
        rl_phone_binding.setOnClickListener(this);
        iv_login_switch = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_login_switch"));
        iv_login_switch.setOnClickListener(this);
        iv_float_switch = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_float_switch"));
        iv_float_switch.setOnClickListener(this);
        rl_channel = (RelativeLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "rl_channel"));
        // rl_channel does not go through the shared onClick; its taps feed the five-tap counter
        // instead.
        rl_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisplaySettingButton();
            }
        });
        tv_real_name = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_real_name"));
        tv_account = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_account"));
        tv_phone_bind = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_phone_bind"));
        ll_ptb = (LinearLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "ll_ptb"));
        ll_ptb.setOnClickListener(this);
        ll_rebate = (LinearLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "ll_rebate"));

        // An empty is_quick_login value is treated as enabled and saved as "1", so later reads see
        // a definite value. Any stored value other than "1" shows the switch closed.
        if (TextUtils.isEmpty(SaveUserInfoManager.getInstance(mContext).get("is_quick_login"))) {
            SaveUserInfoManager.getInstance(mContext).save("is_quick_login", "1");
            iv_login_switch.setImageResource(MResource.getIdByName(mContext, "drawable", "aiqu_switch_open"));
        } else if (SaveUserInfoManager.getInstance(mContext).get("is_quick_login").equals("1")) {
            iv_login_switch.setImageResource(MResource.getIdByName(mContext, "drawable", "aiqu_switch_open"));
        } else {
            iv_login_switch.setImageResource(MResource.getIdByName(mContext, "drawable", "aiqu_switch_close"));
        }

        // mDatas must exist before getTrumpet runs, because GetTrumpetTask.onPostExecute adds into
        // it. The adapter created further down wraps this same list, and the task's result arrives
        // on the main thread only after the current main-thread work, including the rest of
        // initView if it runs there.
        mDatas = new ArrayList();
        getTrumpet();
        iv_back = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_back"));
        iv_back.setOnClickListener(this);
        btnAdd = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "trumpet_add"));
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path uses WancmsDialog mode 1 for adding an account. Clearing
                // FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method so
                // the keyboard can appear for its text.
                final WancmsDialog dialog = new WancmsDialog(mContext, MResource.getIdByName(mContext, "style", "MyDialogStyle"), 1);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                EditText editText = new EditText(mContext);
                dialog.setView(editText);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {
                    @Override
                    public void doBind(String s) {
                        // The three nickname dialogs in this class share these input rules. Empty
                        // text and text of length 8 or more only show a toast. The dialog is
                        // dismissed afterwards in every case, so a rejected name has to be typed
                        // again in a new dialog.
                        if (s.equals("")) {
                            Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            if (s.length() >= 8) {
                                Toast.makeText(mContext, "昵称长度不能超过8位", Toast.LENGTH_SHORT).show();
                            } else {
                                // On accepted input, AddTrumpetTask replaces the whole list with
                                // the server's reply rather than appending one row.
                                addTrumpet(s);
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
            }
        });
        lvTrumpet = (ListView) contentView.findViewById(MResource.getIdByName(mContext, "id", "trumpet_listview"));
        adapter = new TrumpetManageAdapter(mContext, mDatas);
        // Tapping a row opens the rename dialog in mode 2. position is final so the background
        // task and its result handler can read the same row from mDatas later.
        lvTrumpet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final WancmsDialog dialog = new WancmsDialog(mContext, MResource.getIdByName(mContext, "style", "MyDialogStyle"), 2);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                EditText editText = new EditText(mContext);
                dialog.setView(editText);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {
                    @Override
                    public void doBind(final String s) {
                        if (s.equals("")) {
                            Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            if (s.length() >= 8) {
                                Toast.makeText(mContext, "昵称长度不能超过8位", Toast.LENGTH_SHORT).show();
                            } else {
                                AsyncTask<Void, Void, ResultCode> trumpetTask = new AsyncTask<Void, Void, ResultCode>() {
                                    @Override
                                    protected ResultCode doInBackground(Void... params) {
                                        JSONObject json = new JSONObject();
                                        try {
                                            json.put("z", WancmsSDKAppService.userinfo.username);
                                            json.put("c", WancmsSDKAppService.gameid);
                                            json.put("e", WancmsSDKAppService.agentid);
                                            json.put("f", WancmsSDKAppService.appid);
                                            json.put("xiaohao", ((TrumpetResult.DataBean) mDatas.get(position)).getUsername());
                                            json.put("x", s);
                                            // Besides the shared session fields, the request
                                            // carries the row's username, the new name under x,
                                            // and a one-based index, so the first row (position 0)
                                            // is sent as "1".
                                            json.put("index", String.valueOf(position + 1));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        return GetDataImpl.getInstance(mContext).changeTrumptNick(json.toString());
                                    }

                                    @Override
                                    protected void onPostExecute(ResultCode resultCode) {
                                        super.onPostExecute(resultCode);
                                        // On success the row's nickname becomes resultCode.data,
                                        // the value returned by the server rather than the typed
                                        // text. notifyDataSetChanged then redraws the list from
                                        // the changed bean.
                                        if (resultCode.code == 1) {
                                            ((TrumpetResult.DataBean) mDatas.get(position)).setNickname(resultCode.data);
                                            adapter.notifyDataSetChanged();
                                            Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };
                                trumpetTask.execute();
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The adapter is attached last and wraps mDatas, so later in-place changes to that list
        // only need notifyDataSetChanged.
        lvTrumpet.setAdapter(adapter);
    }

    /**
     * Dispatches by comparing v's id with each view wired in initView. The checks are separate ifs
     * rather than else-ifs, so every branch is tested on each click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == tvService.getId()) {
            // isShowTel carries the server's show_tel flag, or "1" before the first summary reply.
            Intent intent = new Intent(mContext, SeviceActivity.class);
            intent.putExtra("show_tel", isShowTel);
            startActivity(intent);
        }
        if (v.getId() == rl_change_pwd.getId()) {
            // The password dialog is only shown here; this method sets no listener and does not
            // react to its result.
            final ChangePwdDialog dialog = new ChangePwdDialog(mContext, MResource.getIdByName(mContext, "style", "MyDialogStyle"));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText editText = new EditText(mContext);
            dialog.setView(editText);
            dialog.show();
        }
        if (v.getId() == rl_real_name.getId()) {
            // setCancelable(false) stops back presses from closing it. IdentifyListener dismisses
            // it after a successful verification and leaves it open on failure.
            final IdentifyDialog dialog = new IdentifyDialog(mContext, MResource.getIdByName(mContext, "style", "MyDialogStyle"));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText editText = new EditText(mContext);
            dialog.setView(editText);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setClicklistener(new IdentifyListener(this, dialog));
        }
        if (v.getId() == rl_phone_binding.getId()) {
            final BindDialog dialog;
            // The mode follows userinfo.phone, which GetUserInfoTask sets to "" or to the bound
            // number: mode 1 when it is empty, mode 2 when a number is known. Because the summary
            // refresh is asynchronous, a tap before the first reply uses whatever userinfo.phone
            // already held.
            if (TextUtils.isEmpty(WancmsSDKAppService.userinfo.phone)) {
                dialog = new BindDialog(mContext, 1, MResource.getIdByName(mContext, "style", "corner_dialog_style"));
            } else {
                dialog = new BindDialog(mContext, 2, MResource.getIdByName(mContext, "style", "corner_dialog_style"));
            }
            EditText editText = new EditText(mContext);
            dialog.setView(editText);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setClicklistener(new BindPhoneListener(this, dialog));
        }
        if (v.getId() == iv_change_nick.getId()) {
            // Mode 0 edits the account's own nickname, not a row of the list.
            final WancmsDialog dialog = new WancmsDialog(mContext, MResource.getIdByName(mContext, "style", "MyDialogStyle"), 0);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText editText = new EditText(mContext);
            dialog.setView(editText);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {
                @Override
                public void doBind(final String s) {
                    if (s.equals("")) {
                        Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (s.length() >= 8) {
                            Toast.makeText(mContext, "昵称长度不能超过8位", Toast.LENGTH_SHORT).show();
                        } else {
                            AsyncTask<Void, Void, ResultCode> changeNickTask = new AsyncTask<Void, Void, ResultCode>() {
                                @Override
                                protected ResultCode doInBackground(Void... params) {
                                    // Uses the same session fields as the other requests, with the
                                    // new name under nickname and no row index.
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("z", WancmsSDKAppService.userinfo.username);
                                        json.put("c", WancmsSDKAppService.gameid);
                                        json.put("e", WancmsSDKAppService.agentid);
                                        json.put("f", WancmsSDKAppService.appid);
                                        json.put("nickname", s);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return GetDataImpl.getInstance(mContext).changeTrumptNick(json.toString());
                                }

                                @Override
                                protected void onPostExecute(ResultCode resultCode) {
                                    super.onPostExecute(resultCode);
                                    // Success writes the returned name both to the shared userinfo
                                    // and to tv_nick, so the header matches without waiting for
                                    // the next GetUserInfoTask.
                                    if (resultCode.code == 1) {
                                        WancmsSDKAppService.userinfo.nickname = resultCode.data;
                                        tv_nick.setText(resultCode.data);
                                        Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };
                            changeNickTask.execute();
                        }
                    }
                    dialog.dismiss();
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
        }
        if (v.getId() == iv_float_switch.getId()) {
            // The icon is set to closed while TipDialog is showing. The dialog's button dismisses
            // it and sets the open icon again. Unlike the login switch, no preference is written.
            iv_float_switch.setImageResource(MResource.getIdByName(mContext, "drawable", "aiqu_switch_close"));
            final TipDialog dialog = new TipDialog(mContext, MResource.getIdByName(mContext, "style", "MyDialogStyle"));
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    iv_float_switch.setImageResource(MResource.getIdByName(mContext, "drawable", "aiqu_switch_open"));
                }
            });
            dialog.show();
        }
        if (v.getId() == iv_login_switch.getId()) {
            // Toggles is_quick_login. Empty or "1" becomes "0" with the closed icon, and anything
            // else becomes "1" with the open icon. Empty counts as on here, matching the default
            // chosen in initView.
            if (TextUtils.isEmpty(SaveUserInfoManager.getInstance(mContext).get("is_quick_login"))) {
                SaveUserInfoManager.getInstance(mContext).save("is_quick_login", "0");
                iv_login_switch.setImageResource(MResource.getIdByName(mContext, "drawable", "aiqu_switch_close"));
            } else if (SaveUserInfoManager.getInstance(mContext).get("is_quick_login").equals("1")) {
                SaveUserInfoManager.getInstance(mContext).save("is_quick_login", "0");
                iv_login_switch.setImageResource(MResource.getIdByName(mContext, "drawable", "aiqu_switch_close"));
            } else {
                SaveUserInfoManager.getInstance(mContext).save("is_quick_login", "1");
                iv_login_switch.setImageResource(MResource.getIdByName(mContext, "drawable", "aiqu_switch_open"));
            }
        }
        // The secondary-account panel is shown and hidden in place by visibility; no new screen is
        // started, and iv_back hides it again.
        if (v.getId() == rl_small_account.getId()) {
            rl_small_account_view.setVisibility(View.VISIBLE);
        }
        if (v.getId() == iv_back.getId()) {
            rl_small_account_view.setVisibility(View.GONE);
        }
        if (v.getId() == tvCharge.getId()) {
            Intent intent = new Intent(mContext, PtbActivity.class);
            startActivity(intent);
        }
        if (v.getId() == tv_message.getId()) {
            Intent intent = new Intent(mContext, SystemMessageActivity.class);
            startActivity(intent);
        }
        if (v.getId() == tv_snatch.getId()) {
            // In a cloud-phone environment reported by the game SDK, the jump is refused with a
            // toast. Otherwise, if the companion package is installed, its activity is started
            // explicitly with the user's uid and request code 800. If it is not installed, a web
            // page is opened with agentid as the channel parameter.
            if (BDGameSDK.getInstance(mContext).isCloudPhoneEnvironment()) {
                Toast.makeText(mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
            } else {
                if (AppUtil.isAppInstalled(mContext, "com.box.aiqu")) {
                    ComponentName componentName = new ComponentName("com.box.aiqu", "com.box.aiqu.activity.function.mouthcard.MouthCardActivity");
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    // Within this class, uid is written by GetUserInfoTask, so here it holds the
                    // value from the latest summary reply or from before it.
                    intent.putExtra("uid", WancmsSDKAppService.userinfo.uid);
                    intent.setAction("android.intent.action.VIEW");
                    startActivityForResult(intent, 800);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.aiqu.com/app?channel=" + WancmsSDKAppService.agentid));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * This refreshes the account summary from the server (GetUserInfoTask).
     */
    final void getUserInfo() {
        new GetUserInfoTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the summary every time the fragment resumes. This also refreshes balances and
        // the unread marker after returning from the wallet or message screens.
        getUserInfo();
    }

    /**
     * Five taps within one second reveal the channel id. Each tap shifts the array left by one and
     * stores the current uptime in the last slot, and the check compares now with the oldest of
     * the last five. Example: taps at 10000, 10200, 10400, 10600 and 10800 ms give 10800 - 10000 =
     * 800, which is at most 1000, so it fires. At the fourth tap the first slot still holds 0, so
     * the difference is the whole uptime and it does not fire. Resetting to null after a hit means
     * the next sequence needs five fresh taps.
     */
    public void onDisplaySettingButton() {
        if (mHits == null) {
            mHits = new long[5];
        }
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
            mHits = null;
            if (mShow) {
                tv_channel_flag.setText("游戏渠道");
                tv_channel.setText(WancmsSDKAppService.agentid);
                mShow = false;
            } else {
                tv_channel_flag.setText("游戏渠道");
                tv_channel.setText(WancmsSDKAppService.agentid);
                mShow = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("UserCenterFragment", "onDestroy");
    }

    /**
     * Starts AddTrumpetTask with a nickname that the add dialog's doBind has already checked.
     */
    public void addTrumpet(final String nickname) {
        new AddTrumpetTask(this, nickname).execute();
    }

    /**
     * Appends to mDatas without clearing it first. initView creates a fresh list right before
     * calling this, which keeps rows from doubling.
     */
    public void getTrumpet() {
        new GetTrumpetTask(this).execute();
    }

    // 获取小号列表
    static class GetTrumpetTask extends AsyncTask<Void, Void, ResultCode> {
        /**
         * The tasks are static nested classes that hold an explicit fragment reference and reach
         * its package-private fields and mContext through it.
         */
        final UserCenterFragment fragment;

        GetTrumpetTask(UserCenterFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The request carries only the session fields under the keys z, c, e and f, the same set
         * every secondary-account request here starts from.
         */
        protected ResultCode doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("z", WancmsSDKAppService.userinfo.username);
                jsonObject.put("c", WancmsSDKAppService.gameid);
                jsonObject.put("e", WancmsSDKAppService.agentid);
                jsonObject.put("f", WancmsSDKAppService.appid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return GetDataImpl.getInstance(fragment.mContext).gettrumpet(jsonObject.toString());
        }

        /**
         * On success the server's rows are appended to the shared list. A code other than 1 shows
         * the server's msg and leaves the list unchanged.
         */
        protected void onPostExecute(ResultCode returnData) {
            super.onPostExecute(returnData);
            if (returnData.code == 1) {
                fragment.mDatas.addAll(returnData.mdatas);
                fragment.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 添加小号
    static class AddTrumpetTask extends AsyncTask<Void, Void, ResultCode> {
        /**
         * input is the checked nickname from the add dialog.
         */
        final UserCenterFragment fragment;
        final String input;

        AddTrumpetTask(UserCenterFragment fragment, String input) {
            this.fragment = fragment;
            this.input = input;
        }

        protected ResultCode doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("z", WancmsSDKAppService.userinfo.username);
                jsonObject.put("c", WancmsSDKAppService.gameid);
                jsonObject.put("e", WancmsSDKAppService.agentid);
                jsonObject.put("f", WancmsSDKAppService.appid);
                // The new nickname goes under x, the same key the row rename request uses for its
                // new name.
                jsonObject.put("x", input);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return GetDataImpl.getInstance(fragment.mContext).addtrumpet(jsonObject.toString());
        }

        protected void onPostExecute(ResultCode returnData) {
            super.onPostExecute(returnData);
            // On success the list is cleared and refilled from returnData.mdatas, so the local
            // list ends up exactly as the server returned it, not just extended by the added row.
            if (returnData.code == 1) {
                Toast.makeText(fragment.mContext, "添加成功", Toast.LENGTH_SHORT).show();
                fragment.mDatas.clear();
                fragment.mDatas.addAll(returnData.mdatas);
                fragment.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the account summary and pushes it into the fragment's views and the shared userinfo.
     */
    static class GetUserInfoTask extends AsyncTask<Void, Void, ResultCode> {
        final UserCenterFragment fragment;

        GetUserInfoTask(UserCenterFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Unlike the secondary-account requests, this one uses descriptive keys and adds the
         * stored sign and login time. It resolves GetDataImpl with getActivity() instead of
         * mContext.
         */
        protected ResultCode doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cpsname", WancmsSDKAppService.agentid);
                jsonObject.put("username", WancmsSDKAppService.userinfo.username);
                jsonObject.put("sign", WancmsSDKAppService.userinfo.sign);
                jsonObject.put("gameid", WancmsSDKAppService.gameid);
                jsonObject.put("logintime", WancmsSDKAppService.userinfo.timeStramp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return GetDataImpl.getInstance(fragment.getActivity()).getUserInfo(jsonObject.toString());
        }

        /**
         * If a key is missing from data, getString or getInt throws JSONException. That exception
         * is caught around the whole block, so the fields after the missing one keep their
         * previous values and no toast is shown.
         */
        protected void onPostExecute(ResultCode returnData) {
            super.onPostExecute(returnData);
            if (returnData.code == 1) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(returnData.data);
                    // 显示昵称
                    if (!TextUtils.isEmpty(jsonObj.getString("user_nicename"))) {
                        fragment.tv_nick.setText(jsonObj.getString("user_nicename"));
                    } else {
                        fragment.tv_nick.setText("请设置昵称");
                    }
                    // The balance strings are shown exactly as the server sends them, without
                    // number formatting.
                    fragment.tv_account.setText("账号：" + jsonObj.getString("username"));
                    fragment.tvPtb.setText(jsonObj.getString("ttb"));
                    fragment.tvDjq.setText(jsonObj.getString("djq"));
                    fragment.tv_rebate.setText(jsonObj.getString("flb"));
                    // flb is parsed as a float only to decide visibility: "0" or "-1.5" hides the
                    // rebate row, while "12.5" shows it.
                    if (Float.valueOf(jsonObj.getString("flb")) <= 0) {
                        fragment.ll_rebate.setVisibility(View.GONE);
                    } else {
                        fragment.ll_rebate.setVisibility(View.VISIBLE);
                    }
                    // is_real equal to "1" marks the account as verified and disables the row so
                    // the identify dialog cannot be opened again. Any other value enables the row.
                    if (jsonObj.getString("is_real").equals("1")) {
                        fragment.rl_real_name.setEnabled(false);
                        fragment.tv_real_name.setText("已认证");
                    } else {
                        fragment.rl_real_name.setEnabled(true);
                        fragment.tv_real_name.setText("未认证");
                    }
                    // An empty bind_phone clears userinfo.phone, so the bind click opens mode 1.
                    // Otherwise the number is stored and shown as its first three and last four
                    // characters around four stars, e.g. 12345678901 becomes 123****8901.
                    if (TextUtils.isEmpty(jsonObj.getString("bind_phone"))) {
                        fragment.rl_phone_binding.setEnabled(true);
                        fragment.tv_phone_bind.setText("点击绑定");
                        WancmsSDKAppService.userinfo.phone = "";
                    } else {
                        WancmsSDKAppService.userinfo.phone = jsonObj.getString("bind_phone");
                        fragment.tv_phone_bind.setText(WancmsSDKAppService.userinfo.phone.substring(0, 3) + "****"
                                + WancmsSDKAppService.userinfo.phone.substring(WancmsSDKAppService.userinfo.phone.length() - 4, WancmsSDKAppService.userinfo.phone.length()));
                    }
                    // show_tel is kept for the next tap on the service entry.
                    fragment.isShowTel = jsonObj.getString("show_tel");
                    // The avatar loads through xUtils, with a placeholder while loading and the
                    // default user icon on failure, and is cropped to a circle.
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setLoadingDrawableId(MResource.getIdByName(fragment.mContext, "drawable", "aiqu_placeholder"))
                            .setFailureDrawableId(MResource.getIdByName(fragment.mContext, "drawable", "aiqu_user_icon"))
                            .setCircular(true).build();
                    x.image().bind(fragment.iv_icon, jsonObj.getString("avatar"), imageOptions);
                    // The uid saved here is the one the companion-app intent sends from onClick.
                    WancmsSDKAppService.userinfo.uid = jsonObj.getString("uid");
                    // 未读消息数
                    if (jsonObj.getInt("weidu") > 0) {
                        // A positive unread count swaps the message icon for the marked variant at
                        // 130 by 130 pixels. The count itself is then stored on userinfo.
                        Drawable drawable_point = fragment.mContext.getResources().getDrawable(MResource.getIdByName(fragment.mContext, "drawable", "aiqu_system_message_point"));
                        drawable_point.setBounds(0, 0, 130, 130);
                        fragment.tv_message.setCompoundDrawables(null, drawable_point, null, null);
                    }
                    WancmsSDKAppService.userinfo.weidu = jsonObj.getInt("weidu");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles submit from the verification dialog. The fields are checked in order: an empty name
     * shows its toast and returns before the card id is checked, and the request starts only when
     * both are non-empty.
     */
    static class IdentifyListener implements IdentifyDialog.ClickListenerInterface {
        final UserCenterFragment fragment;
        final IdentifyDialog identifyDialog;

        IdentifyListener(UserCenterFragment fragment, IdentifyDialog identifyDialog) {
            this.fragment = fragment;
            this.identifyDialog = identifyDialog;
        }

        public void doBind(final String real_name, final String card_id) {
            if (real_name.equals("")) {
                Toast.makeText(fragment.mContext, "请填写真实姓名", Toast.LENGTH_LONG).show();
                return;
            }
            if (card_id.equals("")) {
                Toast.makeText(fragment.mContext, "请填写身份证号", Toast.LENGTH_LONG).show();
            } else {
                // The request sends the real name and card id with the account name and the
                // current secondary username. gameid is sent twice, under the keys gameid and gid.
                new AsyncTask<Void, Void, ResultCode>() {
                    protected ResultCode doInBackground(Void... params) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("username", WancmsSDKAppService.userinfo.username);
                            jsonObject.put("idcard", card_id);
                            jsonObject.put("gameid", WancmsSDKAppService.gameid);
                            jsonObject.put("deviceType", "an");
                            jsonObject.put("xiaohao", WancmsSDKAppService.userinfo.trumpetusername);
                            jsonObject.put("gid", WancmsSDKAppService.gameid);
                            jsonObject.put("realname", real_name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return GetDataImpl.getInstance(fragment.mContext).identify(jsonObject.toString());
                    }

                    @Override
                    protected void onPostExecute(ResultCode returnData) {
                        super.onPostExecute(returnData);
                        // On success the row is disabled as in GetUserInfoTask, the age from the
                        // reply goes into userinfo, and the dialog is dismissed. On failure only
                        // the msg toast is shown and the dialog stays open for another try.
                        if (returnData.code == 1) {
                            fragment.rl_real_name.setEnabled(false);
                            fragment.tv_real_name.setText("已认证");
                            WancmsSDKAppService.userinfo.age = returnData.age;
                            Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
                            identifyDialog.dismiss();
                        } else {
                            Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * Links the phone-binding dialog to the summary refresh. Both cancel and success re-run
     * GetUserInfoTask, so the phone row and userinfo.phone reflect whatever the dialog changed.
     */
    static class BindPhoneListener implements BindDialog.ClickListenerInterface {
        final BindDialog bindDialog;
        final UserCenterFragment fragment;

        BindPhoneListener(UserCenterFragment fragment, BindDialog bindDialog) {
            this.fragment = fragment;
            this.bindDialog = bindDialog;
        }

        /**
         * Cancel dismisses the dialog here before refreshing; doSuccess only refreshes and does
         * not dismiss in this class.
         */
        public void doCancel() {
            bindDialog.dismiss();
            fragment.getUserInfo();  // 点击弹窗取消后刷新页面数据
        }

        public void doSuccess() {
            fragment.getUserInfo();
        }

        public void getCode(String phone, Button time) {
        }
    }

    /**
     * Nickname listener that sends the username and typed name through getChangeNameUrl instead of
     * building a JSON request.
     */
    static class ChangeNameListener implements WancmsDialog.ClickListenerInterface {
        final WancmsDialog dialog;
        final UserCenterFragment fragment;

        ChangeNameListener(UserCenterFragment fragment, WancmsDialog wancmsDialog) {
            this.fragment = fragment;
            this.dialog = wancmsDialog;
        }

        /**
         * The dialog is dismissed as soon as the task starts, not after the reply. On success
         * tv_nick shows the typed name rather than a value from the reply, and userinfo is not
         * updated.
         */
        public void doBind(final String name) {
            new AsyncTask<Void, Void, ResultCode>() {
                protected ResultCode doInBackground(Void... params) {
                    return GetDataImpl.getInstance(fragment.mContext).getChangeNameUrl(WancmsSDKAppService.userinfo.username, name);
                }

                @Override
                protected void onPostExecute(ResultCode returnData) {
                    super.onPostExecute(returnData);
                    if (returnData.code == 1) {
                        fragment.tv_nick.setText(name);
                        Toast.makeText(fragment.mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(returnData.msg)) {
                        Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(fragment.mContext, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
            dialog.dismiss();
        }

        public void doCancel() {
            dialog.dismiss();
        }
    }
}
