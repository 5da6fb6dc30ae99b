/*
 * Shows the user's deduction coupons as a paged list that loads more rows when scrolled to the
 * end. Each time the fragment becomes visible it clears the list and requests page 1. getData
 * fetches the current pageCode on a background thread, then parses the JSON on the UI thread and
 * appends the rows to datas, which the adapter displays. isEnd stops further page requests once
 * the server reports the last page.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sdk.aiqu.domain.GameDeductionBean;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.view.GameDeductionAdapter;
import com.sdk.aiqu.view.LoadMoreListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的抵扣
 */
public class MyDeductionFragment extends BaseFragment {
    /**
     * Backing list shared with the adapter. Rows are appended page by page and cleared only when
     * the fragment becomes visible.
     */
    List datas = new ArrayList<>();
    GameDeductionAdapter gameDeductionAdapter;
    LoadMoreListView listView;
    RelativeLayout rl_empty;
    /**
     * Page requested by the next getData call. It is reset to 1 on visibility and incremented by
     * each load-more.
     */
    int pageCode = 0;
    /**
     * Set once now_page equals total_page, after which load-more requests no further pages.
     */
    boolean isEnd = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyDeductionFragment.
     */
    public static MyDeductionFragment newInstance(String param1, String param2) {
        MyDeductionFragment fragment = new MyDeductionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @Override
    protected void initView() {
        // The adapter is given the datas list itself, so notifyDataSetChanged shows rows appended
        // later.
        gameDeductionAdapter = new GameDeductionAdapter(mContext, 2, datas);
        gameDeductionAdapter.setOnGetClickListener(new GameDeductionAdapter.OnGetClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        listView = (LoadMoreListView) findResourceByName("id","listView");

        listView.setAdapter(gameDeductionAdapter);


        listView.setLoadMore(true);
        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMoreData() {
                // Ends the list's loading state at once. The fetch below runs asynchronously and
                // does not hold the footer open.
                listView.loadMoreComplete();
                if (!isEnd) {
                    // For example, after page 1 is shown, reaching the bottom requests page 2.
                    pageCode++;
                    getData();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

// Used as the list's empty view after a failed request, a parse error, or an empty result.
rl_empty = (RelativeLayout) findResourceByName("id","rl_empty");
    }



    public MyDeductionFragment() {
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
        return "aiqu_fragment_my_deduction";
    }

@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Restarts from page 1 on every visibility change to true, so old rows are cleared first and
    // not duplicated.
    if (isVisibleToUser) {
        datas.clear();
        gameDeductionAdapter.notifyDataSetChanged();
        pageCode = 1;
        isEnd = false;
        getData();
    }
}


    final void getData() {
        new AsyncTask<Void, Void, ResultCode>() {


            @Override
            protected ResultCode doInBackground(Void... voids) {

                // Runs off the UI thread and reads pageCode when it executes.
                return GetDataImpl.getInstance(getActivity()).MyDeduction(pageCode);
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // Re-enables load-more after every response, including failures.
                listView.setLoadMore(true);
                if (resultCode.code == 1) {

                    try {
                        JSONObject object = new JSONObject(resultCode.data);

                        // With now_page 3 and total_page 3, isEnd becomes true, and later
                        // load-more calls only end the loading state.
                        if (object.getInt("now_page") == object.getInt("total_page")) {
                            isEnd= true;
                            listView.loadMoreComplete();
                        }
                        JSONArray jsonArray = object.getJSONArray("lists");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

							// getString throws JSONException for any missing key. The rest of the
							// page is then skipped, and rows already added stay in datas.
							GameDeductionBean gameDeductionBean = new GameDeductionBean(jsonObject.getString("name"), jsonObject.getString("id"), jsonObject.getString("gid"),
									jsonObject.getString("start_time"), jsonObject.getString("end_time"), jsonObject.getString("agent"), jsonObject.getString("gid"),
									jsonObject.getString("gid"), jsonObject.getString("pay_money"), jsonObject.getString("coupon_money"),
									jsonObject.getString("time"), jsonObject.getString("gamename"), jsonObject.getString("pic1"),
									jsonObject.getString("cid"), jsonObject.getString("describe"), jsonObject.getString("is_get"), jsonObject.getString("type"));
                            datas.add(gameDeductionBean);
                        }
                        // Checks the whole accumulated list, not just this page, so an empty later
                        // page keeps earlier rows visible.
                        if (datas.size() > 0) {
                            gameDeductionAdapter.notifyDataSetChanged();
                        } else {
                            listView.setEmptyView(rl_empty);
                        }
                    } catch (JSONException e) {
                        listView.setEmptyView(rl_empty);

                        e.printStackTrace();
                    }
                } else {
                    // Any code other than 1 is a failure, and the server's message is shown as a
                    // toast.
                    listView.setEmptyView(rl_empty);

                    Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
