/*
 * Flattens a list of DeductionCategroyBean categories into one list view. Each category
 * contributes getItemCount() consecutive rows, and the first of those is its title row. getCount,
 * getItem and getItemViewType all walk the categories in order, adding item counts until the
 * position falls inside one, and getView picks the title or coupon layout from that type. Coupon
 * rows show a DeductionInfo and pass it to an OnItemClickListener when tapped. Title rows are
 * disabled, and one of them can carry a button that opens another app or a web page.
 */
package com.sdk.aiqu.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.DeductionCategroyBean;
import com.sdk.aiqu.domain.DeductionInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.ArrayList;
import java.util.List;

public class DeductionAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's argument, which may be null. Every walk checks for null first
     * and casts each element to DeductionCategroyBean.
     */
    private List mdatas = new ArrayList();
    Context context;
    /**
     * Type values 0 and 1 must stay below getViewTypeCount, which is 2.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CATEGORY_ITEM = 0;

    public DeductionAdapter(Context context, List mdatas) {
        this.mdatas = mdatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Sums the item counts, title rows included. With categories of 3 and 2 items this gives 5
        // rows.
        int count = 0;
        if (mdatas != null) {
            for (Object data : mdatas) {
                int itemcount = ((DeductionCategroyBean) data).getItemCount();
                count = count + itemcount;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // A position equal to getCount passes this check, but it matches no category below, so it
        // also ends in null.
        if (mdatas == null || position < 0 || position > getCount()) {
            return null;
        }
        int count = 0;
        for (Object data : mdatas) {
            int itemcount = ((DeductionCategroyBean) data).getItemCount();
            // position - count is the offset within the current category. With counts 3 and 2,
            // position 4 fails 4 < 3, count becomes 3, and then 1 < 2 returns item 1 of the second
            // category.
            if (position - count < itemcount) {
                return ((DeductionCategroyBean) data).getItem(position - count);
            }
            count = count + itemcount;

        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        if (mdatas == null || position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }
        // The first entry of each category is its title row
        int count = 0;
        for (Object data : mdatas) {
            int itemCount = ((DeductionCategroyBean) data).getItemCount();
            // Only offset 0 of a category counts as a title. With counts 3 and 2, positions 0 and
            // 3 are titles and the rest are coupons.
            if (position - count == 0) {
                return TYPE_CATEGORY_ITEM;
            }
            count = count + itemCount;

        }
        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // The list view keeps a separate recycle pool per type, so a convertView always comes from
        // a row of the same type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CATEGORY_ITEM:
                // A recycled title view is reused as it is, because its listener, text and button
                // visibility are all set again below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_deduction_title"), null);
                }
                Button button = convertView.findViewById(MResource.getIdByName(context, "id", "btn_get"));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When BDGameSDK reports a cloud phone environment, only a toast is shown
                        // and no activity starts.
                        if (BDGameSDK.getInstance(context).isCloudPhoneEnvironment()) {

                            Toast.makeText(context, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();

                        } else {
                            // If the com.box.aiqu package is installed, its game detail activity
                            // is opened explicitly with the game id as extra gid. Otherwise a web
                            // page is opened with the agent id as its channel query parameter.
                            boolean appInstalled = AppUtil.isAppInstalled(context, "com.box.aiqu");

                            if (appInstalled) {
                                Intent intent = new Intent();
                                ComponentName componentName = new ComponentName("com.box.aiqu", "com.box.aiqu.activity.main.GameDetail.GameDetailActivity");
                                intent.setComponent(componentName);
                                intent.putExtra("gid", WancmsSDKAppService.gameid);
                                intent.setAction("android.intent.action.VIEW");
                                context.startActivity(intent);
                            } else {

                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                TextView textView = convertView.findViewById(MResource.getIdByName(context, "id", "tv_not_use"));
                // Offset 0 of a category is cast to String here, so each category's getItem(0) has
                // to yield its title text.
                String categoryName = (String) getItem(position);
                textView.setText(categoryName);
                // The button appears only on the title whose text equals this literal. Other
                // titles hide it with GONE, so it takes no space.
                if ("未领取抵扣券".equals(categoryName)) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
                break;
            case TYPE_ITEM:
                ViewHolder holder = null;
                // Coupon rows cache their seven child views in a ViewHolder tag, which is created
                // only when a new row is inflated.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_deduction_layout"), null);
                    holder = new ViewHolder();
                    holder.gameName = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_gamename"));
                    holder.amount = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_money"));
                    holder.condition = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_conditions"));
                    holder.data = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_time"));
                    holder.use = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_use"));
                    holder.server1 = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_server1"));
                    holder.deduction_content = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_content"));
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final DeductionInfo item = (DeductionInfo) getItem(position);
                // Both branches set the background, both text colors and the visibility of the use
                // icon, so a recycled row never keeps the style of the coupon it showed before.
                // Only av equal to 1 shows the select icon, picked by isSelect. Otherwise the icon
                // is INVISIBLE but still keeps its space.
                if (item.getAv().equals("1")) {
                    holder.deduction_content.setBackgroundResource(MResource.getIdByName(context, "drawable", "aiqu_deduction_bg"));
                    holder.gameName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "black")));
                    holder.data.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray")));
                    holder.use.setVisibility(View.VISIBLE);
                    if (item.isSelect()) {
                        holder.use.setImageResource(MResource.getIdByName(context, "drawable", "aiqu_selected"));
                    } else {
                        holder.use.setImageResource(MResource.getIdByName(context, "drawable", "aiqu_no_select"));
                    }
                } else {
                    holder.gameName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray_text")));
                    holder.data.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray_text")));
                    holder.deduction_content.setBackgroundResource(MResource.getIdByName(context, "drawable", "aiqu_deduction_cannot_user"));
                    holder.use.setVisibility(View.INVISIBLE);

                }
                holder.gameName.setText(item.getGamename());
                if (item.getType().contains("(")) {
                    // The span ends at end + 1, so the closing bracket is red too. For "ab(cd)e",
                    // start is 2, close is 5 and indices 2 to 5 are colored.
                    final int start = item.getType().indexOf("(");
                    final int close = item.getType().indexOf(")", start);
                    final int end = close < 0 ? item.getType().length() - 1 : close; // no closing bracket: red to the end
                    SpannableString spannableString = new SpannableString(item.getType());
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.server1.setText(spannableString);
                } else {
                    holder.server1.setText(item.getType());
                }

                String money = "¥" + item.getCoupon_money();
                SpannableString spannableString = new SpannableString(money);
                // Only index 0, the currency sign, is shrunk to 8 dp. For coupon_money 10 the text
                // is ¥10, with the digits at the view's normal size.
                spannableString.setSpan(new AbsoluteSizeSpan(8, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.amount.setText(spannableString);
                holder.condition.setText("满" + item.getPay_money() + "元可用");
                holder.data.setText("有效期：" + item.getAv_time());
                // Set again on every bind, so a recycled row forwards the DeductionInfo it now
                // shows, captured through the final item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item);
                        }
                    }
                });

                break;
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows report themselves as disabled, so the list view does not treat them as
        // clickable items.
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }

    /**
     * Null until setOnItemClickListener is called, and until then taps on coupon rows do nothing.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeductionInfo deductionInfo);
    }

    /**
     * Caches a coupon row's seven child views and is stored as that row's tag.
     */
    class ViewHolder {


        TextView gameName;   //游戏名称
        TextView amount;     //金额
        TextView condition;  //条件
        TextView data;       //日期
        ImageView use;        //是否使用
        TextView server1;    //分券说明

        LinearLayout deduction_content;   //抵扣券的布局
    }
}
