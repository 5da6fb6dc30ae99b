/*
 * Declares the no-result, single-String operations the activity must provide. Because
 * SDKSendCommon dispatches by public method name, each of them can be reached by naming it in
 * funcName.
 */
package com.galnorix.xingle.tainni2;

public interface ISDKMethod
{
	//启动
	public void SDKInit(String data);
	//登录
	public void SDKLogin(String data);
	//充值
	public void SDKRecharge(String data);
	//退出
	public void SDKQuit(String data);


	public void SDKSetOnUserAgreed(String data);

	//角色登录时角色数据上报
	public void SDKSendLogin(String data);


	//角色创建时数据上报
	public void SDKSendRoleInfo(String data);


	//角色登出时角色数据上报
	public void SDKSendOutGame(String data);

	//角色充值时角色数据上报
	public void SDKSendRecharge(String data);




	//Turbo 创建角色时回传数据
	public void TurboAgentCreateRole(String data);


	public void SDKSendSign(String data);
}
