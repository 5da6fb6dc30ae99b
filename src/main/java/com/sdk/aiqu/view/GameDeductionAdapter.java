/*
 * Binds voucher records to list rows for two screens, chosen by the type given to the constructor:
 * one where vouchers are claimed and one listing the user's own vouchers. getView inflates or
 * recycles a row and caches its views in a GameDeductionViewHolder stored as the view tag. It then
 * styles the row from the bean's claim flag, expiry time and type text. Taps on a row's button are
 * forwarded by position to the listener registered through setOnGetClickListener.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.aiqu.domain.GameDeductionBean;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 游戏代金券listview适配器
 */
public class GameDeductionAdapter extends BaseAdapter {
    public static final int TYPE_GAME = 1;//代金券兑换
    public static final int TYPE_MY_RECORD = 2;//我的代金券
    /**
     * Replaced by the constructor's list; getView casts each element to GameDeductionBean, so the
     * list must hold only those.
     */
    private List mdatas = new ArrayList();
    private  int type;
    private Context context;
    /**
     * Stays null until setOnGetClickListener is called; button taps are ignored while it is null.
     */
    OnGetClickListener onItemClickListener;


    public GameDeductionAdapter(Context context,int type, List mdatas ) {
        this.mdatas = mdatas;
        this.type = type;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The constructor stores the caller's list itself, so the count follows that list's
        // current size.
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to size-1 give null instead of throwing.
        if (mdatas != null && position >= 0 && position < getCount())
            return mdatas.get(position);
        else
            return null;

    }


    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
            return TYPE_GAME;

    }

    @Override
    public int getItemViewType(int position) {
        if (mdatas != null && position >= 0 && position <= getCount()) {
            // Both branches return the adapter-wide type, so every row reports the same type
            // whatever its position.
            return type;

        }else
            return type;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GameDeductionViewHolder holder ;
        if (convertView == null) {
            // Layout and view ids are looked up by name through MResource.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "aiqu_game_deduction_item"), null);
            // The holder keeps the looked-up views on the row via setTag, so recycled rows skip
            // the findViewById calls.
            holder = new GameDeductionViewHolder(this);
            holder.gameName = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_gamename"));
            holder.amount = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_money"));
            holder.condition = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_conditions"));
            holder.data = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_time"));
            holder.getBtn = (Button) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_get"));
            holder.server1 = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_server1"));
            holder.deduction_content = (LinearLayout) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_content"));
            convertView.setTag(holder);
        } else {
            holder = (GameDeductionViewHolder) convertView.getTag();

        }
        // Rows are recycled, so each styled property below is set on every call and nothing
        // carries over from the row's previous item.
        GameDeductionBean bean = (GameDeductionBean) getItem(position);
        // Only the string "0" counts as unclaimed; any other value gets the claimed background,
        // colours and label.
        if (bean.getIs_get().equals("0")) {//是否领取了
                holder.deduction_content.setBackgroundResource(MResource.getIdByName(context, "drawable", "aiqu_deduction_bg"));
                holder.gameName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "black")));
                holder.server1.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray")));
                holder.data.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray")));
                holder.getBtn.setBackgroundResource(MResource.getIdByName(context, "drawable", "aiqu_red_bg1"));
                holder.getBtn.setText("领取");
        } else {
                holder.gameName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray_text")));
                holder.data.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray_text")));
                holder.server1.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray")));
                holder.deduction_content.setBackgroundResource(MResource.getIdByName(context, "drawable", "aiqu_deduction_cannot_user"));
                holder.getBtn.setBackgroundResource(MResource.getIdByName(context, "drawable", "aiqu_gray_bg3"));
                holder.getBtn.setText("已领取");

        }
        // On the personal record screen the expiry check runs after the claim styling and can
        // override it.
        if(type == TYPE_MY_RECORD) {
            // end_time is a count of seconds, so it is multiplied by 1000 before comparing with
            // the millisecond clock; a non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            if (System.currentTimeMillis() > Long.valueOf(bean.getEnd_time()) * 1000){
                holder.getBtn.setVisibility(View.VISIBLE);
                // Expired vouchers keep the claim-state colours set above; only the button text
                // changes.
                holder.getBtn.setText("已过期");

            }else {
                // Vouchers that have not expired hide the button and get the active background and
                // colours whatever the claim flag says.
                holder.getBtn.setVisibility(View.GONE);

                holder.deduction_content.setBackgroundResource(MResource.getIdByName(context, "drawable", "aiqu_deduction_bg"));
                holder.gameName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "black")));
                holder.server1.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray")));
                holder.data.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gray")));
            }
            // Passes the seconds stamp to TimeUtil.stampToDate with a month-day hour:minute
            // pattern.
            holder.data.setText("有效期：" + TimeUtil.stampToDate(bean.getEnd_time(),"MM-dd HH:mm"));


        }else {
            // On the claim screen end_time is shown as the raw string, unformatted.
            holder.data.setText("有效期：" + bean.getEnd_time());

            // Visibility is set on every bind so the button always shows on this screen.
            holder.getBtn.setVisibility(View.VISIBLE);
        }
        holder.gameName.setText(bean.getGamename());

        // The bracketed part of the type text, brackets included, is coloured red; for "ab(cd)e"
        // start is 2, end is 5 and the span covers indices 2 to 5.
        if(bean.getType().contains("(")){
            int start = bean.getType().indexOf("(");
            int end = bean.getType().indexOf(")", start);
            if (end < 0) end = bean.getType().length() - 1; // no closing bracket: red to the end
            SpannableString spa = new SpannableString(bean.getType());
            spa.setSpan(new ForegroundColorSpan(Color.RED), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.server1.setText(spa);

        }else
            holder.server1.setText(bean.getType());
        // Only the leading currency sign is shrunk to 8dp by the size span over index 0 to 1; the
        // amount keeps the layout's text size.
        String str = "¥" + bean.getCoupon_money();
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new AbsoluteSizeSpan(8, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 代金券金额
        holder.amount.setText(ss);
        holder.condition.setText("满" + bean.getPay_money() + "元可用");

        // A new listener is attached on each bind and captures the current position, so a recycled
        // button reports the item it now shows; the listener field is read at click time.
        holder.getBtn.setOnClickListener(new View.OnClickListener() {//兑换代金券
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null)
                    onItemClickListener.onItemClick(position);
            }
        });

        return convertView;
        }

    /**
     * 设置点击事件
     * @param listener
     */
    public void setOnGetClickListener(OnGetClickListener listener) {
        this.onItemClickListener = listener;

    }

    /**
     * @title 代金券兑换点击事件
     */
    public interface OnGetClickListener {
       void onItemClick(int position);

    }


}
