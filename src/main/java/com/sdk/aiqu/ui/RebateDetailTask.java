/*
 * Loads this game's rebate text and VIP table in the background and fills the views RebateFragment
 * built in initView. The request carries the game id, the device imei and type "0". The vip.isvip
 * value decides between a full-VIP banner, an empty view and a populated list.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.GameVipAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RebateDetailTask extends AsyncTask<Void, Void, ResultCode> {
    final RebateFragment fragment;

    RebateDetailTask(RebateFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected ResultCode doInBackground(Void... params) {
        // If a put fails, the exception is only printed and the request is still sent with
        // whatever fields were added.
        JSONObject json = new JSONObject();
        try {
            json.put("gid", WancmsSDKAppService.gameid);
            json.put("imei", WancmsSDKAppService.dm.imei);
            json.put("type", "0");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return GetDataImpl.getInstance(this.fragment.getActivity()).getGameDeail(json.toString());
    }

    protected void onPostExecute(ResultCode result) {
        byte vipType;
        super.onPostExecute(result);
        if (result.code == 1)
            try {
                JSONObject json = new JSONObject(result.data);
                // The rebate text is set before the VIP part is parsed, so it stays visible even
                // if "vip" or "list" is missing and the JSONException is caught.
                this.fragment.tvRebate.setText(json.getString("fanli"));
                JSONArray list = json.getJSONObject("vip").getJSONArray("list");
                String str = json.getJSONObject("vip").getString("isvip");
                // The strings are mapped to a byte for the second switch: "2" gives 1, "1" gives
                // 0, and any other value gives -1.
                switch (str) {
                    default:
                        vipType = -1;
                        break;
                    case "2":
                        vipType = 1;
                        break;
                    case "1":
                        vipType = 0;
                        break;
                }
                switch (vipType) {
                    default:
                        // Only the default case (isvip neither "1" nor "2") shows the list. For
                        // example, isvip "3" with three entries builds a GameVipAdapter and
                        // resizes the list, while an empty list falls back to the empty view.
                        if (list.length() > 0) {
                            this.fragment.gameVipAdapter = new GameVipAdapter(this.fragment.mContext, str, list);
                            this.fragment.lv_vip.setAdapter(this.fragment.gameVipAdapter);
                            RebateFragment.setListViewHeightBasedOnChildren(this.fragment.lv_vip);
                            return;
                        }
                        this.fragment.lv_vip.setEmptyView(this.fragment.ll_empty);
                        return;
                    case 0:
                        this.fragment.lv_vip.setEmptyView(this.fragment.ll_empty);
                        return;
                    case 1:
                        break;
                }
                // isvip "2" swaps the empty view's icon and text for the full-VIP banner, then
                // shows that view in place of the list.
                this.fragment.iv_vip.setImageResource(MResource.getIdByName(this.fragment.mContext, "drawable", "aiqu_game_vip_full"));
                this.fragment.tv_vip.setText("送满级VIP");
                this.fragment.lv_vip.setEmptyView(this.fragment.ll_empty);
                return;
            } catch (JSONException exception) {
                exception.printStackTrace();
                return;
            }
        // Any code other than 1 shows the server message and leaves the views as they are.
        Toast.makeText(this.fragment.mContext, result.msg, Toast.LENGTH_SHORT).show();
    }
}
