/*
 * Fills list rows from the fragment's gift list, showing each gift's name, the shared game icon,
 * and either its code with usage text or its remaining and total stock with a summary. The adapter
 * keeps no data of its own and reads the fragment's datas, context, icon URL and game id on every
 * call. A row's button copies a claimed code, or claims one in the background, writes it back into
 * the shared list item and refreshes the list.
 */
package com.sdk.aiqu.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

class GiftAdater extends BaseAdapter {

		final GiftFragment fragment;

		GiftAdater(GiftFragment fragment) {
			this.fragment=fragment;
		}

		@Override
		public int getCount() {
			return fragment.datas.size();
		}

		@Override
		public Object getItem(int i) {
			return fragment.datas.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			// A fresh row is inflated on every call and the passed view is not used; resource ids
			// are resolved through MResource.getIdByName from a type and a name.
			View itemView = LayoutInflater.from(fragment.mContext).inflate(MResource.getIdByName(fragment.mContext,"layout","wancms_gift_item"),null);
			TextView tv_title = itemView.findViewById(MResource.getIdByName(fragment.mContext,"id","tv_title"));
			TextView tv_count = itemView.findViewById(MResource.getIdByName(fragment.mContext,"id","tv_count"));
			TextView tv_JianJie = itemView.findViewById(MResource.getIdByName(fragment.mContext,"id","tv_jianjie"));
			ImageView iv_game = itemView.findViewById(MResource.getIdByName(fragment.mContext,"id","iv_game"));
			ImageOptions imageOptions = new ImageOptions.Builder()
					.setLoadingDrawableId(MResource.getIdByName(fragment.mContext,"drawable","aiqu_placeholder"))
					.setFailureDrawableId(MResource.getIdByName(fragment.mContext,"drawable","ttw_gift"))
					.build();
			// Every row binds the same game icon URL from the fragment, with a placeholder
			// drawable while loading and a fallback drawable on failure.
			x.image().bind(iv_game, fragment.gameIconUrl,imageOptions);

			Button btn_copy = itemView.findViewById(MResource.getIdByName(fragment.mContext,"id","btn_copy"));
			// An is_lq value of exactly "1" marks the gift as claimed; any other value, including
			// null, takes the claim branch.
			if ("1".equals(fragment.datas.get(position).getIs_lq())){
				btn_copy.setText("复制");
				btn_copy.setBackgroundResource(MResource.getIdByName(fragment.mContext,"drawable","aiqu_bg_service_btn"));
				SpannableString spannableStringCard = new SpannableString("礼包码：" + fragment.datas.get(position).getCard_info());
				// The label prefix is four characters, so the span from 0 to 4 colors only the
				// label and leaves the code uncolored.
				spannableStringCard.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_count.setText(spannableStringCard);
				tv_JianJie.setText("使用方法：" + fragment.datas.get(position).getCard_context());
			}else {
				btn_copy.setText("点击领取");
				btn_copy.setBackgroundResource(MResource.getIdByName(fragment.mContext,"drawable","aiqu_bg_service_btn"));
				String s = "剩余" + fragment.datas.get(position).getRemain_num() + "份  总共" + fragment.datas.get(position).getCard_num() + "份";
				SpannableString spannableString = new SpannableString(s);
				// Highlight the remaining count and the total count
				int index = s.indexOf("份  ");
				// Example: remaining 5 and total 20 give "剩余5份  总共20份"; the first "份  " is at
				// index 3, so the span from 2 to 3 covers "5".
				spannableString.setSpan(new ForegroundColorSpan(Color.rgb( 255,132,0)), 2, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// In the example x is 8, one past "共", and y is 10, excluding the final "份", so
				// the span covers "20".
				int x = s.indexOf("共") + 1;
				int y = s.length() - 1;
				spannableString.setSpan(new ForegroundColorSpan(Color.rgb( 255,132,0)), x, y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_count.setText(spannableString);
				tv_JianJie.setText("礼包内容：" + fragment.datas.get(position).getExcerpt());
			}

			btn_copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if ("1".equals(fragment.datas.get(position).getIs_lq())){
						// Above API 11 the content ClipboardManager with ClipData is used; older
						// releases use the text ClipboardManager's setText.
						if (android.os.Build.VERSION.SDK_INT>11){
							ClipboardManager clipboardManager = (ClipboardManager) fragment.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData data= ClipData.newPlainText("simple text",fragment.datas.get(position).getCard_info());
							clipboardManager.setPrimaryClip(data);
							Toast.makeText(fragment.mContext,"复制成功，请尽快使用",Toast.LENGTH_LONG).show();
						}else {
							android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) fragment.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
							clipboardManager.setText(fragment.datas.get(position).getCard_info());
							Toast.makeText(fragment.mContext,"复制成功，请尽快使用",Toast.LENGTH_LONG).show();
						}
					}else {
						new AsyncTask<Void, Void, ResultCode>(){
							@Override
							protected ResultCode doInBackground(Void... voids) {
								// Sends the gift id together with the game id that the fragment
								// stored when it loaded the list.
								return GetDataImpl.getInstance(fragment.mContext).getDetailsCodeUrl(fragment.datas.get(position).getId(),fragment.gid);
							}

							@Override
							protected void onPostExecute(ResultCode resultCode) {
								super.onPostExecute(resultCode);
								// On code 1 the data must be JSON with a "code" field; the item is
								// marked claimed and given that code, and the refresh redraws the
								// row in copy mode. A parse failure is only logged, after the
								// success toast has shown.
								if (resultCode.code==1){
									try {
										Toast.makeText(fragment.mContext,"领取成功",Toast.LENGTH_SHORT).show();
										JSONObject jsonObject = new JSONObject(resultCode.data);
										fragment.datas.get(position).setIs_lq("1");
										fragment.datas.get(position).setCard_info(jsonObject.getString("code"));
										fragment.giftAdater.notifyDataSetChanged();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else {
									// Any other code shows the server message and leaves the item
									// unchanged.
									Toast.makeText(fragment.mContext,resultCode.msg,Toast.LENGTH_SHORT).show();
								}
							}
						}.execute();
					}
				}
			});
			tv_title.setText(fragment.datas.get(position).getName());
			return itemView;
		}
	}
