package com.sdk.aiqu.ui;

import android.widget.Toast;

import com.sdk.aiqu.view.IdentifyDialog;
import com.sdk.aiqu.view.IdentifyDialog$ClickListenerInterface;

class TrumpetActivity$9 implements IdentifyDialog$ClickListenerInterface {
	final /* synthetic */ TrumpetActivity this$0;
	final /* synthetic */ int val$position;
	final /* synthetic */ IdentifyDialog val$identifyDialog;
	
	TrumpetActivity$9(TrumpetActivity activity, int position, IdentifyDialog identifyDialog) {
		this.this$0 = activity;
		this.val$position = position;
		this.val$identifyDialog = identifyDialog;
	}

	@Override
	public void doBind(final String name, final String idCard) {
		if (name.equals("")) {
			Toast.makeText(this.this$0, "请填写真实姓名", 1).show();
		} else if (idCard.equals("")) {
			Toast.makeText(this.this$0, "请填写身份证号", 1).show();
		} else {
			// Submit the real-name verification in the background
			new TrumpetActivity$9$1(this, idCard, name).execute(new Void[0]);
		}
	}
}
