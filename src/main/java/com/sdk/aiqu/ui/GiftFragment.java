/*
 * Shows the current game's gift list: initView sets the title, creates the empty shared list and
 * the adapter, then starts a background fetch. The fetch posts the logged-in username and game id
 * as JSON and, on code 1, parses the game's icon URL and id plus each gift entry, appends the
 * gifts to datas and refreshes the adapter. The icon URL and game id are set in the same step that
 * fills datas, so every row the adapter draws has them. Other codes show the server message in a
 * toast.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.sdk.aiqu.domain.GiftData;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftFragment extends BaseFragment implements View.OnClickListener{

	private ListView listView;
	GiftAdater giftAdater;
	List<GiftData.GiftlistBean> datas;
	GiftData giftData;
	String gameIconUrl;
	String gid;

	@Override
	protected void initView() {
		initTitle(false,"礼包","",this);

		// The list must exist before the adapter is attached, so getCount sees zero rows instead
		// of failing.
		datas = new ArrayList();

		listView = contentView.findViewById(MResource.getIdByName(mContext,"id","listView"));
		giftAdater = new GiftAdater(GiftFragment.this);
		listView.setAdapter(giftAdater);

		getGiftData();

	}

	private void getGiftData() {
		new AsyncTask<Void, Void, ResultCode>(){
			@Override
			protected ResultCode doInBackground(Void... voids) {
				JSONObject object = new JSONObject();
				try {
					// A JSONException here is only logged and the request is still sent with
					// whatever fields were put.
					object.put("username", WancmsSDKAppService.userinfo.username);
					object.put("gameid", WancmsSDKAppService.gameid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return GetDataImpl.getInstance(getActivity()).getGift(object.toString());
			}

			@Override
			protected void onPostExecute(ResultCode resultCode) {
				super.onPostExecute(resultCode);
				if(resultCode.code==1){
					giftData = new GiftData();
					try {
						JSONObject jsonObject = new JSONObject(resultCode.data);
						List<GiftData.GiftlistBean> giftlist = null;
						GiftData.GameBean game = null;
						game = new GiftData.GameBean();
						// getJSONObject and getString throw on any missing key; the catch below
						// then skips the rest, so no gifts are added and the adapter is not
						// refreshed.
						JSONObject gameObj = jsonObject.getJSONObject("game");
						game.setGamename(gameObj.getString("gamename"));
						game.setPic1(gameObj.getString("pic1"));
						game.setId(gameObj.getString("id"));
						giftData.setGame(game);

						JSONArray list = jsonObject.getJSONArray("giftlist");
						if (list!=null){
							giftlist = new ArrayList<>();
							for (int i = 0; i < list.length(); i++) {
								GiftData.GiftlistBean giftlistBean = new GiftData.GiftlistBean();
								giftlistBean.setId(list.getJSONObject(i).getString("id"));
								giftlistBean.setName(list.getJSONObject(i).getString("name"));
								giftlistBean.setCard_num(list.getJSONObject(i).getString("card_num"));
								giftlistBean.setRemain_num(list.getJSONObject(i).getString("remain_num"));
								giftlistBean.setExcerpt(list.getJSONObject(i).getString("excerpt"));
								giftlistBean.setIs_lq(list.getJSONObject(i).getString("is_lq"));
								giftlistBean.setCard_info(list.getJSONObject(i).getString("card_info"));
								giftlistBean.setCard_context(list.getJSONObject(i).getString("card_context"));
								giftlist.add(giftlistBean);
							}
							giftData.setGiftlist(giftlist);
						}
						gameIconUrl = giftData.getGame().getPic1();
						gid = giftData.getGame().getId();
						// Gifts are appended to the shared list rather than replacing it; it
						// starts empty from initView.
						for (int i=0;i<giftData.getGiftlist().size();i++){
							datas.add(giftData.getGiftlist().get(i));
						}
						giftAdater.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(mContext,resultCode.msg,Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	@Override
	protected String setContentView() {
		return "aiqu_fragment_gift";
	}

	@Override
	public void onClick(View v) {

	}

}
