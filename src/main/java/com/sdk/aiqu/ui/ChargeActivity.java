/*
 * Runs an in-game payment screen. It reads the price, discount and order details from the
 * launching Intent, loads the user's balances, the coupons that fit the price and the available
 * pay channels, and shows the amount due for the chosen channel. Loading is chained: onCreate
 * starts getUserInfo on a thread pool and starts DeductionListTask, whose result step starts
 * ChannelListTask to build the channel list. Coupon choices come back through onActivityResult,
 * which recomputes charge_money and djqChargeMoney. Payment outcomes from the Alipay result
 * handler, CloudPay or the delayed CheckOrderTask go to the static paymentListener, and then the
 * activity closes.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.domain.DeductionInfo;
import com.sdk.aiqu.domain.OnPaymentListener;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.ThreadPoolManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.ChannelAdapter;
import com.sdk.aiqu.view.IdentifyDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import android.widget.BaseAdapter;
import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.SaveUserInfoManager;
import java.util.HashMap;
import java.io.Serializable;
import android.widget.AdapterView;
import android.net.Uri;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.view.ChargeExplainView;
import com.sdk.aiqu.view.OrderSearchView;

/**
 * Most state lives in package-private fields, so the static nested tasks and listeners, which each
 * hold a reference to this activity, can read and write it directly.
 */
public class ChargeActivity extends BaseActivity {
	/**
	 * Original price from the Intent's "money" extra, defaulting to 1.0. A coupon amount is
	 * subtracted from it, and the discount is applied after that.
	 */
	double cost_price;
	/**
	 * Amount due after the discount and any coupon, rounded to two decimals through df. For
	 * example, cost_price 100, discount 0.8 and a coupon of 10 give (100 - 10) * 0.8 = 72.0.
	 */
	double charge_money;
	TextView tvprice;
	ListView lv_pay;
	 /**
	  * Filled by ChannelListTask; selectedPosition indexes into it.
	  */
	 List<ChannelMessage>   charge_channels;
	/**
	 * Price multiplier. A value of 1.0 clears the discount label, and 0.8 is shown as "(8.0折)".
	 */
	double discount=1.00;
	/**
	 * Set by getOutTradeNo, then read by CheckOrderTask and by the purchase reports.
	 */
	String orderId;
	TextView propname;
	TextView mTvRealMomey, mTvDiscount;
	Button btn_pay;
	String productname;
	String productdesc;
	String fcallbackurl;
	String attach;
	private ImageView mNavPayIv;
	private ImageView mIvback;
	private ImageView iv_ingame;
	private TextView charge_text_fanli;
	String roleid;
	String serverid;
	/**
	 * Chooses the order-id prefix in getOutTradeNo and is passed to the purchase reports.
	 */
	String payType;
	ChannelAdapter payAdapter;
	/**
	 * Request code that onActivityResult pairs with result code 500 to start an order check.
	 */
	static final int ALIPAY_H5_PAY_CODE=400;
	/**
	 * Tags the Alipay result message posted by payTask; it matches case 1000 in mHandler.
	 */
	int SDK_PAY_FLAG=1000;
	/**
	 * Static, so every instance shares it. It must be set before any result path runs, because
	 * each path calls it directly.
	 */
	public static OnPaymentListener paymentListener;
	/**
	 * Captured once in onCreate; ChannelItemClickListener uses it to pick the soft input mode.
	 */
	boolean isPortrait;

