/*
 * Shows a customer-service page whose buttons open a QQ chat, request to join a QQ group, dial a
 * phone number, copy the wx id to the clipboard, or close the host activity. onCreate reads
 * show_tel from the arguments set by newInstance, and initView relies on that value when it binds
 * the views and hides the complaint row. initView then starts getServiceData, which posts the
 * current username and, on success, fills qq, qqQunKey and wx and shows wx in tv_wx. onClick reads
 * those fields, so the QQ, group and wx buttons depend on that response having arrived.
 */
package com.sdk.aiqu.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ServiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key under which newInstance stores the show-tel value and onCreate reads it back.
     */
    private static final String ARG_SHOW_TEL = "show_tel";

    /**
     * Only the exact string "0" hides the complaint row; null or any other value leaves it
     * visible.
     */
    private String show_tel;
    private Button service_btn_qq;
    private Button service_btn_group;
    private Button service_btn_complaint;
    private ImageView iv_back;
    private RelativeLayout rv_complaint;
    private Button service_btn_wx;
    /**
     * qq, qqQunKey and wx are set only by a successful getServiceData response and stay null until
     * then.
     */
    String qq;
    String qqQunKey;
    String wx;
    TextView tv_wx;

    /**
     * Posts {"user_login": username} in the background, then parses the response on the main
     * thread into qqQunKey, qq and wx.
     */
    private void getServiceData() {
        new AsyncTask<Void,Void,ResultCode>(){

            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject jsonObject =new JSONObject();
                try {
                    jsonObject.put("user_login", WancmsSDKAppService.userinfo.username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs off the main thread, so this network call does not block the UI.
                return GetDataImpl.getInstance(getActivity()).getServiceInfo(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // Code 1 means success; any other code shows the server's msg in a toast.
                if(result.code ==1){
                    try {
                        JSONObject object = new JSONObject(result.data);
                         // Fields are read in order and getString throws on a missing key, so if
                         // "qq" is absent, qqQunKey is already set but qq, wx and tv_wx are left
                         // unchanged.
                         qqQunKey = object.getString("qunkeyan");
                         qq = object.getString("qq");
                        wx = object.getString("kfwx");
                        tv_wx.setText(wx);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    Toast.makeText(mContext, result.msg,Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


    /**
     * Puts showTel in the arguments bundle so it is kept with the fragment's arguments rather than
     * passed through a constructor.
     */
    public static ServiceFragment newInstance(String showTel) {
        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEL, showTel);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * ACTION_CALL dials at once; if CALL_PHONE has not been granted, the method returns without
     * starting anything and without asking for the permission.
     */
    public void callPhone(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }

    }

    @Override
    protected void initView() {
        // Each view id is looked up at runtime by resource type and name through MResource.
        service_btn_qq = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "service_btn_qq"));
        service_btn_group = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "service_btn_group"));
        service_btn_qq.setOnClickListener(this);
        service_btn_group.setOnClickListener(this);
        service_btn_complaint = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "service_btn_complaint"));
        service_btn_complaint.setOnClickListener(this);
        service_btn_wx = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "wechat_btn"));
        service_btn_wx.setOnClickListener(this);

        rv_complaint = (RelativeLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "rv_complaint"));
        // The constant is on the left, so a null show_tel is simply treated as "not 0".
        if ("0".equals(show_tel)) {
            rv_complaint.setVisibility(View.INVISIBLE);
        }
        tv_wx= (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_wechat"));

        iv_back = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_back"));
        iv_back.setOnClickListener(this);
        // Called after tv_wx is bound, because onPostExecute writes the wx value into it.
        getServiceData();
    }

    /**
     * 检测qq是否安装
     *
     * @param context Context上下文对象
     * @return true:已安装,false:未安装
     */
    public boolean isQQClientAvailable(Context context) {
        // Scans every installed package and returns true on a case-insensitive match with either
        // of the two package names; a null list gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 发起添加群申请
     *
     * @param key 群的 key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended to the end of the already-encoded URL as it is.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws when no app handles this scheme; the catch shows a toast and
        // returns false.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(mContext, "未安装手机qq", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with one bound view, so exactly one action
        // runs per click.
        if (v.getId() == service_btn_qq.getId()) {
            // An empty qq gives the same toast as a missing client.
            if (isQQClientAvailable(mContext) && (!TextUtils.isEmpty(qq))) {
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            } else
                Toast.makeText(mContext, "未安装手机qq", Toast.LENGTH_SHORT).show();
        }
        if (v.getId() == service_btn_group.getId()) {
            // With no group key yet, the click is ignored without any message.
            if (!TextUtils.isEmpty(qqQunKey))
            joinQQGroup(qqQunKey);
        }
        if (v.getId() == service_btn_complaint.getId()) {
            callPhone("000-0000000");
        }
        if(v.getId()==service_btn_wx.getId()){
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the wx value received from the server under the label "simple text".
            ClipData clip = ClipData.newPlainText("simple text", wx);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(mContext, "复制成功，请到微信搜索联系人", Toast.LENGTH_LONG).show();
        }
        if (v.getId() == iv_back.getId()) {
            // Closes the whole host activity, not only this fragment.
            getActivity().finish();
        }
    }

    @Override
    protected String setContentView() {
        // Layout resource name for BaseFragment to inflate.
        return "aiqu_fragment_service";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is not created through newInstance; show_tel then
        // stays null and the complaint row stays visible.
        if (getArguments() != null) {
            show_tel = getArguments().getString(ARG_SHOW_TEL);
        }
    }
}
