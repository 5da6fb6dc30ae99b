/*
 * Shows a notice in a dialog fragment that takes 80% of the screen width and ignores the back key
 * and outside touches, and lets the user toggle whether the notice's id is remembered. onCreate
 * sets the style. onCreateView reads the "content" and "noticeId" arguments, sizes the window and
 * wires the views. onStart applies the size again once the dialog is showing. The close button
 * forwards to the ClickListenerInterface given through setClicklistener, so that must be called
 * before the user can tap it.
 */
package com.sdk.aiqu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;

public class NoticeBoardDialog extends DialogFragment {
	String noticeId;
	ImageView ivIsShow;
	/**
	 * Tracks whether noticeId is currently stored under "notice_id". It starts false, so the first
	 * tap on ivIsShow stores the id and the second tap clears it.
	 */
	boolean isShow = false;
	Context context;
	
	private View view;
	private String content;
	private LinearLayout dialog_rl_notice;
	ClickListenerInterface clickListenerInterface;
	
	public interface ClickListenerInterface {
		void doClose();
	}
	
	private void initView() {
		dialog_rl_notice = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "dialog_rl_notice"));
		dialog_rl_notice.setVisibility(View.VISIBLE);
		TextView dialog_tv_text2 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "dialog_tv_text2"));
		dialog_tv_text2.setText(content);
		Button dialog_btn_close = (Button) view.findViewById(MResource.getIdByName(context, "id", "dialog_btn_close"));
		dialog_btn_close.setOnClickListener(new ClickListener(this));
		ivIsShow = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "iv_is_show"));
		ivIsShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the id is stored, overwrite "notice_id" with an empty string and show the
				// square icon; otherwise save this notice's id and show the cross-out icon. The
				// flag flips after saving, so the stored state and the icon stay paired.
				if(isShow) {
					SaveUserInfoManager.getInstance(context).save("notice_id", "");
					ivIsShow.setImageResource(MResource.getIdByName(context, "drawable", "wancms_corner_square"));
				}else {
					SaveUserInfoManager.getInstance(context).save("notice_id", noticeId);
					ivIsShow.setImageResource(MResource.getIdByName(context, "drawable", "wancms_crossout"));
				}
				isShow = !isShow;
			}
		});
	}
	
	/**
	 * Returning true for the back key consumes it before the dialog handles it, so back never
	 * dismisses the dialog. Every other key returns false and keeps its default handling.
	 */
	private void onKeyListener() {
		if (getDialog() != null) {
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean flag = false;
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:// 屏蔽回退按键
							flag = true;
							break;
						
						default:
							break;
					}
					return flag;
				}
			});
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the style takes effect only when it is set before the dialog is built
		setStyle(DialogFragment.STYLE_NO_TITLE, MResource.getIdByName(getActivity(), "style", "MyDialog"));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		// Inflated with a null root, so the size of the layout's own root is ignored and the
		// window layout set below decides the width.
		view = inflater.inflate(MResource.getIdByName(context, "layout", "aiqu_notice_dialog"), null);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Bundle bundle = getArguments();
		// Without arguments, content and noticeId stay null: setText(null) shows empty text, and
		// the toggle has no id to save.
		if (bundle != null) {
			content = bundle.getString("content");
			noticeId = bundle.getString("noticeId");
		}
		
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		// The width is 80% of the screen width, truncated: a 1080 px display gives 864 px. The
		// height keeps whatever the window attributes already hold.
		final int dialogWidth = (int) (metric.widthPixels * 0.8);
		int dialogHeight = getDialog().getWindow().getAttributes().height;

		getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Dialog dialog = getDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// initView must run after view and context are assigned above, because every lookup goes
		// through them.
		initView();
		onKeyListener();
		return view;
	}
	
	@Override
	public void onStart() {
		// super.onStart() shows the dialog window, and the same 80% width is then applied again so
		// it holds on the shown window.
		super.onStart();
		
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		final int dialogWidth = (int) (metric.widthPixels * 0.8);
		int dialogHeight = getDialog().getWindow().getAttributes().height;
		
		getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
		
	}
	
	/**
	 * Static listener that holds the dialog explicitly. It compares the clicked view's id with the
	 * resolved close-button id, then calls doClose on the interface stored by setClicklistener.
	 */
	static class ClickListener implements View.OnClickListener {
		final NoticeBoardDialog dialog;
		
		ClickListener(NoticeBoardDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == MResource.getIdByName(dialog.context, "id", "dialog_btn_close")) {
				dialog.clickListenerInterface.doClose();
			}
		}
	}
	
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
