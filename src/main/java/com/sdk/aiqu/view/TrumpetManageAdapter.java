/*
 * Adds nothing to TrumpetAdapter, so the rows look the same.
 */
package com.sdk.aiqu.view;

import android.content.Context;

import java.util.List;

/**
 * 用户中心的小号管理列表（点击一行修改昵称），行与 TrumpetAdapter 相同
 */
public class TrumpetManageAdapter extends TrumpetAdapter {
    public TrumpetManageAdapter(Context context, List list) {
        super(context, list);
    }
}
