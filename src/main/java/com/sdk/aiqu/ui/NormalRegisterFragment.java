/*
 * Shows a registration form that prefills a random account name, checks the typed account and
 * password, and registers them on a background task. One onClick handles taps on the submit
 * button, the agreement checkbox, the password eye icon and the agreement text, telling them apart
 * by view id. Valid input is first copied into the shared WancmsSDKAppService.userinfo, which
 * RegisterAsyTask then turns into the request. On success the result updates that same object and
 * the saved account list before the next screen opens. A -77 result instead offers a dialog that
 * opens another app or a web page.
 */
package com.sdk.aiqu.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.Random;
import java.util.regex.Pattern;

import org.xutils.image.ImageOptions;
import org.xutils.x;
import android.content.Intent;
import android.os.AsyncTask;
import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;
import org.json.JSONObject;
import android.net.Uri;
import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.AppUtil;

public class NormalRegisterFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_username;
    private EditText et_pwd;
    private TextView tv_user_aggrement;
    private ImageView iv_agree;
    private ImageView iv_pwdisshow;//切换密码是否显示
    private ImageView iv_logo;
    private Button btn_game_in;
    private boolean is_pwdshow = false;//密码是否可见，用于切换密码可见和不可见
    private boolean isAgree = true;//是否选中同意

    /**
     * Optional; when null, taps on the agreement text do nothing. When set, it is called with an
     * empty string.
     */
    private OnAgreementClickListener onAgreementClickListener;

    @Override
    protected String setContentView() {
        return "wancms_register";
    }

    @Override
    protected void initView() {
        // Ids are resolved by resource name through MResource rather than compiled R constants.
        et_username = (EditText) contentView.findViewById(MResource.getIdByName(mContext, "id", "et_username"));
        et_pwd = (EditText) contentView.findViewById(MResource.getIdByName(mContext, "id", "et_pwd"));
        tv_user_aggrement = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_user_aggrement"));
        iv_agree = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_agree"));
        iv_pwdisshow = (ImageView) this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "iv_pwdishow"));
        btn_game_in = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn_game_in"));
        btn_game_in.setOnClickListener(this);
        tv_user_aggrement.setOnClickListener(this);
        iv_logo = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_logo"));
        // The logo is loaded from the channel image URL in the shared user info. It shows a
        // placeholder while loading and falls back to the default logo if loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_logo"))
                .setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder"))
                .build();
        x.image().bind(iv_logo, WancmsSDKAppService.userinfo.channel_img_url, imageOptions);
        // The account field starts with a generated name, so the user can register without typing
        // one.
        et_username.setText(getUserNo());
        this.iv_agree.setOnClickListener(this);
        this.iv_pwdisshow.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // 生成默认账号：两个随机小写字母加一串随机数字
    private String getUserNo() {
        Random rd = new Random();
        // nextInt(99999999) gives 0 to 99999998. The modulo folds that into 0 to 89999999, and
        // adding 1000 gives 1000 to 90000999. The number therefore has 4 to 8 digits and the whole
        // name 6 to 10 characters, inside the 6 to 12 range that onClick checks. For example,
        // 95000000 becomes 5000000, then 5001000, giving a name such as ab5001000.
        int randomNumber = rd.nextInt(99999999) % (90000000) + 1000;
        String temp = "abcdefghijklmnopqrstuvwxyz";
        // Math.random() is below 1, so the index stays within 0 to 25.
        char ch = temp.charAt((int) (Math.random() * 26));
        char ch2 = temp.charAt((int) (Math.random() * 26));
        return String.valueOf(ch) + String.valueOf(ch2) + randomNumber;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MResource.getIdByName(mContext, "id", "btn_game_in")) {
            // Both fields are trimmed before the length checks.
            String username = et_username.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();
            // The pattern matches a single CJK ideograph in the common range, and find() rejects
            // input that contains one anywhere.
            Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            } else if (username.length() < 6 || username.length() > 12 || pat.matcher(username).find()) {
                Toast.makeText(mContext, "账号只能由6到12位英文或数字组成，且开头为字母", Toast.LENGTH_SHORT).show();
                return;
            } else if (pwd.length() < 6 || pwd.length() > 12 || pat.matcher(pwd).find()) {
                Toast.makeText(mContext, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                return;
            } else if (!isAgree) {
                Toast.makeText(mContext, "您还没有同意用户协议!", Toast.LENGTH_SHORT).show();
                return;
            }
            // These values must be stored before the task starts, because doInBackground builds
            // the request from this shared object rather than from the fields.
            WancmsSDKAppService.userinfo.username = username;
            WancmsSDKAppService.userinfo.password = pwd;
            DialogUtil.showDialog(mContext, "正在注册帐号...");
            // The progress dialog shown above is dismissed in onPostExecute.
            RegisterAsyTask asyTask = new RegisterAsyTask(this);
            asyTask.execute();
        }
        // The click checks are separate ifs that each compare the clicked id, so only the branch
        // for the tapped view acts.
        if (iv_agree != null && iv_agree.getId() == view.getId()) {
            // isAgree starts true, so the first tap unchecks it and shows wancms_corner_square;
            // the next tap restores wancms_crossout.
            if (isAgree) {
                isAgree = false;
                iv_agree.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_corner_square"));
            } else {
                isAgree = true;
                iv_agree.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout"));
            }
        }
        if (this.iv_pwdisshow != null && view.getId() == this.iv_pwdisshow.getId()) {
            if (this.is_pwdshow) {
                this.is_pwdshow = false;
                this.iv_pwdisshow.setImageResource(MResource.getIdByName(this.mContext, "drawable", "wancms_eye_close"));
                this.et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // After the input type changes, the caret is put back at the end of the text.
                Selection.setSelection(this.et_pwd.getText(), this.et_pwd.getText().length());
            } else {
                this.iv_pwdisshow.setImageResource(MResource.getIdByName(this.mContext, "drawable", "wancms_eye_open"));
                this.is_pwdshow = true;
                this.et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Selection.setSelection(this.et_pwd.getText(), this.et_pwd.getText().length());
            }
        }
        if (view.getId() == MResource.getIdByName(mContext, "id", "tv_user_aggrement")) {
            if (onAgreementClickListener != null) {
                onAgreementClickListener.onClick("");
            }
        }
    }

    public void setOnAgreementClickListener(OnAgreementClickListener onAgreementClickListener) {
        this.onAgreementClickListener = onAgreementClickListener;
    }

    /**
     * Static, so it keeps the fragment in an explicit field to reach its context and host
     * activity.
     */
    static class RegisterAsyTask extends AsyncTask<Void,Void,ResultCode> {
        final NormalRegisterFragment fragment;

        RegisterAsyTask(NormalRegisterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected ResultCode doInBackground(Void... voids) {
            // Runs off the UI thread. The request body is the JSON form of the shared user info
            // that onClick filled in.
            JSONObject jsonObject = WancmsSDKAppService.userinfo.buildJson(fragment.mContext);
            return GetDataImpl.getInstance(fragment.mContext).register(jsonObject.toString());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            // Dismissal is wrapped so that an exception from the dialog does not stop the result
            // handling below.
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                if (result.code == 1) {
                    GameReportHelper.onEventRegister("normal", true);
                    // On success the login type is recorded as "3" and the account is stored. An
                    // existing entry for the same name is deleted first, so the new password
                    // replaces it.
                    SaveUserInfoManager.getInstance(fragment.mContext).save("login_type", "3");
                    if (!AccountStore.getInstance(fragment.mContext).hasUser(result.username)) {
                        AccountStore.getInstance(fragment.mContext).saveUser(result.username, result.password);
                    } else {
                        AccountStore.getInstance(fragment.mContext).deleteUser(result.username);
                        AccountStore.getInstance(fragment.mContext).saveUser(result.username, result.password);
                    }
                    // An empty age from the server is stored as "-1".
                    if (!TextUtils.isEmpty(result.age)) {
                        WancmsSDKAppService.userinfo.age = result.age;
                    } else {
                        WancmsSDKAppService.userinfo.age = "-1";
                    }
                    WancmsSDKAppService.userinfo.username = result.username;
                    WancmsSDKAppService.userinfo.img_url = result.image_url;
                    Intent intent = new Intent(fragment.mContext, TrumpetActivity.class);
                    intent.putExtra("isRz", result.rz);
                    // The next screen is started from the host activity, so its result arrives
                    // there under NormalLoginActivity.REQUEST_LOGIN. isRz is passed through from
                    // the result.
                    fragment.getActivity().startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
                    fragment.getActivity().overridePendingTransition(MResource.getIdByName(fragment.mContext, "anim", "zoomin"), MResource.getIdByName(fragment.mContext, "anim", "zoomout"));
                } else if (result.code == -77) {
                    DialogUtil.popLoginErrorDialog(fragment.mContext, new ErrorCallBack(this));
                } else {
                    // Any other code shows the server's message.
                    Toast.makeText(fragment.mContext, result.msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result shows a fixed message asking the user to contact customer service.
                String msg = result != null ? result.msg : "服务器内部错误，请您联系客服";
                Toast.makeText(fragment.mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Holds the task only to reach the fragment's context when the dialog button is pressed.
         */
        static class ErrorCallBack implements DialogUtil.ICallBack {
            final RegisterAsyTask task;

            ErrorCallBack(RegisterAsyTask task) {
                this.task = task;
            }

            @Override
            public void onOkClick() {
                // In a cloud phone environment the jump is refused with a toast, and nothing is
                // opened.
                if (BDGameSDK.getInstance(task.fragment.mContext).isCloudPhoneEnvironment()) {
                    //当前是云游环境，不支持跳转盒子
                    Toast.makeText(task.fragment.mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
                    return;
                }
                String packageName = "com.box.aiqu";
                // If the target package is installed, it is launched directly. Otherwise a web
                // page is opened through ACTION_VIEW, with the agent id appended as the channel
                // parameter.
                if(AppUtil.isAppInstalled(task.fragment.mContext, packageName)) {
                    AppUtil.openOtherApp(task.fragment.mContext, packageName);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
                    intent.setData(content_url);
                    task.fragment.startActivity(intent);
                }
            }

            @Override
            public void onCancel() {
            }
        }
    }
}