		/**
		 * Order matters here: charge_money needs cost_price and discount before rounding, initView
		 * must bind the views before any task writes to them, and getDedutionData starts the
		 * coupon-then-channel chain that fills the list. djqChargeMoney starts at the full price
		 * because no coupon is chosen yet.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Resize makes the layout shrink when the keyboard opens; ChannelItemClickListener may
			// change this mode later.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			setContentView(MResource.getIdByName(this,"layout","ttw_charge"));
			Intent intent=getIntent();
			roleid=intent.getStringExtra("roleid");
			serverid=intent.getStringExtra("serverid");
			cost_price=intent.getDoubleExtra("money",1.0);
			discount=intent.getDoubleExtra("discount",1.0);
			djqChargeMoney=cost_price;
			charge_money=cost_price*discount;
			// Formats to two decimals and parses the text back, so 19.99 * 0.85 = 16.9915 becomes
			// 16.99.
			charge_money=Double.valueOf(df.format(charge_money));
			productname=intent.getStringExtra("productname");
			productdesc=intent.getStringExtra("productdesc");
			fcallbackurl=intent.getStringExtra("fcallbackurl");
			attach=intent.getStringExtra("attach");
			isPortrait=getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT;
			// Returns at once because the work runs on the thread pool. It updates the shared
			// balances that ChannelListTask reads later.
			getUserInfo();
			initView();
			// Starts DeductionListTask, whose result step calls getChannel, so the channel list
			// appears only after the coupon query has ended.
			getDedutionData();
		}

		@Override
		protected void onDestroy() {
			// Dismissal is wrapped so that an exception from DialogUtil cannot stop
			// super.onDestroy from running.
			try {
				DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onDestroy();
		}

		/**
		 * Built during construction of the activity on the main thread, so handleMessage runs
		 * there even though payTask posts from a worker thread.
		 */
		Handler mHandler=new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 1000:
						@SuppressWarnings("unchecked")
						Map<String, String> map = (Map<String, String>) msg.obj;
						String state = map.get("result");
						String resultStatus = map.get("resultStatus");
						// Only the status "9000" counts as success. Any other status becomes a
						// PaymentErrorMsg whose code is that status parsed as an integer.
						if (TextUtils.equals(resultStatus,"9000")) {
							PaymentCallbackInfo pci =new PaymentCallbackInfo();
							pci.money=charge_money;
							pci.msg =map.get("memo");
							paymentListener.paymentSuccess(pci);
							// The reported amount is charge_money cast to int, which truncates, so
							// 72.9 is reported as 72.
							GameReportHelper.onEventPurchase("prop",productname,orderId,1,payType,"¥",true,(int) charge_money);
						}else{
							PaymentErrorMsg pem=new PaymentErrorMsg();
							pem.code=Integer.valueOf(resultStatus);
							pem.msg=map.get("memo");
							pem.money=charge_money;
							paymentListener.paymentError(pem);
							GameReportHelper.onEventPurchase("prop",productname,orderId,1,payType,"¥",false,(int) charge_money);
						}
						// Both outcomes close the screen after the listener has been notified.
						finish();
						break;

				}
			};


		};
		/**
		 * 异常处理
		 * @param code
		 * @param msg
		 */
		final void dealRealName(int code,String msg){
			// Routes a server error code. -21 opens the real-name dialog. -22 shows the under-18
			// notice, and both of its buttons close the screen. Any other code shows msg in a
			// toast and closes the screen at once.
			if(code==-21){
				realName();
			}else if(code==-22){
				DialogUtil.popupWarmPromptDialog(mContext,
						false,true,"您还未满18周岁","为响应国家规定,未满18周岁不能充值","我知道了","关闭",new DialogUtil.ICallBack() {
							@Override
							public void onOkClick() {
								finish();
							}
							@Override
							public void onCancel() {
								finish();
							}
						});
			}else{
				Toast.makeText(this,msg,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		/**
		 * 获取充值渠道
		 */
		final void getChannel(){
			// Runs ChannelListTask; DeductionListTask calls this when its result arrives.
			new ChannelListTask(this).execute();
		}
		/**
		 * 获取订单号
		 * @return
		 */
		final String getOutTradeNo() {
			// Builds prefix + current millis + a four-digit suffix. nextInt(9999) yields 0..9998,
			// and st % 9000 + 1000 maps that into 1000..9999; for example, st 9500 gives 500 +
			// 1000 = 1500. CloudPay calls this from its background thread, so orderId is written
			// off the main thread.
			Random random = new Random();
			int  st=random.nextInt(9999);
            int end=st%9000+1000;
			//用什么支付变成什么订单的前缀
			if(payType.equals("zfb")){
				orderId="yxzfb"+System.currentTimeMillis()+end;
			}else if(payType.equals("wx")){
				orderId="yxwx"+System.currentTimeMillis()+end;
			}else if(payType.equals("djq")){
				orderId="yxdjq"+System.currentTimeMillis()+end;
			}else if(payType.equals("flb")){
				orderId="yxflb"+System.currentTimeMillis()+end;
			}else if(payType.equals("ptb")){
				orderId="yxptb"+System.currentTimeMillis()+end;
			}
			return orderId;
		}
		/**
		 * 获取用户信息
		 */
		final void getUserInfo(){
			// Posts a background request for the user's balances. On code 1 it stores ttb, djq and
			// flb from the returned JSON; otherwise it sets ttb and djq to -1 and leaves flb as it
			// was. Nothing here touches the views.
			ThreadPoolManager.getInstance().addTask( new Runnable() {
				@Override
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("cpsname", WancmsSDKAppService.agentid);
						jsonObject.put("username", WancmsSDKAppService.userinfo.username);
						jsonObject.put("gameid", WancmsSDKAppService.gameid);
						ResultCode resultCode = GetDataImpl.getInstance(mContext).getUserInfo(jsonObject.toString());
						if(resultCode.code==1){
							JSONObject object = new JSONObject(resultCode.data);
							WancmsSDKAppService.ttb = object.getDouble("ttb");
							WancmsSDKAppService.djq = object.getDouble("djq");
							WancmsSDKAppService.flb = object.getDouble("flb");
						}else{
							WancmsSDKAppService.ttb=-1;
							WancmsSDKAppService.djq=-1;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		/**
		 * 初始化控件
		 */
		private void initView(){
			// Finds views by resource name through MResource, draws the list price struck through,
			// and wires every click listener. It must run before the tasks started from onCreate
			// update these views.
			tvprice=(TextView)findViewById(MResource.getIdByName(this,"id","price"));
			tvprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mNavPayIv = ((ImageView)findViewById(MResource.getIdByName(this,"id","iv_pay")));
			mNavPayIv.setVisibility(View.VISIBLE);
			propname= (TextView) findViewById(MResource.getIdByName(this,"id","PropName"));
			mTvRealMomey=(TextView)findViewById(MResource.getIdByName(this,"id","tv_real_momey"));
			mTvDiscount=(TextView)findViewById(MResource.getIdByName(this,"id","tv_discount"));
			btn_pay=(Button) findViewById(MResource.getIdByName(this,"id","btn_pay"));
			tvDeduction=(TextView)findViewById(MResource.getIdByName(this, "id", "tv_deduction"));
			tvDeduction.setOnClickListener(new DeductionClickListener(this));
			charge_rl_deduction=(RelativeLayout)findViewById(MResource.getIdByName(this, "id", "charge_rl_deduction"));
			propname.setText(productname);
			// With discount 1.0 the product is exactly 10.0, so no label is shown. A discount of
			// 0.75 gives df "7.50", which parses to 7.5 and shows as "(7.5折)".
			if(discount*10==10){
				mTvDiscount.setText("");
			}else{
				mTvDiscount.setText("("+Double.valueOf(df.format(discount*10))+"折)");
			}
			mIvback=(ImageView)findViewById(MResource.getIdByName(this,"id","iv_back"));
			iv_ingame=(ImageView)findViewById(MResource.getIdByName(this, "id", "iv_ingame"));
			// Both title-bar icons share the TitleBarClickListener held in onclick, which tells
			// them apart by view id.
			mIvback.setOnClickListener(onclick);
			iv_ingame.setOnClickListener(onclick);
			lv_pay=(ListView)findViewById(MResource.getIdByName(this, "id", "lv_pay"));
			lv_pay.setOnItemClickListener(new ChannelItemClickListener(this));
			charge_text_fanli=(TextView) findViewById(MResource.getIdByName(this, "id", "charge_text_fanli"));
			charge_text_fanli.setOnClickListener(new GameBoxClickListener(this));
			btn_pay.setOnClickListener(new ChargePayClickListener(this));
		}
		/**
		 * 使用支付宝充值
		 * @param orderInfo
		 */
		final void  payTask(final String orderInfo){
			// payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
			// is posted to mHandler with what = SDK_PAY_FLAG and handled on the main thread.
			new Thread(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(ChargeActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
					mHandler.sendMessage(msg);
                }
            }).start();
		}
		/**
		 * Shows a non-cancelable identity dialog. The activity closes only after the server
		 * accepts the name and ID number.
		 */
		private void realName(){
			final IdentifyDialog dialog = new IdentifyDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			// Clearing FLAG_ALT_FOCUSABLE_IM lets text fields inside the dialog bring up the soft
			// keyboard.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			EditText editText = new EditText(this);
			dialog.setView(editText);
			dialog.setCancelable(false);
			dialog.show();
			dialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {

				@Override
				public void doBind(final String name, final String idCard) {
					// A blank name or ID number shows a toast and returns, leaving the dialog open
					// for another try.
					if (name.equals("")) {
						Toast.makeText(ChargeActivity.this,"请填写真实姓名",Toast.LENGTH_LONG).show();
						return;
					}
					if(idCard.equals("")) {
						Toast.makeText(ChargeActivity.this,"请填写身份证号",Toast.LENGTH_LONG).show();
						return;
					}


							// The request runs in doInBackground; onPostExecute updates the shared
							// user info on the main thread.
							new AsyncTask<Void, Void, ResultCode>(){
								@Override
								protected ResultCode doInBackground(Void... params) {
									JSONObject jsonObject=new JSONObject();
									try {
										jsonObject.put("username", WancmsSDKAppService.userinfo.username);
										jsonObject.put("idcard", idCard);

										jsonObject.put("gameid", WancmsSDKAppService.gameid);
										jsonObject.put("deviceType", "an");
										jsonObject.put("xiaohao", WancmsSDKAppService.userinfo.trumpetusername);
										// The game id is sent under both "gameid" and "gid".
										jsonObject.put("gid", WancmsSDKAppService.gameid);
										jsonObject.put("realname", name);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									return GetDataImpl.getInstance(ChargeActivity.this)
											.identify(jsonObject.toString());
								}

								@Override
								protected void onPostExecute(ResultCode result) {
									super.onPostExecute(result);
									// On code 1 it stores the age ("-1" if the server gave none),
									// sets isRz, and closes both the dialog and this activity. On
									// failure it shows the server message and leaves the dialog
									// up.
									if(result.code==1){
										if(!TextUtils.isEmpty(result.age)){
											WancmsSDKAppService.userinfo.age=result.age;
										}else{
											WancmsSDKAppService.userinfo.age="-1";
										}
										WancmsSDKAppService.userinfo.isRz=true;
										Toast.makeText(ChargeActivity.this,"实名认证成功",Toast.LENGTH_SHORT).show();
										dialog.dismiss();
										finish();
									}else{
										Toast.makeText(ChargeActivity.this,result.msg,Toast.LENGTH_SHORT).show();
									}
								}
							}.execute();



				}
			});
		

	}
		/**
		 * Sets the list height to fit every row. Each row is measured with unspecified size, the
		 * heights are summed, and one divider is added between each pair of rows; for example,
		 * three rows of 120 px with a 2 px divider give 360 + 2 * 2 = 364. Any exception,
		 * including a failed cast to ChannelAdapter, is swallowed and the height is left
		 * unchanged.
		 */
		final void setListViewHeightBasedOnChildren(ListView listView)
		  {   
		      try {
		    //invoke the ListAdapter that set on the ListView     
		          ChannelAdapter listAdapter = (ChannelAdapter) listView.getAdapter();   if (listAdapter == null) {
		        return;   } 
		          int totalHeight = 0; 
		          for (int i = 0, len = listAdapter.getCount(); i < len; i++) {       
		        View listItem = listAdapter.getView(i, null, listView); 
		              listItem.measure(0, 0);  
		              totalHeight += listItem.getMeasuredHeight(); 
		          }                
		          //Get the layout to calculate the params
		          ViewGroup.LayoutParams params = listView.getLayoutParams();
		          //Set the total height to the list width the separator height
		          params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));   
		          listView.setLayoutParams(params);
		      } catch (Exception e) { }
		  }

		  

		 /**
		  * Recreated on every showPopupWindow call; MenuItemClickListener dismisses it.
		  */
		 PopupWindow popupWindow;
		  /**
		   * 显示菜单列表
		   * @param v
		   */

		  private ChargeMenuSelectAdapter adapter;
		  /**
		   * Builds a fresh 100 dp popup on each call but reuses one adapter over menus. The x
		   * offset is -width + 10 dp, so the popup extends left of the anchor with its right edge
		   * 10 dp past the anchor's left edge; at density 2 that is 200 px wide with x = -180. The
		   * background drawable, together with outside touch, lets a tap outside the popup dismiss
		   * it.
		   */
		  final void showPopupWindow(View v){
		      if(adapter==null){
		          adapter=new ChargeMenuSelectAdapter(this);

		      }
		      LayoutInflater inflater=getLayoutInflater();
		      View contentView=inflater.inflate(MResource.getIdByName(this,"layout","ttw_menu_list"), null);
		      ListView lv_menu=(ListView) contentView.findViewById(MResource.getIdByName(this,"id","lv_menu"));
		      popupWindow=new PopupWindow(contentView, DimensionUtil.dip2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT,true);
		      popupWindow.setFocusable(true);
		      popupWindow.setOutsideTouchable(true);
		      popupWindow.setBackgroundDrawable(new BitmapDrawable());
		      int y=DimensionUtil.dip2px(this, 10);
		      int x= - popupWindow.getWidth()+y;
		      popupWindow.showAsDropDown(v, x, 0);
		      lv_menu.setCacheColorHint(0x00000000);
		      lv_menu.setAdapter(adapter);
		      lv_menu.setOnItemClickListener(new MenuItemClickListener(this));
		  }

		  /**
		   * Raw list of menu label strings. TitleBarClickListener fills it, and
		   * ChargeMenuSelectAdapter and MenuItemClickListener read it by position.
		   */
		  List menus=new ArrayList();
		  /**
		   * The pattern "#0.00" always writes two decimals, so 0.5 becomes "0.50". Most uses parse
		   * the text back to a double, which drops trailing zeros again.
		   */
		  DecimalFormat df = new DecimalFormat("#0.00"); //double 强转 String 保留两位小数0

	private TextView tvDeduction;
	/**
	 * Coupons from DeductionListTask. Each entry's select flag marks the chosen one, and
	 * onActivityResult keeps at most one selected.
	 */
	List<DeductionInfo> mDeductionInfoList = new ArrayList<>();
	/**
	 * Index into charge_channels of the highlighted channel; starts at 0, the first row.
	 */
	int selectedPosition=0;
	RelativeLayout charge_rl_deduction;
	/**
	 * Price minus the chosen coupon with no discount applied; shown as the amount due for channel
	 * 4.
	 */
	double djqChargeMoney;
	/**
	 * Id of the chosen coupon, sent by CloudPay. It is null until a coupon result arrives and ""
	 * after a coupon is cleared.
	 */
	String cid;
	public void getDedutionData() {
		new DeductionListTask(this).execute();
	}

	/**
	 * Also handed to the order-record and explanation views, so their back controls go through the
	 * same listener.
	 */
	View.OnClickListener onclick=new TitleBarClickListener(this);



	/**
	 * Each of three request/result pairs (400/500, 200/300 and 600/600) shows a waiting dialog and
	 * starts CheckOrderTask after 2000 ms; CheckOrderTask dismisses the dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==ALIPAY_H5_PAY_CODE&&resultCode==500){
			DialogUtil.showDialog(mContext,"支付结果查询中...");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new CheckOrderTask(ChargeActivity.this).execute();
				}
			},2000);
		}
		if(requestCode==200&&resultCode==300){
			DialogUtil.showDialog(mContext,"支付结果查询中...");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new CheckOrderTask(ChargeActivity.this).execute();
				}
			},2000);
		}
		if(requestCode==600&&resultCode==600){
			DialogUtil.showDialog(mContext, "支付结果查询中...");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new CheckOrderTask(ChargeActivity.this).execute();
				}
			}, 2000);
		}
		//抵扣券的返回
		if (requestCode==1000&&resultCode==1000) {
			// The coupon screen returns with request and result code 1000, the tapped position and
			// whether it is now selected. A negative position changes nothing.
			int datePosition=data.getIntExtra("position",-1);
			if(datePosition>=0){
				if(data.getBooleanExtra("isSelect",false)){
					// Marks that coupon and unmarks all others, keeping a single selection.
					mDeductionInfoList.get(datePosition).setSelect(true);
					for (int i = 0; i < mDeductionInfoList.size(); i++) {
						if(datePosition!=i){
							mDeductionInfoList.get(i).setSelect(false);
						}
					}
					cid=mDeductionInfoList.get(datePosition).getCid();
					tvDeduction.setText("-"+mDeductionInfoList.get(datePosition).getCoupon_money()+"元");
					// For example, cost_price 100, coupon "10" and discount 0.8 give charge_money
					// = (100 - 10) * 0.8 = 72.0 and djqChargeMoney = 90.0. Channel 1 then shows
					// 720.0平台币, channel 4 shows 90.0元 and channel 14 shows the full cost_price.
					charge_money = (cost_price -Double.valueOf(mDeductionInfoList.get(datePosition).getCoupon_money())) *discount;
					charge_money =Double.valueOf(df.format(charge_money));
					djqChargeMoney=cost_price -Double.valueOf(mDeductionInfoList.get(datePosition).getCoupon_money());
					djqChargeMoney=Double.valueOf(df.format(djqChargeMoney));
					// The amount shown depends on the highlighted channel's id: 1 shows ten times
					// charge_money as 平台币, 4 shows djqChargeMoney, 14 shows cost_price as 返利币, and
					// all others show charge_money.
					if(charge_channels.get(selectedPosition).channelId==1){
						mTvRealMomey.setText(Double.valueOf(df.format(charge_money*10))+"平台币");
					}else if(charge_channels.get(selectedPosition).channelId==4){
						mTvRealMomey.setText(djqChargeMoney +"元");
					}else if(charge_channels.get(selectedPosition).channelId==14){
						mTvRealMomey.setText(cost_price +"返利币");
					}else{
						mTvRealMomey.setText(charge_money+"元");
					}
				}else{
					// Deselecting clears cid, resets the label, and recomputes both amounts from
					// the full price, for example 100 * 0.8 = 80.0 and 100.0.
					mDeductionInfoList.get(datePosition).setSelect(false);
					for (int i = 0; i < mDeductionInfoList.size(); i++) {
						if(datePosition!=i){
							mDeductionInfoList.get(i).setSelect(false);
						}
					}
					cid="";
					tvDeduction.setText("选择抵用券");
					charge_money = cost_price *discount;
					charge_money=Double.valueOf(df.format(charge_money));
					djqChargeMoney=cost_price ;
					djqChargeMoney=Double.valueOf(df.format(djqChargeMoney));
					if(charge_channels.get(selectedPosition).channelId==1){
						mTvRealMomey.setText(10*charge_money+"平台币");
					}else if(charge_channels.get(selectedPosition).channelId==4){
						mTvRealMomey.setText(djqChargeMoney +"元");
					}else if(charge_channels.get(selectedPosition).channelId==14){
						mTvRealMomey.setText(cost_price +"返利币");
					}else{
						mTvRealMomey.setText(charge_money+"元");
					}
				}
			}
		}
	}

    /**
     * Asks the server for the status of orderId after an outside payment screen returns. It
     * reports success with charge_money or an error with code -1, and closes the activity either
     * way.
     */
    static class CheckOrderTask extends AsyncTask<Void, Void, ResultCode> {
       final ChargeActivity activity;

       CheckOrderTask(ChargeActivity activity) {
          this.activity = activity;
       }

       protected ResultCode doInBackground(Void... voids) {
          // Runs on the background thread and reads orderId as getOutTradeNo last set it.
          return GetDataImpl.getInstance(this.activity.mContext).checkOrder(this.activity.orderId);
       }

       protected void onPostExecute(ResultCode resultCode) {
          super.onPostExecute(resultCode);

          try {
             DialogUtil.dismissDialog();
          } catch (Exception ex) {
             ex.printStackTrace();
          }

          // Only code 1 counts as paid.
          if(resultCode.code == 1) {
             PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
             callbackInfo.money = this.activity.charge_money;
             callbackInfo.msg = "充值成功";
             ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
             GameReportHelper.onEventPurchase("prop", this.activity.productname, this.activity.orderId, 1, this.activity.payType, "¥", true, (int)this.activity.charge_money);
             this.activity.finish();
          } else {
             PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
             paymentErrorMsg.code = -1;
             paymentErrorMsg.msg = "充值失败";
             paymentErrorMsg.money = this.activity.charge_money;
             ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
              GameReportHelper.onEventPurchase("prop", this.activity.productname, this.activity.orderId, 1, this.activity.payType, "¥", false, (int)this.activity.charge_money);
             this.activity.finish();
          }
       }
    }

    /**
     * Adapter for the popup menu. It reads labels straight from menus, so adding to menus changes
     * the rows.
     */
    static class ChargeMenuSelectAdapter extends BaseAdapter {
       final ChargeActivity activity;

       ChargeMenuSelectAdapter(ChargeActivity activity) {
          this.activity = activity;
       }

       public int getCount() {
          return this.activity.menus.size();
       }

       public Object getItem(int position) {
          return this.activity.menus.get(position);
       }

       public long getItemId(int position) {
          return (long)position;
       }

       /**
        * Reuses convertView when one is given and inflates ttw_menu_list_item only otherwise.
        */
       public View getView(int position, View convertView, ViewGroup parent) {
          if (convertView == null) {
             convertView = this.activity.getLayoutInflater().inflate(MResource.getIdByName(this.activity, "layout", "ttw_menu_list_item"), (ViewGroup)null);
          }

          TextView tv_menuname = (TextView)convertView.findViewById(MResource.getIdByName(this.activity, "id", "tv_menuname"));
          tv_menuname.setText((CharSequence)this.activity.menus.get(position));
          return convertView;
       }
    }

    /**
     * Places an order through GetDataImpl.cloudPay with the selected channel, amounts, role,
     * server and a fresh order id, then hands any returned URL to BDGameSDK.
     */
    static class CloudPay extends AsyncTask<Void, Void, ResultCode> {
       final ChargeActivity activity;

       CloudPay(ChargeActivity activity) {
          this.activity = activity;
       }

       protected ResultCode doInBackground(Void... voids) {
          // getOutTradeNo runs here on the background thread and writes orderId. The device id is
          // the saved "imei" value unless that is empty, in which case WancmsSDKAppService.dm.imei
          // is used. discount and cost_price are sent as strings.
          return GetDataImpl.getInstance(this.activity).cloudPay(this.activity.charge_channels.get(this.activity.selectedPosition).channelId, this.activity.charge_money, WancmsSDKAppService.userinfo.username, this.activity.roleid, this.activity.serverid, WancmsSDKAppService.gameid, this.activity.getOutTradeNo(), SaveUserInfoManager.getInstance(this.activity).get("imei").equals("")?WancmsSDKAppService.dm.imei:SaveUserInfoManager.getInstance(this.activity).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, this.activity.productname, this.activity.productdesc, this.activity.attach, String.valueOf(this.activity.discount), String.valueOf(this.activity.cost_price), this.activity.cid);
       }

       protected void onPostExecute(ResultCode resultCode) {
          super.onPostExecute(resultCode);

          try {
             DialogUtil.dismissDialog();
          } catch (Exception ex) {
             ex.printStackTrace();
          }

          // A null result becomes error -100 with a retry message. Codes other than 1 and 2 pass
          // the server's code and message through. Error amounts use cost_price rather than
          // charge_money.
          if(resultCode == null) {
             PaymentErrorMsg errorMsg = new PaymentErrorMsg();
             errorMsg.code = -100;
             errorMsg.msg = "服务器返回错误，请稍后再试";
             errorMsg.money = this.activity.cost_price;
             ChargeActivity.paymentListener.paymentError(errorMsg);
             this.activity.finish();
          } else {
             if(resultCode.code != 1 && resultCode.code != 2) {
                PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                errorMsg.code = resultCode.code;
                errorMsg.msg = resultCode.msg;
                errorMsg.money = this.activity.cost_price;
                ChargeActivity.paymentListener.paymentError(errorMsg);
                this.activity.finish();
             } else {
                // For codes 1 and 2 the map carries the returned data as "url", plus type "wx" for
                // code 2, and is sent with sendCustomDataToClient.
                Map<String, String> map = new HashMap<>(1);
                if (resultCode.code == 2) {
                   map.put("type", "wx");
                }

                map.put("url", resultCode.data);
                BDGameSDK.getInstance(this.activity.mContext).sendCustomDataToClient(map);
                // The confirm callback reports success whatever isConfirm is, with a message
                // saying the backend result is what counts, and then closes the activity.
                DialogUtil.popPayConfirm(this.activity.mContext, new DialogUtil.PayConfirmCallback() {
                   public void onClick(boolean isConfirm) {
                      PaymentCallbackInfo info = new PaymentCallbackInfo();
                      info.money = activity.cost_price;
                      info.msg = "充值成功，不是准确回调，以后台返回为准";
                      ChargeActivity.paymentListener.paymentSuccess(info);
                      activity.finish();
                   }
                });
             }
          }
       }
    }

    /**
     * Loads the pay channels for appid and sets up the price labels, coupon row and list for the
     * first channel.
     */
    static class ChannelListTask extends AsyncTask<Void, Void, List<ChannelMessage>> {
        final ChargeActivity chargeActivity;

        ChannelListTask(ChargeActivity activity) {
            this.chargeActivity = activity;
        }

        protected List<ChannelMessage> doInBackground(Void... voids) {
            return GetDataImpl.getInstance(this.chargeActivity).getChannelMsg(WancmsSDKAppService.appid);
        }

        protected void onPostExecute(List<ChannelMessage> result) {
            super.onPostExecute(result);
            this.chargeActivity.charge_channels = result;
            // flb is written by getUserInfo's background task. A channel with id 14 is appended
            // only if that value is above zero when this runs.
            if (WancmsSDKAppService.flb > 0.0d) {
                this.chargeActivity.charge_channels.add(new ChannelMessage(14, "返利币支付", "返利币支付"));
            }
            // Labels follow the first channel, since it starts selected. Id 4 shows
            // djqChargeMoney; id 1 shows prices times 10 as 平台币 (a cost of 6 gives 60.0); all
            // others show cost_price and charge_money in 元.
            if (this.chargeActivity.charge_channels.size() > 0) {
                if (this.chargeActivity.charge_channels.get(0).channelId == 4) {
                    this.chargeActivity.tvprice.setText(this.chargeActivity.cost_price + "元");
                    this.chargeActivity.mTvRealMomey.setText(this.chargeActivity.djqChargeMoney + "元");
                } else if (this.chargeActivity.charge_channels.get(0).channelId == 1) {
                    this.chargeActivity.tvprice.setText((this.chargeActivity.cost_price * 10.0d) + "平台币");
                    this.chargeActivity.mTvRealMomey.setText((this.chargeActivity.charge_money * 10.0d) + "平台币");
                } else {
                    this.chargeActivity.tvprice.setText(this.chargeActivity.cost_price + "元");
                    this.chargeActivity.mTvRealMomey.setText(this.chargeActivity.charge_money + "元");
                }
            }
            // This runs after DeductionListTask's result step, so the visibility set here is the
            // one that stays. The coupon row is hidden only when the first channel is 14.
            if (this.chargeActivity.charge_channels.size() > 0 && this.chargeActivity.charge_channels.get(0).channelId == 14) {
                this.chargeActivity.charge_rl_deduction.setVisibility(View.GONE);
            } else {
                this.chargeActivity.charge_rl_deduction.setVisibility(View.VISIBLE);
            }
            this.chargeActivity.payAdapter = new ChannelAdapter(this.chargeActivity, this.chargeActivity.charge_channels);
            this.chargeActivity.lv_pay.setAdapter(this.chargeActivity.payAdapter);
            // Must follow setAdapter, because the height is measured from the adapter's rows.
            this.chargeActivity.setListViewHeightBasedOnChildren(this.chargeActivity.lv_pay);
        }
    }

    /**
     * Queries the coupons usable for cost_price and, when done, starts the channel load.
     */
    static class DeductionListTask extends AsyncTask<Void, Void, List<DeductionInfo>> {
        final ChargeActivity chargeActivity;

        DeductionListTask(ChargeActivity activity) {
            this.chargeActivity = activity;
        }

        protected List<DeductionInfo> doInBackground(Void... voids) {
            // The single-letter keys are sent as written; "mm" carries the price.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("z", WancmsSDKAppService.userinfo.username);
                jsonObject.put("e", WancmsSDKAppService.gameid);
                jsonObject.put("f", WancmsSDKAppService.agentid);
                jsonObject.put("b", WancmsSDKAppService.appid);
                jsonObject.put("mm", this.chargeActivity.cost_price);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return GetDataImpl.getInstance(this.chargeActivity).checkDeduction(jsonObject.toString());
        }

        protected void onPostExecute(List<DeductionInfo> result) {
            super.onPostExecute(result);
            // The list is cleared first so a repeat query keeps no old entries. Null and empty
            // results both hide the coupon row, and each kept coupon starts unselected.
            this.chargeActivity.mDeductionInfoList.clear();
            if (result != null) {
                if (result.size() == 0) {
                    this.chargeActivity.charge_rl_deduction.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < result.size(); i++) {
                        result.get(i).setSelect(false);
                        this.chargeActivity.mDeductionInfoList.add(result.get(i));
                    }
                }
            } else {
                this.chargeActivity.charge_rl_deduction.setVisibility(View.GONE);
            }
            // Runs on every outcome, so the channel list loads even when the coupon query returns
            // nothing.
            this.chargeActivity.getChannel();
        }
    }

    /**
     * Opens DeductionActivity with the coupon list only when there is at least one coupon. Its
     * result returns to onActivityResult under request code 1000.
     */
    static class DeductionClickListener implements View.OnClickListener {
        final ChargeActivity chargeActivity;

        DeductionClickListener(ChargeActivity activity) {
            this.chargeActivity = activity;
        }

        public void onClick(View v) {
            if (this.chargeActivity.mDeductionInfoList.size() > 0) {
                Intent intent = new Intent(this.chargeActivity, DeductionActivity.class);
                // The cast lets the list travel as a Serializable extra.
                intent.putExtra("deductionInfoList", (Serializable) this.chargeActivity.mDeductionInfoList);
                this.chargeActivity.startActivityForResult(intent, 1000);
            }
        }
    }

    /**
     * Moves the highlight to the tapped channel and rewrites the price, discount label and coupon
     * row for it.
     */
    static class ChannelItemClickListener implements AdapterView.OnItemClickListener {
        final ChargeActivity chargeActivity;

        ChannelItemClickListener(ChargeActivity activity) {
            this.chargeActivity = activity;
        }

        /**
         * The old row's "select" image is reset through getChildAt, which takes a child index,
         * using selectedPosition; the tapped row then gets the selected image. For example,
         * channel 1 with cost 6 and discount 0.5 shows 60.0平台币 crossed out, 30.0平台币 due and
         * "(5.00折)". Channel 14 shows cost_price in both places and hides coupons.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((ImageView) parent.getChildAt(this.chargeActivity.selectedPosition).findViewById(MResource.getIdByName(parent.getContext(), "id", "select"))).setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "wancms_crossout1"));
            ((ImageView) view.findViewById(MResource.getIdByName(parent.getContext(), "id", "select"))).setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "wancms_crossout2"));
            // Stored before the branches so that later coupon results recompute the label for this
            // channel.
            this.chargeActivity.selectedPosition = position;
            if (this.chargeActivity.charge_channels.get(position).channelId == 4) {
                this.chargeActivity.charge_rl_deduction.setVisibility(View.VISIBLE);
                this.chargeActivity.propname.setText(this.chargeActivity.productname);
                this.chargeActivity.tvprice.setText(this.chargeActivity.cost_price + "元");
                this.chargeActivity.mTvRealMomey.setText(this.chargeActivity.djqChargeMoney + "元");
                this.chargeActivity.mTvDiscount.setText("");
            } else if (this.chargeActivity.charge_channels.get(position).channelId == 1) {
                this.chargeActivity.charge_rl_deduction.setVisibility(View.VISIBLE);
                this.chargeActivity.propname.setText(this.chargeActivity.productname);
                this.chargeActivity.tvprice.setText((this.chargeActivity.cost_price * 10.0d) + "平台币");
                this.chargeActivity.mTvRealMomey.setText(Double.valueOf(this.chargeActivity.df.format(this.chargeActivity.charge_money * 10.0d)) + "平台币");
                if (this.chargeActivity.discount * 10.0d == 10.0d) {
                    this.chargeActivity.mTvDiscount.setText("");
                } else {
                    this.chargeActivity.mTvDiscount.setText("(" + this.chargeActivity.df.format(this.chargeActivity.discount * 10.0d) + "折)");
                }
            } else if (this.chargeActivity.charge_channels.get(position).channelId == 14) {
                this.chargeActivity.charge_rl_deduction.setVisibility(View.GONE);
                this.chargeActivity.propname.setText(this.chargeActivity.productname);
                this.chargeActivity.tvprice.setText(this.chargeActivity.cost_price + "返利币");
                this.chargeActivity.mTvRealMomey.setText(this.chargeActivity.cost_price + "返利币");
                this.chargeActivity.mTvDiscount.setText("");
            } else {
                this.chargeActivity.charge_rl_deduction.setVisibility(View.VISIBLE);
                this.chargeActivity.propname.setText(this.chargeActivity.productname);
                this.chargeActivity.tvprice.setText(this.chargeActivity.cost_price + "元");
                this.chargeActivity.mTvRealMomey.setText(this.chargeActivity.charge_money + "元");
                if (this.chargeActivity.discount * 10.0d == 10.0d) {
                    this.chargeActivity.mTvDiscount.setText("");
                } else {
                    this.chargeActivity.mTvDiscount.setText("(" + this.chargeActivity.df.format(this.chargeActivity.discount * 10.0d) + "折)");
                }
            }
            // Adjust the soft input mode depending on the selected row and orientation
            if (id >= 0) {
                // In landscape, only ids 5 and 0 switch to ADJUST_NOTHING, and other ids keep the
                // current mode. In portrait, id 5 gets ADJUST_NOTHING and every other id gets
                // ADJUST_RESIZE. id is the adapter's item id, so the result depends on what
                // ChannelAdapter returns for it.
                if (!this.chargeActivity.isPortrait) {
                    if (((int) id) == 5 || ((int) id) == 0) {
                        this.chargeActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    }
                } else {
                    this.chargeActivity.getWindow().setSoftInputMode(((int) id) == 5 ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        }
    }

    /**
     * In a cloud-phone environment it only shows a toast. Otherwise it opens the companion app if
     * that is installed, or else a browser page whose channel parameter is the agent id.
     */
    static class GameBoxClickListener implements View.OnClickListener {
        final ChargeActivity chargeActivity;

        GameBoxClickListener(ChargeActivity activity) {
            this.chargeActivity = activity;
        }

        public void onClick(View v) {
            if (BDGameSDK.getInstance(this.chargeActivity.mContext).isCloudPhoneEnvironment()) {
                Toast.makeText(this.chargeActivity.mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
            } else if (AppUtil.isAppInstalled(this.chargeActivity, "com.box.aiqu")) {
                AppUtil.openOtherApp(this.chargeActivity, "com.box.aiqu");
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
                this.chargeActivity.startActivity(intent);
            }
        }
    }

    /**
     * Tells the two title-bar icons apart by resolved view id. Back sets the orientation to follow
     * the sensor and calls popViewFromStack; the menu icon shows the popup.
     */
    static class TitleBarClickListener implements View.OnClickListener {
       final ChargeActivity activity;

       TitleBarClickListener(ChargeActivity activity) {
          this.activity = activity;
       }

       public void onClick(View v) {
          if (v.getId() == MResource.getIdByName(this.activity, "id", "iv_back")) {
             this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
             this.activity.popViewFromStack();
          } else if (v.getId() == MResource.getIdByName(this.activity, "id", "iv_ingame")) {
             // Labels are added only while menus is empty, so repeat taps never add them twice.
             if (this.activity.menus.size() <= 0) {
                this.activity.menus.add("充值记录");
                this.activity.menus.add("充值说明");
             }

             this.activity.showPopupWindow(v);
          }

       }
    }

    /**
     * Finds the menu entry by its label text, closes the popup, and pushes the matching view with
     * pushView2Stack, giving it the shared onclick listener for its back control.
     */
    static class MenuItemClickListener implements AdapterView.OnItemClickListener {
       final ChargeActivity activity;

       MenuItemClickListener(ChargeActivity activity) {
          this.activity = activity;
       }

       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          String menuname = (String)this.activity.menus.get(position);
          this.activity.popupWindow.dismiss();
          if ("充值记录".equals(menuname)) {
             OrderSearchView view1 = new OrderSearchView(this.activity);
             this.activity.pushView2Stack(view1.getContentView());
             view1.setBackOnlist(this.activity.onclick);
          } else if ("充值说明".equals(menuname)) {
             ChargeExplainView explainview = new ChargeExplainView(this.activity);
             this.activity.pushView2Stack(explainview.getContentView());
             explainview.setBackOnclik(this.activity.onclick);
          }

       }
    }
}
