package com.sdk.aiqu.ui;

import android.os.Bundle;

import com.sdk.aiqu.util.MResource;

public class SeviceActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "aiqu_activity_sevice"));
        ServiceFragment serviceFragment  = ServiceFragment.newInstance(getIntent().getStringExtra("show_tel"));
        getSupportFragmentManager().beginTransaction().replace(MResource.getIdByName(mContext, "id", "fl_root"),serviceFragment).commit();
    }
}
