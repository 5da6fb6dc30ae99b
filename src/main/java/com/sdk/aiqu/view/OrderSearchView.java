/*
 * Builds a recharge-record screen with three tabs, each backed by an OrderRecordFragment for one
 * order status and paged by a ViewPager with a sliding underline. The constructor inflates the
 * layout into the inherited content_view and calls initUI. initUI sizes the slider, locks the
 * orientation, creates the fragments and the adapter, and wires the listeners. Tapping a tab
 * recolors the labels and switches the page, and scrolling the pager moves the slider's left
 * margin. Clicks on back and return-to-game reach this object's onClick, which ignores them until
 * setBackOnlist installs a caller's listener.
 */
package com.sdk.aiqu.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.aiqu.ui.OrderRecordFragment;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchView extends BaseView {
	private FragmentActivity ctx;
	private TextView tv_charge_title;// 充值记录
	private ImageView iv_ingame;// 回游戏
	private TextView tv_success;
	private TextView tv_wait;
	private TextView tv_fail;
	private FragmentPagerAdapter mAdapter;
	/**
	 * These status codes are passed to OrderRecordFragment.getInstance. The pager orders them
	 * success, wait, fail, which differs from the numeric order of the codes.
	 */
	private static String TYPE_WAIT = "0";
	private static String TYPE_SUCCESS = "1";
	private static String TYPE_FAIL = "2";
	private ImageView mIvback;

	List fragments;
	ViewPager viewPager;
	View v_slider;

	public OrderSearchView(FragmentActivity ctx) {
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
		content_view = inflater.inflate(MResource.getIdByName(this.ctx, "layout", "ttw_order_account"), null);
		initUI();
	}

	private void initUI() {
		tv_charge_title = (TextView) content_view.findViewById(MResource.getIdByName(this.ctx, "id", "tv_charge_title"));
		tv_charge_title.setText("充值记录");
		mIvback = (ImageView) content_view.findViewById(MResource.getIdByName(this.ctx, "id", "iv_back"));
		iv_ingame = (ImageView) content_view.findViewById(MResource.getIdByName(this.ctx, "id", "iv_ingame"));
		iv_ingame.setVisibility(View.GONE);
		tv_success = (TextView) content_view.findViewById(MResource.getIdByName(this.ctx, "id", "tv_success"));
		tv_wait = (TextView) content_view.findViewById(MResource.getIdByName(this.ctx, "id", "tv_wait"));
		tv_fail = (TextView) content_view.findViewById(MResource.getIdByName(this.ctx, "id", "tv_fail"));
		v_slider = content_view.findViewById(MResource.getIdByName(this.ctx, "id", "v_slider"));
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v_slider.getLayoutParams();
		// The slider spans one third of the tab row: in landscape DimensionUtil.getHeight is
		// divided by 3, in portrait getWidth, e.g. 1080 / 3 = 360 px. Any other orientation value
		// leaves the inflated width untouched.
		int orientation =  ctx.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = DimensionUtil.getHeight(ctx)/3;
		}
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp.width = DimensionUtil.getWidth(ctx)/3;
		}
		// Locking to the non-sensor orientation stops the device from rotating and invalidating
		// the slider width computed above.
		ctx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		v_slider.setLayoutParams(lp);
		viewPager = (ViewPager) content_view.findViewById(MResource.getIdByName(this.ctx, "id", "viewPager"));

		// Pager page i is fragments.get(i), so indexes 0, 1 and 2 must match the tab indexes used
		// in onClick.
		fragments = new ArrayList();
		fragments.add(OrderRecordFragment.getInstance(TYPE_SUCCESS));
		fragments.add(OrderRecordFragment.getInstance(TYPE_WAIT));
		fragments.add(OrderRecordFragment.getInstance(TYPE_FAIL));

		
		tv_success.setOnClickListener(this);
		tv_wait.setOnClickListener(this);
		tv_fail.setOnClickListener(this);
		

		
		content_view.findViewById(MResource.getIdByName(this.ctx, "id", "iv_back")).setOnClickListener(this);
		content_view.findViewById(MResource.getIdByName(this.ctx, "id", "iv_ingame")).setOnClickListener(this);
		
		// FragmentPagerAdapter calls getItem only when the activity's fragment manager holds no
		// fragment for that position yet, so each prebuilt instance is added at most once.
		mAdapter = new FragmentPagerAdapter(ctx.getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return (Fragment) fragments.get(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				return super.instantiateItem(container, position);
			}					
			
		};

		viewPager.setAdapter(mAdapter);
		viewPager.setOffscreenPageLimit(0);
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v_slider.getLayoutParams();
				// Margin = slider width × page index + layout width × scroll fraction. With a 360
				// px slider, page 1 halfway to page 2 gives 360 + 180 = 540 px.
				layoutParams.leftMargin = (int)(v_slider.getWidth() * position + layoutParams.width * positionOffset) ;
				v_slider.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageSelected(int position) {
				// Selects again the page the pager has just reported as selected.
				viewPager.setCurrentItem(position);
			}
		});
	}

	@Override
	public View getContentView() {
		return content_view;
	}

	@Override
	public void onClick(View v) {
		// The tapped tab's label turns white and the other two turn black, then the pager moves to
		// that tab's index.
		if (v.getId() == tv_success.getId()) {
			tv_success.setTextColor(Color.WHITE);
			tv_fail.setTextColor(Color.BLACK);
			tv_wait.setTextColor(Color.BLACK);
			viewPager.setCurrentItem(0);
		}else if (v.getId() == tv_wait.getId()) {
			tv_success.setTextColor(Color.BLACK);
			tv_fail.setTextColor(Color.BLACK);
			tv_wait.setTextColor(Color.WHITE);
			viewPager.setCurrentItem(1);
		}else if (v.getId() == tv_fail.getId()) {
			tv_success.setTextColor(Color.BLACK);
			tv_fail.setTextColor(Color.WHITE);
			tv_wait.setTextColor(Color.BLACK);
			viewPager.setCurrentItem(2);
		}
	}

	/**
	 * Replaces the listeners set on iv_back and iv_ingame in initUI. Both buttons then share the
	 * caller's listener, which must tell them apart by view.
	 */
	public void setBackOnlist(View.OnClickListener onClickListener) {
		mIvback.setOnClickListener(onClickListener);
		iv_ingame.setOnClickListener(onClickListener);
	}


}
