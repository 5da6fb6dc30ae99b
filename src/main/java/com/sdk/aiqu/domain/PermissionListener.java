/*
 * Permission request result: onGranted, or onDenied with the list of denied permissions.
 */
package com.sdk.aiqu.domain;

import java.util.List;

//用一个PermissionListener接口对象来进行权限申请的回调
public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermission);

}
