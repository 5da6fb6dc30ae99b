/*
 * Shows an end-of-trial dialog whose text depends on whether the current user is real-name
 * verified. It offers a quit button that ends the process and, for unverified users, a link to
 * verify. show() calls super.show() first because the dialog's onCreate, which inflates the layout
 * and finds the views, runs during the first show. The verify link opens an IdentifyDialog; its
 * submit callback checks that name and id are non-empty, then starts IdentifyTask, which sends
 * them on a background thread. On a success code the task stores the returned age in the shared
 * user info and dismisses both dialogs; otherwise it only shows the returned message.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

public class OutTimeDialog extends AlertDialog {
	Context mContext;
	public final static int NOT_REAL_NAME = 0;
	public final static int NOT_ADULT     = 1;
	private TextView tv_title,tv_content,tv_real_name;
	public OutTimeDialog(Context context) {
		super(context);
		this.mContext = context;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater= LayoutInflater.from(mContext);
		View view = inflater.inflate(MResource.getIdByName(mContext, "layout", "aiqu_outtime_dialog"), null);
		setContentView(view);
		
		tv_title = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tv_title"));
		tv_content = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tv_content"));
		tv_real_name = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tv_real_name"));
		tv_real_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

		        final IdentifyDialog dialog = new IdentifyDialog(mContext, MResource.getIdByName(mContext, "style", "dialog_style"));
		        // Clearing FLAG_ALT_FOCUSABLE_IM lets the identify dialog's text fields bring up
		        // the soft keyboard.
		        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		        dialog.setView(new EditText(mContext));
		        dialog.setCancelable(false);
		        dialog.show();
		        dialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {
		            @Override
		            public void doBind(String name, String id) {
		                // An empty name is reported before an empty id, so each tap shows at most
		                // one prompt, and no task starts until both fields are filled.
		                if (name.equals("")) {
		                    Toast.makeText(mContext, "请填写真实姓名", Toast.LENGTH_LONG).show();
		                } else if (id.equals("")) {
		                    Toast.makeText(mContext, "请填写身份证号", Toast.LENGTH_LONG).show();
		                } else {


		                    new IdentifyTask(dialog, id, name).execute();

		                }
		            }
		        });
			    
			}
		});
		Button button=(Button) view.findViewById(MResource.getIdByName(mContext, "id", "dialog_btn_quit"));
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// System.exit(0) terminates the whole process right after the dialog is dismissed.
				System.exit(0);
			}
		});
	
	}
	
	

	@Override
	public void show() {
		super.show();
		// Reads the shared userinfo, which must be set before show() is called. The unverified
		// text gets a red span from character 36 to its end, and only this branch shows the verify
		// link.
		if(!WancmsSDKAppService.userinfo.isRz) {
			tv_title.setText("体验模式结束");
			String str = "根据国家规定，未实名用户在同一设备上只能玩1个半小时，期间不能充值消费。认证即可领取5元首充红包。";
			SpannableString spannableString = new SpannableString(str);
			spannableString.setSpan(new ForegroundColorSpan(Color.RED), 36,str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_content.setText(spannableString);
			tv_real_name.setVisibility(View.VISIBLE);
		}else {
			// Verified users get the underage message with no verify link, leaving quit as the
			// only action.
			tv_title.setText("体验模式结束");
			tv_content.setText("您还未满18周岁，您在本设备上试玩时间已长达1个半小时或者不在早8点到晚22点时间段内。");
			tv_real_name.setVisibility(View.GONE);
		}
	}
	
	
	 /**
	  * Runs the identify call off the UI thread, and onPostExecute then handles its ResultCode on
	  * the UI thread.
	  */
	 private class IdentifyTask extends AsyncTask<Void, Void, ResultCode> {

        final IdentifyDialog identifyDialog;
        final String realName;
        final String id;

		IdentifyTask(IdentifyDialog identifyDialog, String id, String realName) {
				this.identifyDialog = identifyDialog;
				this.id = id;
				this.realName = realName;
			}
			
	        @Override
	        protected ResultCode doInBackground(Void... params) {
	        	
	            JSONObject jsonObject = new JSONObject();
	            try {
					jsonObject.put("username", WancmsSDKAppService.userinfo.username);
					jsonObject.put("idcard", id);
					jsonObject.put("gameid", WancmsSDKAppService.gameid);
					// The game id is sent under both "gameid" and "gid", and "xiaohao" carries the
					// user's trumpetusername.
					jsonObject.put("deviceType", "an");
					jsonObject.put("xiaohao", WancmsSDKAppService.userinfo.trumpetusername);
					jsonObject.put("gid", WancmsSDKAppService.gameid);
					jsonObject.put("realname", realName);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
	            // The ResultCode returned by GetDataImpl.identify is what onPostExecute receives.
	            return GetDataImpl.getInstance(mContext).identify(jsonObject.toString());
	        }

	        @Override
	        protected void onPostExecute(final ResultCode result) {
	            super.onPostExecute(result);
	            // Code 1 counts as success: a non-empty age is stored, otherwise age is set to
	            // "-1". Any other code keeps both dialogs open so the user can submit again.
	            if (result.code == 1) {
	            	if(!TextUtils.isEmpty(result.age)) {
	            		WancmsSDKAppService.userinfo.age = result.age;
	            	}else {
	            		WancmsSDKAppService.userinfo.age = "-1";
	            	}
	            	
	                Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
	                identifyDialog.dismiss();
	                OutTimeDialog.this.dismiss();
	                
	            } else {
	            	Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
	            }
	        }
	    }

}
