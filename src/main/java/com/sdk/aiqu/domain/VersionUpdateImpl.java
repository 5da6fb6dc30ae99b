/*
 * Callback contract with one method that receives a URL to bind a service.
 */
package com.sdk.aiqu.domain;

public interface VersionUpdateImpl {
	/**
	 * 绑定服务
	 */
	public void bindService(String url);
}
