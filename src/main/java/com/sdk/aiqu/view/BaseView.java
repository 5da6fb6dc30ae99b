/*
 * Abstract base for views that share an inflater, a root view, and click handling.
 */
package com.sdk.aiqu.view;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseView implements View.OnClickListener{
	
	protected LayoutInflater inflater;

	protected View content_view;

	public abstract View getContentView();



}
