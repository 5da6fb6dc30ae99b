/*
 * Shows the list of game deduction vouchers under a tappable month-card header, and lets the user
 * claim individual vouchers. initView builds the adapter over the shared datas list, wires the
 * claim and header handlers, and then calls getData, which fetches the list off the UI thread and
 * appends parsed beans into that same list. After each successful load the fresh JSON array
 * replaces the cached "deduction_list" entry. If the new list holds any id the previous cache
 * lacked, the optional agreement listener is told with "1". Empty, failed or unparsable responses
 * reveal the rl_empty view instead.
 */
package com.sdk.aiqu.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.cache.JsonDataCache;
import com.sdk.aiqu.domain.GameDeductionBean;
import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.GameDeductionAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DeductionListFragment extends BaseFragment{


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Shared by reference with gameDeductionAdapter, so appending beans here and calling
     * notifyDataSetChanged is what makes new rows appear; items are only ever added, never
     * cleared.
     */
    List datas = new ArrayList<>();
    RelativeLayout rl_empty;
    GameDeductionAdapter gameDeductionAdapter;
    private ListView listView;
    /**
     * Optional callback set from outside; every use is null-checked, so leaving it unset just
     * skips the new-voucher notice.
     */
    OnAgreementClickListener onAgreementClickListener;

    /**
     * Runs the DeductionList request in doInBackground and does all parsing, cache comparison and
     * view updates in onPostExecute on the UI thread.
     */
    private void getData(){
            new AsyncTask<Void, Void, ResultCode>() {
                @Override
                protected ResultCode doInBackground(Void... params) {
                    return GetDataImpl.getInstance(getActivity()).DeductionList();
                }

                @Override
                protected void onPostExecute(ResultCode resultCode) {
                    super.onPostExecute(resultCode);
                    if(resultCode.code == 1){
                        try {
                            // Each element must carry every key read below; getString throws
                            // JSONException on a missing key, which drops into the catch and shows
                            // the empty view.
                            JSONArray jsonArray = new JSONArray(resultCode.data);
                            for(int i =0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                GameDeductionBean gameDeductionBean = new GameDeductionBean(jsonObject.getString("name"),
                                        jsonObject.getString("id"), jsonObject.getString("gid"),
                                        jsonObject.getString("start_time"), jsonObject.getString("end_time"),
                                        jsonObject.getString("agent"), jsonObject.getString("remain_number"),
                                        jsonObject.getString("total_number"), jsonObject.getString("pay_money"),
                                        jsonObject.getString("coupon_money"), jsonObject.getString("time"),
                                        jsonObject.getString("title"), jsonObject.getString("pic1"),
                                        jsonObject.getString("cid"), jsonObject.getString("describe"),
                                        jsonObject.getString("is_get"), jsonObject.getString("type"));
                                datas.add(gameDeductionBean);
                            }
                            // Beans parsed before a failing element stay in datas even when the
                            // catch later shows the empty view.
                            if(datas.size()>0){
                                gameDeductionAdapter.notifyDataSetChanged();

                                JsonDataCache jsonDataCache = JsonDataCache.getInstance(mContext);
                                JSONArray cacheVoucherArray = jsonDataCache.get("deduction_list");
                                // With no cached list at all, every voucher counts as new, so the
                                // listener fires.
                                if(null==cacheVoucherArray){
                                    if(null!=onAgreementClickListener){
                                        onAgreementClickListener.onClick("1");
                                    }
                                }else{
                                    // A longer fresh list than the cache must contain an unseen
                                    // id, so only the equal-or-shorter case needs the id-by-id
                                    // search. Example: cache ids [a,b,c], fresh [a,d] gives 2 <=
                                    // 3; a is found, d is not, so onClick("1") fires once and the
                                    // loop breaks. Fresh [a,b] finds both and fires nothing.
                                    if(datas.size()<=cacheVoucherArray.length()){
                                        boolean hasData ;
                                        for(int i=0;i<datas.size();i++){
                                            hasData = false;
                                            for(int a =0;a<cacheVoucherArray.length();a++){
                                                if(((GameDeductionBean)datas.get(i)).getId().equals(cacheVoucherArray.getJSONObject(a).getString("id"))){
                                                    hasData= true;
                                                    break;
                                                }
                                            }
                                            if(!hasData){
                                                if(null!=onAgreementClickListener){
                                                    onAgreementClickListener.onClick("1");
                                                }
                                                // Stops at the first unseen id so the listener is
                                                // notified at most once per load.
                                                break;
                                            }
                                        }
                                    }else{
                                        if(null!=onAgreementClickListener){
                                            onAgreementClickListener.onClick("1");
                                        }
                                    }
                                }
                                // Stores the fresh array so the next load compares against this
                                // one; this runs only when at least one item was parsed.
                                jsonDataCache.remove("deduction_list");
                                jsonDataCache.put("deduction_list",jsonArray);
                            }else{
                                rl_empty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            rl_empty.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }else {
                        rl_empty.setVisibility(View.VISIBLE);
                        Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
    }

    /**
     * Puts both strings into the argument Bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static DeductionListFragment newInstance(String param1, String param2) {
        DeductionListFragment fragment = new DeductionListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DeductionListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected String setContentView() {
        return "aiqu_fragment_deduction_list";
    }

    @Override
    protected void initView() {
        // findResourceByName resolves views by resource name, so the layout must define ids named
        // rl_empty and listView.
        rl_empty = (RelativeLayout) findResourceByName("id", "rl_empty");
        // The adapter is handed datas itself; position values passed back by its click listener
        // index this list.
        gameDeductionAdapter = new GameDeductionAdapter(mContext,1,datas);
        gameDeductionAdapter.setOnGetClickListener(new GameDeductionAdapter.OnGetClickListener() {
            @Override
            public void onItemClick(final int position) {

                // Claims one voucher with the current username, the item's id and the device IMEI;
                // on code 1 the bean is flagged as taken ("1") and the list redrawn, otherwise the
                // server message is toasted.
                new AsyncTask<Void, Void, ResultCode>() {

                    @Override
                    protected ResultCode doInBackground(Void... params) {

                        return GetDataImpl.getInstance(mContext).getVoucher(WancmsSDKAppService.userinfo.username,
                                ((GameDeductionBean)datas.get(position)).getId(), WancmsSDKAppService.dm.imei);
                    }

                    @Override
                    protected void onPostExecute(ResultCode resultCode) {
                        super.onPostExecute(resultCode);
                        if(resultCode!=null){
                            if(resultCode.code == 1){
                                ((GameDeductionBean)datas.get(position)).setIs_get("1");
                                gameDeductionAdapter.notifyDataSetChanged();
                            }else{
                                Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }.execute();
            }
        });
        listView = (ListView) findResourceByName("id", "listView");
        listView.setAdapter(gameDeductionAdapter);
        // The header label embeds the channel name from the logged-in user info.
        View physcialCard = loadHeaderView("开通"+ WancmsSDKAppService.userinfo.channel_name+"月卡");
        physcialCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // In a cloud-phone environment no external app is launched and only a toast is
                    // shown.
                    if (BDGameSDK.getInstance(mContext).isCloudPhoneEnvironment()) {
                        Toast.makeText(mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
                    } else {
                        if (AppUtil.isAppInstalled(mContext, "com.box.aiqu")) {
                            Intent intent = new Intent();
                            ComponentName comp = new ComponentName("com.box.aiqu", "com.box.aiqu.activity.function.mouthcard.MouthCardActivity");
                            intent.putExtra("uid", WancmsSDKAppService.userinfo.uid);
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.VIEW");
                            // Opens the month-card screen of the box app explicitly by component,
                            // passing the user's uid, with request code 800 for the result.
                            startActivityForResult(intent, 800);
                        } else {
                            // Without the box app installed, a browser VIEW intent opens the
                            // download page tagged with the agent id as channel.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("https://www.appbox.example/app?channel=" + WancmsSDKAppService.agentid);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
            }
        });
        listView.addHeaderView(physcialCard);
        // Loading starts only after the adapter and header exist, because onPostExecute notifies
        // the adapter and may show rl_empty.
        getData();
    }

    public void setOnAgreementClickListener(OnAgreementClickListener onAgreementClickListener) {
        this.onAgreementClickListener = onAgreementClickListener;
    }
}
