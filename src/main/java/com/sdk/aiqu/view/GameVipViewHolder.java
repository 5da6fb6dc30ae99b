/*
 * Holds a VIP row's level and amount views plus the adapter that created it.
 */
package com.sdk.aiqu.view;

import android.widget.TextView;

/**
 * @title 游戏vip控件
 */
class GameVipViewHolder {
	final GameVipAdapter adapter;
	TextView tv_level;
	TextView tv_amount;

	GameVipViewHolder(GameVipAdapter adapter) {
		this.adapter=adapter;
	}

}
