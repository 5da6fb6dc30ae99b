/*
 * Shows a paged list of the current user's orders of one type, loading more rows each time the
 * user scrolls to the end. getInstance puts the type into the fragment arguments, and onCreate
 * reads it back. initView builds the list, attaches the scroll listener and starts the first
 * searchOrders. Each searchOrders runs a background request for the next page, then parses the
 * JSON array on the main thread into Order objects. These are appended to the shared orders list,
 * which OrderItemAdapter reads by position. isloadding and isLast decide whether reaching the end
 * starts another load.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.Order;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.Logger;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordFragment extends BaseFragment{
    LayoutInflater mInflater = null;
    /**
     * Shared with OrderItemAdapter, which reads it on every call. Each page load appends to it,
     * and searchOrders clears it only when page is 0.
     */
    List orders = new ArrayList();
    /**
     * Number of the last page requested. The background task increments it before the request, so
     * the first request asks for page 1.
     */
    int page = 0;
    int visibleItemCount;//ListView可见项;
    /**
     * Computed in onScroll and compared with the adapter's count minus one to detect that the last
     * row is on screen.
     */
    int visibleLastIndex = 0;//ListView最后可见项
    String type;
    /**
     * True from the start of a load until onPostExecute handles the result; while it is true,
     * reaching the end starts no second request.
     */
    boolean isloadding = false;
    /**
     * Once set, reaching the end only shows a "no more orders" toast and never requests again for
     * this view.
     */
    boolean isLast = false;
    /**
     * Page size the list expects; a page with fewer rows than this is treated as the final one.
     */
    private static final int ORDER_COUNT = 8;
    OrderItemAdapter orderItemAdapter;
    private ListView listView;
    LinearLayout ll_null;

    public OrderRecordFragment() {
    }

    /**
     * The type goes into the arguments rather than a field, and onCreate reads it back from there.
     */
    public static Fragment getInstance(String type) {
        Fragment fragment = new OrderRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(mContext);
        // Resets the list and paging state so a recreated view starts again from an empty list.
        orders = new ArrayList();
        page = 0; // a new view loads from the first page again
        isLast = false;
        ll_null = (LinearLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "ll_null"));

        listView = (ListView) contentView.findViewById(MResource.getIdByName(mContext, "id", "lv_order_success"));
      
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped on the last row. Example: 8 orders
                // loaded and rows 3..7 visible gives visibleLastIndex 3+5-1 = 7, which equals 8-1.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == orderItemAdapter.getCount() - 1) {//是最后最项
                    if (!isLast && !isloadding) {
                        searchOrders(type);
                    }else {
                        if(isLast) {
                            Toast.makeText(mContext, "获取不到更多订单信息了！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                OrderRecordFragment.this.visibleItemCount = visibleItemCount;
                visibleLastIndex = firstVisibleItem + OrderRecordFragment.this.visibleItemCount - 1;
            }
        });
        orderItemAdapter = new OrderItemAdapter(this);
        listView.setAdapter(orderItemAdapter);
        searchOrders(type);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null)
            type = bundle.getString("type");
    }

    public void searchOrders(final String type){
        // Only the first page clears the old rows and shows the progress dialog, and only when no
        // dialog is already up; later pages load silently.
        if(!DialogUtil.isShowing() && page ==0){
            orders.clear();
            DialogUtil.showDialog(mContext, "正在努力获取订单信息...");
            }
        isloadding = true; // set here, so a second scroll to the end before the task runs starts no load
        new AsyncTask<Void, Void, ResultCode>(){

            protected ResultCode doInBackground(Void... params) {
                isloadding = true;
                // Incremented on the background thread just before the call, so successive loads
                // ask for pages 1, 2, 3 and so on.
                page++;
                return  GetDataImpl.getInstance(mContext).searchOrderByUsername(WancmsSDKAppService.userinfo.username,type,WancmsSDKAppService.appid,page);
            }

            protected void onPostExecute(ResultCode resultCode){

                super.onPostExecute(resultCode);
                // Cleared before parsing, so a later scroll can start another load even if parsing
                // fails.
                isloadding = false;
                try {
                    DialogUtil.dismissDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    if(!TextUtils.isEmpty(resultCode.data)) {
                        JSONArray orderlist_array = new JSONArray(resultCode.data);
                        // Example: 8 rows keeps paging open and 5 rows ends it. A full page of 8
                        // followed by an empty reply ends paging through the else branch below.
                        if(orderlist_array.length()<ORDER_COUNT) {
                            isLast = true;
                        }
                        for (int i = 0 ; i< orderlist_array.length() ; i++){
                            JSONObject orderItem = orderlist_array.getJSONObject(i);
                            Order order = new Order();
                            // getString throws JSONException if any of these keys is missing; the
                            // catch below then shows the empty placeholder.
                            order.amount = orderItem.getString("b");
                            order.create_time = orderItem.getString("d");
                            order.orderid = orderItem.getString("z");
                            order.paytype = orderItem.getString("c");
                            orders.add(order);
                        }
                        // The adapter is notified only when there are rows; an empty first page
                        // shows the ll_null placeholder instead.
                        if(orders.size()>0){
                            ll_null.setVisibility(View.GONE);
                            orderItemAdapter.notifyDataSetChanged();
                            Logger.msg("查询到orders的个数:"+orders.size());
                        }else{
                           ll_null.setVisibility(View.VISIBLE);
                        }
                    }else{
                        isLast = true;
                        ll_null.setVisibility(View.VISIBLE);
                    }
                }catch (JSONException ex){
                    ll_null.setVisibility(View.VISIBLE);
                    // The list is replaced with a new empty one; the adapter picks it up on its
                    // next refresh, because it reads fragment.orders on each call.
                    orders = new ArrayList();
                    ex.printStackTrace();
                }
            }
        }.execute();
    }
    @Override
    protected String setContentView() {
        return "ttw_order_item_sucess";
    }

    /**
     * Holds the fragment rather than a copy of its list, so count, item and row always come from
     * the current fragment.orders.
     */
    private static class  OrderItemAdapter extends BaseAdapter{
        private final OrderRecordFragment fragment;

        OrderItemAdapter(OrderRecordFragment fragment){
            this.fragment = fragment;
        }

        public int getCount() {
            return fragment.orders.size();
        }

        public Object getItem(int position) {
            return fragment.orders.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through a ViewHolder stored as the view's tag, so the findViewById
         * lookups run only when a row is first inflated.
         */
        public View getView(int position, View view, ViewGroup parent) {
            Order order = (Order) fragment.orders.get(position);
            OrderItemAdapter.ViewHolder holder = null;
            if (view == null) {
                view = fragment.mInflater.inflate(MResource.getIdByName(fragment.mContext, "layout", "ttw_order_item"), null);
                holder = new ViewHolder();
                holder.tv_text = (TextView) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_text"));
                holder.tv_money = (TextView) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_money"));
                holder.tv_paytype = (TextView) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_paytype"));
                holder.tv_order = (TextView) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_order"));
                holder.tv_detail = (TextView) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_detail"));
                holder.tv_time = (TextView) view.findViewById(MResource.getIdByName(fragment.mContext, "id", "tv_date"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();


            }
            // Appends the yuan sign and two spaces; for example, amount "12" is shown as "12元  ".
            holder.tv_money.setText(order.amount +"元  ");
            holder.tv_detail.setText("");
            holder.tv_order.setText(order.orderid);

            holder.tv_paytype.setText(order.paytype);


            holder.tv_time.setText(order.create_time);

            return view;
        }
        class ViewHolder {
            TextView tv_text;
            TextView tv_money, tv_paytype,tv_order, tv_detail;
            TextView tv_time;
        }
    }
}
