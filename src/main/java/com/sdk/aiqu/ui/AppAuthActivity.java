/*
 * Builds its screen in code: a line naming the account from extra userName, and two buttons that
 * share one click listener. A tap sets the result and finishes. Leaving by back sets no result, so
 * the caller gets the platform's RESULT_CANCELED.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 盒子账号授权：显示盒子里登录的账号（extra userName），授权回 200 带 username/pwd，
 * 换个账号回 500（QuickLoginFragment 再去盒子登录）
 */
public class AppAuthActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_auth;
    private Button btn_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView tv_account = new TextView(this);
        tv_account.setText("授权账号 " + getIntent().getStringExtra("userName") + " 登录游戏");
        btn_auth = new Button(this);
        btn_auth.setText("授权登录");
        btn_auth.setOnClickListener(this);
        btn_change = new Button(this);
        btn_change.setText("换个账号");
        btn_change.setOnClickListener(this);
        root.addView(tv_account);
        root.addView(btn_auth);
        root.addView(btn_change);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by identity, so any view other than btn_auth counts as
        // changing account.
        if (v == btn_auth) {
            Intent data = new Intent();
            // The account comes back under key username, read from the starting extra userName.
            // pwd is copied unchanged from the starting intent.
            data.putExtra("username", getIntent().getStringExtra("userName"));
            data.putExtra("pwd", getIntent().getStringExtra("pwd"));
            setResult(200, data);
        } else {
            setResult(500);
        }
        finish();
    }
}
