/*
 * Runs a recharge screen for platform currency (平台币): it shows the user's name, avatar and
 * balance, offers preset amounts or a typed amount, lists payment channels from the server, and
 * starts a payment. onCreate inflates the layout and initView binds every view, then starts two
 * background loads, one for the balance (getUserInfo) and one for the channel list (getPayType). A
 * tap on the charge button reads the shared fields money and selectedPosition and asks GetDataImpl
 * for an order on a background task. The order either opens JZWebPayActivity with a URL or goes to
 * payTask, whose Alipay result comes back through mHandler. The balance is fetched again on every
 * onResume and after each successful Alipay payment.
 */
package com.sdk.aiqu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.ChannelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PtbActivity extends BaseActivity implements View.OnClickListener{
    private Button btn_charge;
    private TextView navigation_title;
    private ImageView imageView;
    private ImageView iv_right;
    private LinearLayout ll_10,ll_30,ll_50,ll_100,ll_500,ll_1000,ptb_ll_4;
    TextView tv_ptb_content;
    EditText et_money;
    ListView lv_pay;
    private LinearLayout lv_money;
    private TextView tv_count_content;
    ImageView ivUser;
    /**
     * Holds the ChannelMessage entries shown in lv_pay, filled only by getPayType, and indexed by
     * selectedPosition when charging, so list row order and this list's order must match.
     */
    List charge_channels=new ArrayList();
    /**
     * Amount sent with the order, in the unit the preset buttons use. It starts at 100 because
     * ll_100 is the preselected tile in initView.
     */
    double money=100;
    ChannelAdapter payAdapter;
    /**
     * Index of the chosen channel in charge_channels and of its row in lv_pay. It starts at 0, so
     * the first listed channel is used unless the user taps another row.
     */
    int selectedPosition=0;
    /**
     * Must stay equal to the case value in mHandler, or Alipay results posted by payTask are
     * silently ignored.
     */
    int SDK_PAY_FLAG = 1000;
    private List payWayList=new ArrayList();
    /**
     * Receives the result map that payTask posts from its worker thread and handles it on the main
     * thread, where toasts and view updates are allowed.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String resultInfo = (String) map.get("result");
                    String resultStatus = (String) map.get("resultStatus");
                    // In the Alipay SDK, resultStatus "9000" means the payment succeeded. Every
                    // other status, including a user cancel, shows the failure toast, and the
                    // balance is only refreshed on success.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PtbActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        getUserInfo();
                    } else {
                        Toast.makeText(PtbActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }

        ;
    };
    /**
     * Builds an order number from "yx", the current time in milliseconds and a four-digit random
     * suffix, so two orders in the same millisecond differ only by that suffix.
     */
    final String getOutTradeNo() {
        String key = "yx" + System.currentTimeMillis();

        Random r = new Random();
        // nextInt(9999) gives 0 to 9998, and % 9000 then + 1000 maps that to 1000 to 9999. For
        // example, 9500 becomes 500 and then 1500, so the suffix always has four digits.
        key = key + (r.nextInt(9999) % (9999 - 1000 + 1) + 1000);
        return key;
    }
    private void getPayType(){
        // The channel request runs in doInBackground because it is a network call, and
        // onPostExecute builds the adapter back on the main thread.
        new AsyncTask<Void, Void, List>() {
            @Override
            protected List doInBackground(Void... voids) {
                return GetDataImpl.getInstance(mContext).getPtbChannel(WancmsSDKAppService.agentid);
            }

            @Override
            protected void onPostExecute(List result) {
               //排除 channelId 为 9 的渠道
                for (int i=0;i<result.size();i++){
                    if(((ChannelMessage)result.get(i)).channelId!=9){
                        charge_channels.add(result.get(i));
                    }
                }
                payAdapter = new ChannelAdapter(mContext, charge_channels);

                lv_pay.setAdapter(payAdapter);
                // lv_pay is given an explicit height covering every row, so all channels are laid
                // out at once. onItemClick relies on that when it uses the row position as a child
                // index.
                setListViewHeightBasedOnChildren(lv_pay);
            }
        }.execute();
    }
    /**
     * Fetches the account record and puts its "ttb" field into tv_ptb_content and its "avatar" URL
     * into ivUser. It is called from initView, onResume and the Alipay success path, so one screen
     * open alone triggers two requests.
     */
    final void getUserInfo(){
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject json = new JSONObject();
                // Request fields come from the static session in WancmsSDKAppService. If put
                // throws, the trace is only printed and the possibly incomplete JSON is still
                // sent.
                try {
                    json.put("cpsname",WancmsSDKAppService.agentid);
                    json.put("username", WancmsSDKAppService.userinfo.username);
                    json.put("sign", WancmsSDKAppService.userinfo.sign);
                    json.put("gameid", WancmsSDKAppService.gameid);
                    json.put("logintime", WancmsSDKAppService.userinfo.timeStramp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(mContext).getUserInfo(json.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
               // code 1 means success, and data then holds a JSON string. Any other code shows the
               // server's msg. A missing key or bad JSON only prints a trace and leaves the old
               // balance on screen.
               if(result.code==1){
                   JSONObject jsonObject= null;
                   try {
                       jsonObject = new JSONObject(result.data);
                       tv_ptb_content.setText(jsonObject.getString("ttb"));
                       //加载头像
                       ImageOptions imageOptions = new ImageOptions.Builder()
                               .setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder"))
                               .setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_user_icon"))
                               .setCircular(true)
                               .build();
                       // Replaces the avatar that initView bound from the cached img_url with the
                       // server's current one. The same circular, placeholder and fallback options
                       // are used so the look stays the same.
                       x.image().bind(ivUser,jsonObject.getString("avatar"), imageOptions);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }else{
                   Toast.makeText(mContext, result.msg,Toast.LENGTH_SHORT).show();
               }
            }
        }.execute();
    }
    private void initView() {
        // Starting this before tv_ptb_content is assigned is fine: onPostExecute is posted to the
        // main thread, which is busy until onCreate returns, and by then every view field is set.
        getUserInfo();
        ivUser=(ImageView)findViewById(MResource.getIdByName(mContext, "id", "iv_count"));
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder"))
                .setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_user_icon"))
                .setCircular(true)
                .build();
        // Shows the cached avatar at once, so the header is not blank while getUserInfo is still
        // running.
        x.image().bind(ivUser, WancmsSDKAppService.userinfo.img_url,imageOptions);
        lv_money=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "lv_money"));
        //支付渠道列表
        lv_pay=(ListView)findViewById(MResource.getIdByName(mContext, "id", "lv_pay"));

        tv_count_content = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_count_content"));
        tv_count_content.setText(WancmsSDKAppService.userinfo.username);
        tv_ptb_content = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_ptb_content"));
        ptb_ll_4=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "ptb_ll_4"));
        // The custom-amount container and the EditText both route to the same onClick branch,
        // which marks the typed amount as chosen and clears the preset tiles.
        ptb_ll_4.setOnClickListener(this);
        //编辑框
        et_money=(EditText)findViewById(MResource.getIdByName(mContext, "id", "ptb_et"));
        et_money.setOnClickListener(this);
        //充值按钮
        btn_charge=(Button)findViewById(MResource.getIdByName(mContext,"id","ptb_btn_charge"));
        btn_charge.setOnClickListener(this);
        //标题
        navigation_title = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_title"));
        navigation_title.setText("平台币充值");
        //返回图标
        imageView = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "iv_back"));
        imageView.setOnClickListener(this);
        //右边图片
        iv_right = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "iv_right"));
        iv_right.setVisibility(View.INVISIBLE);
        //监听事件
        ll_10=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "ll_10"));
        ll_10.setOnClickListener(this);
        ll_50=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "ll_50"));
        ll_50.setOnClickListener(this);
        ll_30=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "ll_30"));
        ll_30.setOnClickListener(this);
        ll_100=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "ll_100"));
        // This preselected tile matches the initial money value of 100.
        ll_100.setSelected(true);
        ll_100.setOnClickListener(this);
        ll_500=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "ll_500"));
        ll_500.setOnClickListener(this);
        ll_1000=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "ll_1000"));
        ll_1000.setOnClickListener(this);

        // Touching the EditText calls performClick so onClick selects the custom amount even when
        // the touch only moves focus. Returning false lets the EditText still handle the touch
        // itself for focus and the cursor.
        et_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_money.performClick();
                return false;
            }
        });
        // Looks up the same view id as before and overwrites lv_pay with the same ListView.
        lv_pay = (ListView) findViewById(MResource.getIdByName(this, "id", "lv_pay"));
        lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView oldImageView;
                // parent.getChildAt takes a visible-child index. That matches adapter position
                // here only because setListViewHeightBasedOnChildren makes every row a laid-out
                // child. The old row's marker is reset before the new row's marker is set.
                oldImageView = (ImageView) parent.getChildAt(selectedPosition).findViewById(MResource.getIdByName(parent.getContext(), "id", "select"));
                oldImageView.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "wancms_crossout1"));
                ImageView imageView = (ImageView) view.findViewById(MResource.getIdByName(parent.getContext(), "id", "select"));
                imageView.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "wancms_crossout2"));
                selectedPosition = position;
            }
        });
        // Loads the channel list last, after lv_pay and its click listener are ready for the
        // adapter that onPostExecute installs.
        getPayType();
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its second argument,
     * true, asks the SDK to show its own loading indicator. The result map goes back to the main
     * thread through mHandler under SDK_PAY_FLAG.
     */
    final void payTask(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PtbActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Sums the heights of all adapter rows, each measured with an unspecified size, and adds one
     * divider between each pair. For example, three 60px rows with 2px dividers give 180 + 2 × 2 =
     * 184px.
     */
    final void setListViewHeightBasedOnChildren(ListView listView) {
        try {
            // Any exception in this method, such as a different adapter type or missing layout
            // params, is swallowed and the list keeps its earlier height.
            ChannelAdapter adapter = (ChannelAdapter) listView.getAdapter();
            if (adapter == null) {
                return;
            }
            int totalHeight = 0;

            for (int i = 0; i < adapter.getCount(); ++i) {
                View item = adapter.getView(i, (View) null, listView);
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
            listView.setLayoutParams(params);
        } catch (Exception e) {
        }

    }
    /**
     * Hides the soft keyboard using the window token of the given view, and only when the input
     * method manager reports that it is active.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = ((InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
    @Override
    public void onClick(View v) {
        // The branches below are separate ifs, not else-ifs. Each compares the clicked view's id
        // with one view, so at most one of them matches a given click.
        if(v.getId()== ptb_ll_4.getId() || v.getId()==et_money.getId()){
            ptb_ll_4.setSelected(true);
            et_money.setCursorVisible(true);
            ll_10.setSelected(false);
            ll_30.setSelected(false);
            ll_50.setSelected(false);
            ll_100.setSelected(false);
            ll_500.setSelected(false);
            ll_1000.setSelected(false);
        }
        if(v.getId()==btn_charge.getId()){
            // In a cloud-phone environment the method returns before any order is made, so no
            // dialog is shown and no request is sent.
            if(BDGameSDK.getInstance(mContext).isCloudPhoneEnvironment()){
                Toast.makeText(mContext, "当前是云游环境，不支持购买平台币，请在盒子内购买",Toast.LENGTH_SHORT).show();
                return;
            }
            if (charge_channels.isEmpty()) return; // the channels have not come, or none can be used here
            //根据下标获取支付渠道
            int channelId=((ChannelMessage)charge_channels.get(selectedPosition)).channelId;
            //选择用最新输入框的金额
            if(!TextUtils.isEmpty(et_money.getText().toString())){
                // A non-empty typed amount overrides the preset and is divided by 10. For example,
                // typing "300" sets money to 30.0, and the order description then reads
                // "300.0平台币".
                money=Double.valueOf(et_money.getText().toString())/10;
            }
            // The loading dialog is dismissed in the onPostExecute of whichever channel branch
            // runs below.
            DialogUtil.showDialog(mContext,"加载中...");
            //在这里判断支付渠道
            if(channelId==2){
                new AsyncTask<Void, Void, ResultCode>() {
                    @Override
                    protected ResultCode doInBackground(Void... voids) {
                        ResultCode result=null;
                        // Exceptions from the request are caught here and turn into a null result.
                        // onPostExecute reports that case with a local-error toast instead of
                        // crashing.
                        try {
                            // The amount is sent both as money and, multiplied by 10, inside the
                            // two description strings. Two empty strings fill the last parameters.
                            result = GetDataImpl.getInstance(PtbActivity.this).chargePtbWithAileHua("zfb", money,WancmsSDKAppService.userinfo.username,WancmsSDKAppService.gameid,getOutTradeNo(), SaveUserInfoManager.getInstance(mContext).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, money*10+"平台币", money*10+"平台币", "","");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(ResultCode result) {
                        try {
                            // Dismissing is wrapped in try so that a failure to close the dialog
                            // still lets the result be handled.
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result != null && result.code == 1) {
                            Intent intent=new Intent(PtbActivity.this, JZWebPayActivity.class);
                            intent.putExtra("url",result.data);
                            intent.putExtra("title","平台币充值");
                            intent.putExtra("pay_type","jz_zfb");
                            startActivity(intent);
                        }else {
                            String msg=result==null?"本地服务器错误,生成预支付订单失败":result.msg;
                            Toast.makeText(PtbActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }else if(channelId==7){
                //支付宝H5
                new AsyncTask<Void, Void, ResultCode>() {
                    @Override
                    protected ResultCode doInBackground(Void... voids) {
                        return GetDataImpl.getInstance(PtbActivity.this).ptbAlipayH5("zfb", money, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.agentid, getOutTradeNo(), WancmsSDKAppService.appid, SaveUserInfoManager.getInstance(mContext).get("imei"), money * 10 + "平台币", SaveUserInfoManager.getInstance(mContext).get("imei"));
                    }

                    @Override
                    protected void onPostExecute(ResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result != null && result.code == 1) {
                            Intent intent=new Intent(PtbActivity.this, JZWebPayActivity.class);
                            intent.putExtra("url",result.data);
                            intent.putExtra("title","平台币充值");
                            intent.putExtra("pay_type","zfb_h5");
                            startActivity(intent);
                        } else {
                            // A null result and a result with a null msg both fall back to the
                            // same fixed error text, so Toast never gets a null message.
                            String msg = result == null || result.msg == null ? "支付宝本地服务器错误！" : result.msg;
                            Toast.makeText(PtbActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }else if(channelId==6){
                //支付宝官方
                new AsyncTask<Void, Void, ResultCode>() {
                    @Override
                    protected ResultCode doInBackground(Void... voids) {
                        return GetDataImpl.getInstance(PtbActivity.this).alipayOfficialOff("zfb", money, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.agentid, getOutTradeNo(), WancmsSDKAppService.appid, SaveUserInfoManager.getInstance(mContext).get("imei"), money*10+"平台币", SaveUserInfoManager.getInstance(mContext).get("imei"));
                    }

                    @Override
                    protected void onPostExecute(ResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result != null&& result.code==1) {
                            payTask(result.data);
                        }else {
                            String msg=result==null||result.msg==null?"支付宝本地服务器错误！":result.msg;
                            Toast.makeText(PtbActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }else if(channelId==5){
                new PtbPayTask(this).execute();
            }else if(channelId==10){
                new AsyncTask<Void, Void, ResultCode>() {
                    @Override
                    protected ResultCode doInBackground(Void... voids) {
                        return GetDataImpl.getInstance(PtbActivity.this).alipayOfficialOff("zfb", money, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.agentid, getOutTradeNo(), WancmsSDKAppService.appid, SaveUserInfoManager.getInstance(mContext).get("imei"), money*10+"平台币", SaveUserInfoManager.getInstance(mContext).get("imei"));
                    }

                    @Override
                    protected void onPostExecute(ResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result != null&& result.code==1) {
                            payTask(result.data);
                        }else {
                            String msg=result==null||result.msg==null?"支付宝本地服务器错误！":result.msg;
                            Toast.makeText(PtbActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }else{
                DialogUtil.dismissDialog(); // a channel this screen cannot pay with
            }
        }
        if(v.getId()==imageView.getId()){
            finish();
        }
        if(v.getId()==ll_10.getId()){
            // Each preset tile clears the EditText, because a charge uses the typed text whenever
            // it is non-empty, and leftover text would override the tile's amount.
            et_money.setText("");
            // Preset values go into money directly, without the divide by 10 that is applied to
            // typed amounts.
            money=10;
            ll_10.setSelected(true);
            ll_30.setSelected(false);
            ll_50.setSelected(false);
            ll_100.setSelected(false);
            ll_500.setSelected(false);
            ll_1000.setSelected(false);
        }
        if(v.getId()==ll_30.getId()){
            et_money.setText("");
            money=30;
            ll_10.setSelected(false);
            ll_30.setSelected(true);
            ll_50.setSelected(false);
            ll_100.setSelected(false);
            ll_500.setSelected(false);
            ll_1000.setSelected(false);
        }
        if(v.getId()==ll_50.getId()){
            et_money.setText("");
            money=50;
            ll_10.setSelected(false);
            ll_30.setSelected(false);
            ll_50.setSelected(true);
            ll_100.setSelected(false);
            ll_500.setSelected(false);
            ll_1000.setSelected(false);
        }
        if(v.getId()==ll_100.getId()){
            et_money.setText("");
            money=100;
            ll_10.setSelected(false);
            ll_30.setSelected(false);
            ll_50.setSelected(false);
            ll_100.setSelected(true);
            ll_500.setSelected(false);
            ll_1000.setSelected(false);
        }
        if(v.getId()==ll_500.getId()){
            et_money.setText("");
            money=500;
            ll_10.setSelected(false);
            ll_30.setSelected(false);
            ll_50.setSelected(false);
            ll_100.setSelected(false);
            ll_500.setSelected(true);
            ll_1000.setSelected(false);
        }
        if(v.getId()==ll_1000.getId()){
            et_money.setText("");
            money=1000;
            ll_10.setSelected(false);
            ll_30.setSelected(false);
            ll_50.setSelected(false);
            ll_100.setSelected(false);
            ll_500.setSelected(false);
            ll_1000.setSelected(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is looked up by name at runtime through MResource, like every view id in
        // initView.
        setContentView(MResource.getIdByName(getApplication(), "layout", "aiqu_activity_ptb"));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance whenever the screen comes back to the front, for example after
        // returning from JZWebPayActivity once a web payment is done.
        getUserInfo();
    }
}
