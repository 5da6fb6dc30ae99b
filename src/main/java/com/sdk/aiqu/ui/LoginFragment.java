/*
 * Login screen for the SDK. It collects an account name and password, checks them, and sends the
 * login request on a background task. On success it records the account in the local account store
 * and opens the next screen. The static `WancmsSDKAppService.userinfo` object carries the
 * credentials from the text fields to `UserLoginAsyTask`, which builds its request from it. A
 * drop-down popup lists stored accounts through `PwAdapter`, and the fragment and adapter share
 * the `userLoginInfos` list.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.List;
import java.util.regex.Pattern;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The fragment is also the click listener for its own buttons, and `onClick` tells them apart by
 * view id.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys written by `newInstance` and read back in `onCreate`.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    EditText et_username;
    EditText et_pwd;
    private Button btn_login;
    private Button btn_forget;
    private ImageView iv_logo;
    ImageView iv_delete;
    private ImageView iv_userselect;
    /**
     * Stored accounts shown in the drop-down. The list is re-queried each time the popup opens,
     * and the adapter's delete buttons remove entries from it by position.
     */
    List<WancmsUserInfo> userLoginInfos;
    WancmsUserInfo userinfo_select;
    /**
     * Created on first open and reused afterwards, with the same adapter bound to its list view.
     */
    PopupWindow pw_select_user;
    PwAdapter pw_adapter;
    private boolean is_pwdshow = false;

    private String mParam1;
    private String mParam2;

    public LoginFragment() {
    }

    /**
     * Restores the two optional string arguments. Without arguments both stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    // Loads the last stored account and fills it into the input fields
    private void getSqliteUser() {
        // The store is read on a worker thread and the result is applied in `onPostExecute` on the
        // UI thread, where views may be changed.
        AsyncTask<Void, Void, WancmsUserInfo> task = new AsyncTask<Void, Void, WancmsUserInfo>() {

            @Override
            protected WancmsUserInfo doInBackground(Void... voids) {
                WancmsUserInfo last_user = null;
                try {
                     last_user = AccountStore.getInstance(mContext).getLastUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return last_user;
            }

            @Override
            protected void onPostExecute(WancmsUserInfo s) {
                super.onPostExecute(s);
                // Fields are overwritten only when the stored account has both a name and a
                // password. An account missing either leaves the fields untouched.
                if (s != null && !TextUtils.isEmpty(s.username) && !TextUtils.isEmpty(s.password)) {
                    et_username.setText(s.username);
                    et_pwd.setText(s.password);
                }
            }
        };
        task.execute();
    }

    /**
     * Copies the trimmed field text into the shared `userinfo`, turning empty text into null, then
     * starts the async reload. That reload may overwrite the fields later but does not update
     * `userinfo` again.
     */
    private void initData() {
        String str_username = et_username.getText().toString().trim();
        String str_pwd = et_pwd.getText().toString().trim();
        WancmsSDKAppService.userinfo.username = TextUtils.isEmpty(str_username) ? null : str_username;
        WancmsSDKAppService.userinfo.password = TextUtils.isEmpty(str_pwd) ? null : str_pwd;
        getSqliteUser();


    }

    /**
     * Standard factory: the two strings travel in the arguments bundle, so they survive the
     * fragment being recreated.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All four views report to this fragment's `onClick`.
     */
    private void setClickEvents() {
        btn_forget.setOnClickListener(this);
        iv_userselect.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    // Shows or hides the drop-down list of stored accounts
    private void userselect(View v) {
        // Tapping the selector while the list is open just closes it.
        if (pw_select_user != null && pw_select_user.isShowing()) {
            pw_select_user.dismiss();
        } else {
            if (userLoginInfos != null) userLoginInfos.clear();
            userLoginInfos = AccountStore.getInstance(mContext).queryAllUsers();
            // A null query result leaves the popup closed.
            if (userLoginInfos != null) {
                if (pw_adapter == null) pw_adapter = new PwAdapter();
                int dp_width = DimensionUtil.dip2px(mContext, 260);

                if (pw_select_user == null) {
                    View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "wancms_pw_list"), null);
                    ListView lv_pw = (ListView) view.findViewById(MResource.getIdByName(mContext, "id", "lv_pw"));
                    lv_pw.setCacheColorHint(Color.TRANSPARENT);
                    lv_pw.setAdapter(pw_adapter);
                    lv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing a row closes the popup, fills both fields and writes the
                            // same credentials into the shared `userinfo`.
                            pw_select_user.dismiss();
                            userinfo_select = userLoginInfos.get(position);
                            et_username.setText(userinfo_select.username);
                            et_pwd.setText(userinfo_select.password);
                            WancmsSDKAppService.userinfo.username = userinfo_select.username;
                            WancmsSDKAppService.userinfo.password = userinfo_select.password;
                        }
                    });

                    // Created focusable, with a transparent background drawable set, so a tap
                    // outside the popup dismisses it.
                    pw_select_user = new PopupWindow(view, dp_width, WindowManager.LayoutParams.WRAP_CONTENT, true);
                    // transparent background for the popup
                    pw_select_user.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    pw_select_user.setContentView(view);
                } else {
                    // On later opens the adapter only needs refreshing, because it reads the outer
                    // `userLoginInfos` field, which now points to the fresh query result.
                    pw_adapter.notifyDataSetChanged();
                }
                // Shown below the anchor view passed in, with no offset.
                pw_select_user.showAsDropDown(v, 0, 0);
            }
        }
    }


    /**
     * Every adapter method reads the fragment's current `userLoginInfos` directly rather than
     * keeping its own copy.
     */
    private class PwAdapter extends BaseAdapter {
        private ImageView iv_delete;

        @Override
        public int getCount() {
            return userLoginInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return userLoginInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new one is inflated only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "wancms_pw_list_item"), null);
            }
            TextView tvUserName = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "tv_username"));
            iv_delete = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "ib_delete"));
            // The listener is replaced on every bind so it captures this row's position. Without
            // that, a recycled row would delete the account it showed before.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the deleted account is the one in the username field, both fields are
                    // cleared so its credentials do not stay on screen.
                    if (et_username.getText().toString().trim().equals(userLoginInfos.get(position).username)) {
                        et_username.setText("");
                        et_pwd.setText("");
                    }
                    // The account is removed from the persistent store, then from the in-memory
                    // list, and the popup is refreshed while it stays open.
                    AccountStore.getInstance(mContext).deleteUser(userLoginInfos.get(position).username);
                    userLoginInfos.remove(position);
                    if (pw_adapter != null) pw_adapter.notifyDataSetChanged();
                }
            });
            tvUserName.setText(userLoginInfos.get(position).username);
            return convertView;
        }

    }

    /**
     * Sends the login request on a worker thread and handles the reply on the UI thread, reaching
     * views and context through the fragment it holds.
     */
    public static class UserLoginAsyTask extends AsyncTask<Void, Void, ResultCode> {
        final LoginFragment fragment;

        public UserLoginAsyTask(LoginFragment fragment){
            this.fragment = fragment;
        }
        @Override
        protected ResultCode doInBackground(Void... params) {
            // The request body is built from the shared `userinfo`, so the name and password must
            // already be copied there before `execute`, as `onClick` does.
            String data = WancmsSDKAppService.userinfo.buildJson(fragment.mContext).toString();
            return GetDataImpl.getInstance(fragment.mContext).login(data);
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            // The progress dialog shown by `onClick` is closed first, whatever the result. A
            // failure to dismiss it is only printed.
            if (DialogUtil.isShowing()) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fragment.getActivity() == null) return; // the login screen was left meanwhile
            // Code 1 means success. The saved setting `login_type` is set to "2" and the account
            // is stored.
            if (result != null && result.code == 1) {
                SaveUserInfoManager.getInstance(fragment.mContext).save("login_type", "2");
                // An account already stored is deleted and saved again, so its entry is rewritten
                // with the password returned by the server.
                if (!AccountStore.getInstance(fragment.mContext).hasUser(result.username)) {
                    AccountStore.getInstance(fragment.mContext).saveUser(result.username, result.password);
                } else {
                    AccountStore.getInstance(fragment.mContext).deleteUser(result.username);
                    AccountStore.getInstance(fragment.mContext).saveUser(result.username, result.password);
                }

                WancmsSDKAppService.userinfo.username = result.username;
                // A missing age is recorded as "-1".
                if (!TextUtils.isEmpty(result.age)) WancmsSDKAppService.userinfo.age = result.age;
                else WancmsSDKAppService.userinfo.age = "-1";
                WancmsSDKAppService.userinfo.img_url = result.image_url;
                // The next screen is started from the host activity with
                // `NormalLoginActivity.REQUEST_LOGIN`, so the result goes to that activity.
                // `result.rz` is passed along as "isRz".
                Intent intent = new Intent(fragment.mContext, TrumpetActivity.class);
                intent.putExtra("isRz", result.rz);
                fragment.getActivity().startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
                fragment.getActivity().overridePendingTransition(MResource.getIdByName(fragment.mContext, "anim", "zoomin"), MResource.getIdByName(fragment.mContext, "anim", "zoomout"));
            } else if (result.code == -77) {
                DialogUtil.popLoginErrorDialog(fragment.mContext, new DialogUtil.ICallBack() {
                    @Override
                    public void onOkClick() {
                        if (BDGameSDK.getInstance(fragment.mContext).isCloudPhoneEnvironment()) {
                            Toast.makeText(fragment.mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
                        } else {
                            if (AppUtil.isAppInstalled(fragment.mContext,"com.box.aiqu")){
                                AppUtil.openOtherApp(fragment.mContext,"com.box.aiqu");
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri uri = Uri.parse("https://www.box-portal.example/app?channel=" + WancmsSDKAppService.agentid);
                                intent.setData(uri);
                                fragment.startActivity(intent);
                            }

                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }  else {
                // Any other result shows the server's message.
                Toast.makeText(fragment.mContext, result.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected String setContentView() {
        // Name of the layout resource for this screen.
        return "aiqu_fragment_login";
    }

    @Override
    protected void initView() {
        // Views are found by resource name through `MResource` rather than by generated ids.
        et_username = (EditText) contentView.findViewById(MResource.getIdByName(mContext, "id", "et_username"));
        // The text watcher and the focus listener below apply the same rule, so the clear button
        // tracks both typing and focus changes.
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // show the clear button only while the focused username field has text
                if (et_username.hasFocus() && !TextUtils.isEmpty(et_username.getText().toString())) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });
        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // show the clear button only while the focused username field has text
                if (hasFocus && !TextUtils.isEmpty(et_username.getText().toString())) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });
        et_pwd = (EditText) contentView.findViewById(MResource.getIdByName(mContext, "id", "et_pwd"));
        iv_userselect = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_userselect"));
        iv_userselect.setTag("1");

        btn_login = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn_login"));
        btn_forget = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn_forget"));
        iv_delete = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_delete"));
        iv_logo = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_logo"));
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder"))
                .setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_logo"))
                .build();
        // The logo is loaded from the channel image URL in `userinfo`, with a placeholder while
        // loading and the logo drawable on failure.
        x.image().bind(iv_logo, WancmsSDKAppService.userinfo.channel_img_url, imageOptions);

        // The fields are filled at once from the last stored account. `initData` then copies them
        // into `userinfo` and starts the async reload.
        final WancmsUserInfo userInfo = AccountStore.getInstance(mContext).getLastUser();
        et_username.setText(userInfo.username);
        et_pwd.setText(userInfo.password);
        setClickEvents();
        initData();

    }

    @Override
    public void onClick(View v) {
        // The null checks keep a click that arrives before `initView` has set the fields from
        // failing on the id comparison.
        if (btn_login != null && v.getId() == btn_login.getId()) {
            String username = et_username.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();

            // `userinfo` is updated before validation, so even a rejected attempt leaves the
            // shared credentials matching the fields.
            WancmsSDKAppService.userinfo.username = TextUtils.isEmpty(username) ? null : username;
            WancmsSDKAppService.userinfo.password = TextUtils.isEmpty(pwd) ? null : pwd;
            // Checks run in order: empty account, empty password, then the Chinese-character
            // checks. The first failure shows a toast and stops the login.
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Chinese characters are not allowed in account or password
            Pattern chinese = Pattern.compile("[\u4E00-\u9FA5]");
            if (chinese.matcher(username).find()) {
                Toast.makeText(mContext, "账号只能由英文或数字组成", Toast.LENGTH_SHORT).show();
                return;
            }

            if (chinese.matcher(pwd).find()) {
                Toast.makeText(mContext, "密码只能由英文或数字组成", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is shown before the task starts, and the task's `onPostExecute` closes
            // it.
            DialogUtil.showDialog(mContext,"登录中...");
            new UserLoginAsyTask(this).execute();
        } else if (iv_userselect != null && v.getId() == iv_userselect.getId()) {
            // The popup is anchored to the username field, not to the selector icon.
            userselect(et_username);
        } else if (btn_forget != null && v.getId() == btn_forget.getId()) {
            jumpToForgetPwdActivity();
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "iv_delete") ){
            et_username.setText("");
        }
    }
    /** Opens the forgotten-password screen. **/
    private void jumpToForgetPwdActivity() {
        startActivity(new Intent(mContext, ForgetPwdActivity.class));
        // The transition is applied to the host activity, using the same zoom pair as after a
        // successful login.
        getActivity().overridePendingTransition(MResource.getIdByName(mContext, "anim", "zoomin"), MResource.getIdByName(mContext, "anim", "zoomout"));
    }


}
