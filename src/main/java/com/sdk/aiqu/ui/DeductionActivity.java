/*
 * Shows the deduction coupons passed in the launching intent as a grouped list, lets the user
 * select at most one usable coupon, and returns that choice to the caller. onCreate splits the
 * incoming list by its av code into three lists and wraps each non-empty one in a category. Only
 * after that does it call initView, which hands the categories to the adapter. Item clicks record
 * the coupon's index in the full incoming list in position and toggle selection among the usable
 * coupons, and the use button reads position to build the result.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.aiqu.domain.DeductionCategroyBean;
import com.sdk.aiqu.domain.DeductionInfo;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.view.DeductionAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeductionActivity extends BaseActivity{
    private ListView listView;
    private ImageView ivClose;
    private Button btn_use;
    private TextView tvBox;
    private List<DeductionCategroyBean> deductionCategroyBeanList = new ArrayList<>();
    DeductionAdapter adapter;
    /**
     * The full incoming coupon list in its original order; position indexes into this list, not
     * into the grouped categories.
     */
    List mDatas;
    List canUserDatas = new ArrayList();
    List canNotUserDatas = new ArrayList();
    List notGetDatas = new ArrayList();
    private Double charge_money = 0.0;//金额
    /**
     * Index into mDatas of the last clicked coupon; it starts at 0, so the use button acts on the
     * first incoming coupon if nothing was clicked.
     */
    int position;
    private void initView(){
        ivClose = findViewById(MResource.getIdByName(this,"id","deduction_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_use = findViewById(MResource.getIdByName(this,"id","btn_use"));
        btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A coupon whose av is "0" sends no result and keeps the screen open; any other
                // value returns result code 1000 with the selection state and the coupon's index
                // in mDatas.
                if(!((DeductionInfo)mDatas.get(position)).getAv().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("isSelect", ((DeductionInfo) mDatas.get(position)).isSelect());
                    intent.putExtra("position", position);
                    setResult(1000, intent);
                    finish();
                }
            }
        });
        listView = findViewById(MResource.getIdByName(this,"id","fragment_deduction_listview"));
        adapter = new DeductionAdapter(this,deductionCategroyBeanList);
        adapter.setOnItemClickListener(new DeductionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeductionInfo deductionBean) {
                // Finds the first coupon in the full list with the same cid; if none matches,
                // position keeps its previous value.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (deductionBean.getCid().equals(((DeductionInfo)mDatas.get(i)).getCid())){
                        position = i;
                        break;
                    }
                }
                // Clicking a selected usable coupon deselects it, while clicking any other selects
                // it and clears the rest, so at most one usable coupon is selected; for example,
                // with A selected, clicking B leaves only B selected.
                for (int i = 0; i < canUserDatas.size(); i++) {
                    if(deductionBean.getCid().equals(((DeductionInfo)canUserDatas.get(i)).getCid())) {
                        if(deductionBean.isSelect()){
                            ((DeductionInfo)canUserDatas.get(i)).setSelect(false);
                        }else{
                            ((DeductionInfo)canUserDatas.get(i)).setSelect(true);
                        }
                    } else {
                        ((DeductionInfo)canUserDatas.get(i)).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout","wancms_fragment_deduction"));
        mDatas = (List<DeductionInfo>) getIntent().getSerializableExtra("deductionInfoList");
        // Coupons with av "2" are listed as not yet received only when they carry a gid; an av
        // other than "1", "2" or "3" puts the coupon in no category.
        for (DeductionInfo info : (List<DeductionInfo>)mDatas) {
            if ("1".equals(info.getAv())){
                canUserDatas.add(info);
            } else if ("2".equals(info.getAv())){
                if (!TextUtils.isEmpty(info.getGid())){
                    notGetDatas.add(info);
                }
            } else if ("3".equals(info.getAv())){
                canNotUserDatas.add(info);
            }
        }
        // Categories are added in the order usable, not received, not applicable, and an empty
        // group gets no header.
        if (canUserDatas.size() > 0){
            DeductionCategroyBean deductionCategroyBean = new DeductionCategroyBean();
            deductionCategroyBean.setmCategoryName("可用抵扣券");
            deductionCategroyBean.setmCategoryItem(canUserDatas);
            deductionCategroyBeanList.add(deductionCategroyBean);
        }
        if (notGetDatas.size() > 0){
            DeductionCategroyBean deductionCategroyBean = new DeductionCategroyBean();
            deductionCategroyBean.setmCategoryName("未领取抵扣券");
            deductionCategroyBean.setmCategoryItem(notGetDatas);
            deductionCategroyBeanList.add(deductionCategroyBean);
        }
        if (canNotUserDatas.size() > 0){
            DeductionCategroyBean deductionCategroyBean = new DeductionCategroyBean();
            deductionCategroyBean.setmCategoryName("此订单不适用以下优惠券");
            deductionCategroyBean.setmCategoryItem(canNotUserDatas);
            deductionCategroyBeanList.add(deductionCategroyBean);
        }
        initView();
    }
}
