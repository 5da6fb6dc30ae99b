/*
 * Shows a dialog that binds a phone number, or, when built with any type other than BIND_PHONE,
 * first unbinds the stored phone. onCreate inflates the layout by resource name and keeps the
 * input widgets in package-visible fields. It sends the cancel, bind and get-code buttons to
 * ClickListener, which reads and changes this dialog's state. getYzm posts the phone and a code
 * type as JSON on a background task and, on success, starts a countdown on the get-code button. A
 * ClickListenerInterface must be set before the buttons are pressed, because the listener calls
 * its doCancel and doSuccess.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.CountDownTimerUtils;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class BindDialog extends AlertDialog {
    EditText et_username;
    EditText etPwd;
    EditText et_yzm;
    Context context;
    Button btn_get_identifycode;
    Button dialog_bind;
    public static final int BIND_PHONE=1;
    public static final int UIBIND_PHONE=2;
    /**
     * Mode of the dialog. It starts as the constructor argument, and ClickListener switches it to
     * BIND_PHONE after a successful unbind step.
     */
    int type;
    ClickListenerInterface clickListenerInterface;
    TextView tv_title;
    /**
     * Matches any single CJK unified ideograph. ClickListener calls find() with it to reject input
     * that contains Chinese characters.
     */
    Pattern pat    =    Pattern.compile("[\u4e00-\u9fa5]");
    public BindDialog(@NonNull Context context, int type, int themeResId) {
        super(context, themeResId);
        this.context=context;
        this.type=type;
    }
    /**
     * Runs the code request off the main thread. The JSON holds val (the phone) and type;
     * ClickListener passes "1" in bind mode and "7" otherwise. A JSONException is only printed, so
     * the request is still sent with whatever keys were put.
     */
    final void getYzm(final String phone, final String codeType) {
        new android.os.AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {


                JSONObject object=new JSONObject();
                try {
                    object.put("val",phone);
                    object.put("type",codeType);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                return GetDataImpl.getInstance(context).getYzm(object.toString());
            }
            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // On code 1 the get-code button runs a countdown of 60000 ms that ticks every 1000
                // ms; otherwise the server message is shown.
                if (result.code==1){
                    Toast.makeText(context, "获取验证码成功", Toast.LENGTH_SHORT).show();
                    new CountDownTimerUtils(context,btn_get_identifycode, 60000L, 1000L).start();
                }else {
                    Toast.makeText(context, "验证码获取失败："+result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "aiqu_bind_dialog"), null);
        setContentView(view);
        // Ids are resolved by name through MResource, so the layout must define views with exactly
        // these names.
        et_username=(EditText)findViewById(MResource.getIdByName(context, "id", "et_username"));
        et_yzm=(EditText)findViewById(MResource.getIdByName(context, "id", "et_yzm"));
        etPwd=(EditText)findViewById(MResource.getIdByName(context, "id", "et_pwd"));
        tv_title=(TextView)findViewById(MResource.getIdByName(context, "id", "tv_title"));
        Button dialog_cancel = (Button)view.findViewById( MResource.getIdByName(context, "id", "btn_cancel"));
        dialog_bind = (Button)view.findViewById( MResource.getIdByName(context, "id", "btn_bind"));
        btn_get_identifycode=(Button) view.findViewById(MResource.getIdByName(context, "id","btn_get_identifycode"));
        btn_get_identifycode.setOnClickListener(new ClickListener(this));
        // Unbind mode retitles the dialog, hides the password field and locks the phone field to
        // the current user's phone, so only the code is entered. The bind button then reads as a
        // next-step button.
        if (type!=BIND_PHONE){
            tv_title.setText("解绑手机");
            etPwd.setVisibility(View.GONE);
            et_username.setText(WancmsSDKAppService.userinfo.phone);
            et_username.setEnabled(false);
            et_yzm.setHint("请输入验证码");
            dialog_bind.setText("下一步");


        }

        dialog_cancel.setOnClickListener(new ClickListener(this));
        dialog_bind.setOnClickListener(new ClickListener(this));
    }



    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    /**
     * Gives the phone field focus and opens the soft keyboard. It returns without doing anything
     * if onCreate has not yet set et_username.
     */
    public void showKeyboard() {
        if (et_username == null)
            return;
        et_username.setFocusable(true);
        et_username.setFocusableInTouchMode(true);
        et_username.requestFocus();
        InputMethodManager imm = (InputMethodManager) et_username.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_username, 0);
    }

    /**
     * Callbacks for the host: doCancel runs on the cancel button, and doSuccess runs after a
     * successful bind.
     */
    public interface ClickListenerInterface {

        void doSuccess();
        public void doCancel();
        public void getCode(String phone, Button btn_get_code);


    }
}
