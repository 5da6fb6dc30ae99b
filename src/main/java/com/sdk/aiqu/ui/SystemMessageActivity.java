/*
 * Lists the user's system messages page by page and opens each message's url in
 * AiLeHuaWebPayActivity. onCreate binds the list and an adapter over the shared mdatas list, sets
 * pageCode to 1 and calls getData. Each load-more event then increments pageCode and calls getData
 * again, until a response reports its page as the last one. Tapping a message that is not yet read
 * calls readMessage, which on success lowers the user's weidu count by one, and marks it read
 * locally at once.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.SystemMessageResult.ListsBean;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.LoadMoreListView;
import com.sdk.aiqu.view.SystemMessageAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {
    LoadMoreListView listView;
    private ImageView iv_back;
    SystemMessageAdapter systemMessageAdapter;
    /**
     * Page number to request; onCreate sets it to 1 before the first call, and it is sent as a
     * string.
     */
    int pageCode = 0;
    /**
     * Set once a response reports now_page equal to total_page; after that, load-more no longer
     * sends requests.
     */
    boolean isEnd = false;
    /**
     * The adapter is built over this same list, so appending here plus notifyDataSetChanged is how
     * new rows reach the screen.
     */
    public List<ListsBean> mdatas = new ArrayList<>();

    public void getData() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("username", WancmsSDKAppService.userinfo.username);
                    // pageCode is read when the background task runs, so it already includes any
                    // increment made just before getData.
                    jsonObject.put("pagecode", String.valueOf(pageCode));
                    jsonObject.put("appid", WancmsSDKAppService.appid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(mContext).getMessage(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // Load-more is re-enabled on every response, failures included, so the user can
                // scroll again to retry.
                listView.setLoadMore(true);
                if (result.code==1){
                    try {
                        JSONObject jsonObject = new JSONObject(result.data);
                        int nowPage = jsonObject.getInt("now_page");
                        int totalPage = jsonObject.getInt("total_page");
                        // With total_page 3, pages 1, 2 and 3 are fetched; the third response sets
                        // isEnd and its entries are still appended below.
                        if (nowPage == totalPage) {
                            isEnd = true;
                            listView.loadMoreComplete();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("lists");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject j = jsonArray.getJSONObject(i);
                            // Every field is read with getString, so one entry missing a key
                            // throws and ends parsing of that page at that entry.
                            ListsBean listsBean = new ListsBean(j.getString("id"),j.getString("msgtype"),j.getString("uid"),j.getString("message"),j.getString("time"),j.getString("status"),j.getString("gameid"),j.getString("username"),j.getString("title"),j.getString("url"));
                          mdatas.add(listsBean);
                        }
                        systemMessageAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(mContext,result.msg,Toast.LENGTH_SHORT).show();
                }

            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "aiqu_activity_system_message"));
        iv_back = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "iv_back"));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (LoadMoreListView) findViewById(MResource.getIdByName(mContext, "id", "listView"));
        systemMessageAdapter = new SystemMessageAdapter(mContext, mdatas);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!"1".equals(mdatas.get(position).getStatus())) readMessage(mdatas.get(position).getId()); // only unread ones count
                // Status is set to "1" locally without waiting for readMessage, so a second tap
                // does not call it again.
                mdatas.get(position).setStatus("1");
                systemMessageAdapter.notifyDataSetChanged();
                  // Opens the message's url with an empty title, passing it under the pay_url
                  // extra.
                  Intent intent = new Intent(mContext, AiLeHuaWebPayActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("pay_url", mdatas.get(position).getUrl());
                    startActivity(intent);
            }
        });
        listView.setAdapter(systemMessageAdapter);
        listView.setLoadMore(true);
        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMoreData() {
                // The footer is reset first so it clears even when isEnd skips the request.
                listView.loadMoreComplete();
                if (!isEnd) {
                    pageCode++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }
        });
        pageCode = 1;
        getData();
    }
    /**
     * Sends the message id in the background; the result is used only to update the unread
     * counter.
     */
    public void readMessage(final String mid) {
        new AsyncTask<Void,Void,ResultCode>(){

            @Override
            protected ResultCode doInBackground(Void... voids) {
                return GetDataImpl.getInstance(mContext).readMessage(mid);
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // On success weidu drops by one; since only messages not marked "1" get here, each
                // message lowers it at most once per visit.
                if (result.code == 1) WancmsSDKAppService.userinfo.weidu = WancmsSDKAppService.userinfo.weidu-1;
            }
        }.execute();
    }

}
