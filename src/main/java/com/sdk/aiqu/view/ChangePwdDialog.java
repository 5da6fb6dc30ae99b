/*
 * Dialog that lets the signed-in user change their password. The confirm button checks the three
 * fields locally, then changePwd sends the old and new passwords with the current username as JSON
 * on a background task. On success the stored account entry for that username is replaced with the
 * new password and the dialog closes. On failure the server message is shown and the dialog stays
 * open.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 修改密码
 */

public class  ChangePwdDialog extends AlertDialog {
    /**
     * Used to inflate the layout, look up resources, show toasts and reach the account store.
     */
    Context context;
    private Button btnSure;
    private Button btnCancel;
    EditText etOldPwd;
    EditText etNewPwd;
    EditText etReNewPwd;
    protected ChangePwdDialog(Context context) {
        super(context);
        this.context=context;
    }

    public ChangePwdDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }
    /**
     * Both arguments have already passed the confirm handler's checks. The username is read from
     * the shared userinfo when the background task runs, not when the button is pressed.
     */
    final void changePwd(final String oldPwd,final String newPwd) {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject object=new JSONObject();
                try {
                    object.put("oldpwd",oldPwd);
                    object.put("newpwd",newPwd);
                    object.put("username", WancmsSDKAppService.userinfo.username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return GetDataImpl.getInstance(context).changePwd(object.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // If an entry already exists it is deleted and then saved again with the new
                // password under the same username; with no entry the new one is just saved.
                if (result.code == 1) {
                    if (!AccountStore.getInstance(context).hasUser(WancmsSDKAppService.userinfo.username)){
                        AccountStore.getInstance(context).saveUser(WancmsSDKAppService.userinfo.username, newPwd);
                    }else {
                        AccountStore.getInstance(context).deleteUser(WancmsSDKAppService.userinfo.username);
                        AccountStore.getInstance(context).saveUser(WancmsSDKAppService.userinfo.username, newPwd);
                    }
                    Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated with a null parent and is set as content only at the end, after
        // both listeners are attached.
        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "wancms_dialog_change_pwd"),
                null);
        etOldPwd=(EditText)view.findViewById( MResource.getIdByName(context, "id","et_old_pwd"));
        etNewPwd=(EditText)view.findViewById( MResource.getIdByName(context, "id","et_new_pwd"));
        etReNewPwd=(EditText)view.findViewById( MResource.getIdByName(context, "id","et_repwd"));

        btnCancel=(Button) view.findViewById(MResource.getIdByName(context, "id", "btn_cancel"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure=(Button) view.findViewById(MResource.getIdByName(context, "id", "btn_sure"));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测旧密码
                if (TextUtils.isEmpty(etOldPwd.getText().toString())) {
                    // Each failed check shows one toast and returns, so the user sees only the
                    // first problem found.
                    Toast.makeText(context, "请输入原密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both new-password fields must be non-empty before they are compared.
                if (TextUtils.isEmpty(etNewPwd.getText().toString())||TextUtils.isEmpty(etReNewPwd.getText().toString()) ) {
                    Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!etNewPwd.getText().toString().equals(etReNewPwd.getText().toString())){
                    Toast.makeText(context, "两次密码输入的不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rule for the new password: 6 to 12 characters and no CJK ideograph. For example,
                // 'abc12' (5 characters) and any 13-character string are rejected, while 'abc123'
                // passes. This check does not reject other symbols.
                Pattern pat    =    Pattern.compile("[\u4e00-\u9fa5]");
                if (etNewPwd.getText().toString().length()<6||etNewPwd.getText().toString().length()>12||pat.matcher(etNewPwd.getText().toString()).find()){
                    Toast.makeText(context, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request starts only after every check passes, and the confirmation field is
                // not sent.
                changePwd(etOldPwd.getText().toString(),etNewPwd.getText().toString());
            }
        });
        setContentView(view);
    }
}
